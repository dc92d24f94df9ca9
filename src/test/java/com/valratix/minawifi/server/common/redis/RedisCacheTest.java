/*
 * Tests RedisCache against a live Redis reached through CommonExample's context. It covers expiry,
 * existence, key search, hash fields, clearing, raw connections and argument checks. Each test
 * writes its own keys before reading them, because clearAndRawConnection's clear() removes stored
 * entries and the order of the test methods is not declared.
 */
package com.valratix.minawifi.server.common.redis;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.valratix.minawifi.server.common.example.CommonExample;

import redis.clients.jedis.Jedis;

class RedisCacheTest {

    private static AnnotationConfigApplicationContext context;
    private static RedisCache cache;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(CommonExample.class);
        cache = context.getBean(RedisCache.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void putGetAndExpires() {
        cache.put("test:obj", Collections.singletonMap("name", "mina"), 100);
        assertEquals("mina", cache.get("test:obj", Map.class).get("name"));
        long ttl = cache.getExpires("test:obj");
        // The lifetime is read back in seconds and may already have dropped below 100.
        assertTrue(ttl > 0 && ttl <= 100);
        cache.put("test:zero", "v", 0);
        // A zero lifetime is expected to become 300 seconds, not to mean no expiry.
        assertEquals(300L, cache.getExpires("test:zero"));
        cache.put("test:default", "v");
        assertEquals((long) RedisCache.DEFAULT_CACHE_SECONDS, cache.getExpires("test:default"));
        cache.putNeverExpires("test:never", "v");
        // Redis reports -1 for a key that has no expiry.
        assertEquals(-1L, cache.getExpires("test:never"));
    }

    @Test
    void existsAndRemove() {
        cache.put("test:gone", "v");
        assertTrue(cache.exists("test:gone"));
        cache.remove("test:gone");
        assertFalse(cache.exists("test:gone"));
        // A missing key reads as null rather than throwing.
        assertNull(cache.get("test:gone", String.class));
        // Removing a key that is already gone must not throw.
        cache.remove("test:gone");
    }

    @Test
    void findKeys() {
        cache.put("a:user:1", "v");
        cache.put("test:other", "v");
        // findKeys matches a fragment anywhere in the key, not only at the start.
        assertTrue(cache.findKeys("user").contains("a:user:1"));
        assertFalse(cache.findKeys("user").contains("test:other"));
    }

    @Test
    void hashes() {
        cache.setHash("test:hash", "f1", Collections.singletonMap("n", 1));
        cache.setHash("test:hash", "f2", "two");
        // Jackson reads the small number back as an Integer, so it equals the int 1.
        assertEquals(1, cache.getHash("test:hash", "f1", Map.class).get("n"));
        assertEquals("two", cache.getAllHash("test:hash", Object.class).get("f2"));
        assertEquals(2, cache.getAllHash("test:hash", Object.class).size());
        assertTrue(cache.hashKeyExists("test:hash", "f2"));
        cache.delHash("test:hash", "f2");
        assertFalse(cache.hashKeyExists("test:hash", "f2"));
        assertNull(cache.getHash("test:hash", "f2", String.class));
    }

    @Test
    void clearAndRawConnection() {
        cache.put("test:clear", "v");
        cache.clear();
        assertFalse(cache.exists("test:clear"));
        // getRedis hands out a pooled connection that the caller must close, done here through
        // try-with-resources.
        try (Jedis jedis = cache.getRedis()) {
            assertEquals("PONG", jedis.ping());
        }
    }

    @Test
    void refusesEmptyArguments() {
        // Empty or blank keys and patterns are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> cache.get("", String.class));
        assertThrows(IllegalArgumentException.class, () -> cache.put(" ", "v"));
        assertThrows(IllegalArgumentException.class, () -> cache.findKeys(""));
    }
}
