/*
 * Unchecked error that SnowflakeIdGenerator throws when the clock moves backwards.
 */
package com.valratix.minawifi.server.common.idgen.exception;

/**
 * ID生成异常
 */
public class IdGenerateException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IdGenerateException(String message) {
        super(message);
    }
}
