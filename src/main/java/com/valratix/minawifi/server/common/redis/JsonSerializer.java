/*
 * Converts objects to and from JSON bytes with one shared Jackson ObjectMapper. Jackson's checked
 * IOException is rewrapped as UncheckedIOException, so callers need no try blocks.
 */
package com.valratix.minawifi.server.common.redis;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON序列化工具，对象与JSON字节互转
 */
public class JsonSerializer {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * 对象序列化为JSON字节
     *
     * @param value
     * @return
     */
    public static byte[] serialize(Object value) {
        try {
            return OBJECT_MAPPER.writeValueAsBytes(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * JSON字节反序列化为对象
     *
     * @param bytes
     * @param tClass
     * @return
     */
    public static <T> T deserialize(byte[] bytes, Class<T> tClass) {
        try {
            // The target is a plain Class, so generic element types are lost; a Map comes back
            // holding Jackson's default value types.
            return OBJECT_MAPPER.readValue(bytes, tClass);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
