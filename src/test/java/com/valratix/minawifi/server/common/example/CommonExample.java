/*
 * Spring configuration that scans the common package and supplies the JedisPool and RedisCache
 * beans. Its main method caches an object and a hash field, reads both back, then generates and
 * decodes one ID. The tests reuse it as their application context, so they need a reachable Redis
 * server.
 */
package com.valratix.minawifi.server.common.example;

import java.util.Collections;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import com.valratix.minawifi.server.common.idgen.IdGenerator;
import com.valratix.minawifi.server.common.redis.RedisCache;

import redis.clients.jedis.JedisPool;

/**
 * 使用示例：调用方的Spring配置，redis地址取系统属性redis.host和redis.port
 */
@Configuration
@ComponentScan("com.valratix.minawifi.server.common")
public class CommonExample {

    @Bean
    public JedisPool jedisPool() {
        // Host and port come from -Dredis.host and -Dredis.port and default to localhost:6379.
        return new JedisPool(System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));
    }

    @Bean
    public RedisCache redisCache() {
        return new RedisCache();
    }

    public static void main(String[] args) {
        // Try-with-resources closes the context, and with it its beans, when main finishes.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(CommonExample.class)) {
            RedisCache redisCache = context.getBean(RedisCache.class);
            // The third argument is the lifetime in seconds, here 60.
            redisCache.put("example:user", Collections.singletonMap("name", "mina"), 60);
            redisCache.setHash("example:hash", "city", "Shanghai");
            System.out.println("get example:user -> " + redisCache.get("example:user", Map.class));
            System.out.println("getHash example:hash city -> " + redisCache.getHash("example:hash", "city", String.class));
            IdGenerator idGenerator = context.getBean(IdGenerator.class);
            long id = idGenerator.getId();
            // Prints the raw number next to its timestamp, worker and sequence digits.
            System.out.println("id " + id + " -> " + idGenerator.parseId(id));
        }
    }
}
