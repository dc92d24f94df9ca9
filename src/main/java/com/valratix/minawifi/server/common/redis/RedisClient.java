/*
 * Runs a caller-supplied command on a connection borrowed from the given JedisPool.
 * Try-with-resources returns the connection to the pool even when the command throws.
 */
package com.valratix.minawifi.server.common.redis;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * redis客户端，从连接池借出连接执行命令
 */
@Service
public class RedisClient {

    /**
     * 从连接池借出一个连接执行命令，执行完后归还连接
     *
     * @param jedisPool 连接池
     * @param invoker   要执行的命令
     * @return 命令的返回值
     */
    public <T> T invoke(JedisPool jedisPool, RedisClientInvoker<T> invoker) {
        try (Jedis jedis = jedisPool.getResource()) {
            return invoker.invoke(jedis);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
