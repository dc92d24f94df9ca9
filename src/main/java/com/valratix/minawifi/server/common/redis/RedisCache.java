/*
 * Caches values in Redis as JSON bytes and reads them back into a requested class, both as plain
 * keys and as hash fields. Each public operation first validates its arguments, then passes a
 * lambda with the Jedis command to redisClient.invoke together with jedisPool. Keys and fields
 * become bytes through getBytes with the platform default charset. Plain values expire after a
 * given or default time unless written with putNeverExpires, while hash fields get no expiry of
 * their own.
 */
package com.valratix.minawifi.server.common.redis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisCache {


    /** 默认缓存时间 **/
    public final static int DEFAULT_CACHE_SECONDS = 300;

    private static final Logger LOGGER = LoggerFactory.getLogger(RedisCache.class);

    /**
     * Passed to every invoke call and checked for null by both validators; setJedisPool can
     * replace the injected pool.
     */
    @Autowired
    private JedisPool jedisPool;

    @Autowired
    private RedisClient redisClient;


    /**
     * 缓存对象，缓存时间为{@link #DEFAULT_CACHE_SECONDS}
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
        put(key, value, DEFAULT_CACHE_SECONDS);
    }

    /**
     * 缓存对象
     *
     * @param key
     * @param value
     * @param seconds
     */
    public void put(final String key, final Object value, final int seconds) {
        validateParam(key, value);
        redisClient.invoke(jedisPool, jedis -> {
            jedis.set(key.getBytes(), JsonSerializer.serialize(value));
            // A zero or negative time falls back to the default instead of never expiring: put(k,
            // v, 0) expires after 300 seconds, put(k, v, 60) after 60.
            if (seconds <= 0) {
                jedis.expire(key.getBytes(), DEFAULT_CACHE_SECONDS);
            } else {
                jedis.expire(key.getBytes(), seconds);
            }
            // The invoker lambda must return a value, and nothing here needs one.
            return null;
        });
    }

    public <T> T get(final String key, Class<T> tClass) {
        validateKeyParam(key);
        byte[] result = redisClient.invoke(jedisPool, jedis -> jedis.get(key.getBytes()));
        // Jedis gives null for a missing key, so a miss returns null rather than an error.
        if (result == null) {
            return null;
        } else {
            return JsonSerializer.deserialize(result, tClass);
        }
    }

    /**
     * 是否存在
     *
     * @param key
     * @return true：存在，false：不存在
     */
    public boolean exists(final String key) {
        validateKeyParam(key);
        return redisClient.invoke(jedisPool, jedis -> jedis.exists(key.getBytes()));
    }

    /**
     * 移除
     *
     * @param key
     */
    public void remove(final String key) {
        validateKeyParam(key);
        // With this check first, a missing key sends no DEL, though the check and the delete run
        // as two separate invoke calls.
        if (exists(key)) {
            redisClient.invoke(jedisPool, jedis -> jedis.del(key.getBytes()));
        }
    }

    /**
     * 清空所有缓存
     */
    public void clear() {
        LOGGER.error("缓存的clear方法被调用，所有缓存数据都被清除！");
        // FLUSHALL removes every key in every database on the server, not only keys written
        // through this class.
        redisClient.invoke(jedisPool, jedis -> jedis.flushAll());
    }

    /**
     * 查找包含pattern的key
     *
     * @param pattern
     * @return
     */
    public List<String> findKeys(String pattern) {
        Assert.hasText(pattern, "查找规则不能为空");
        return redisClient.invoke(jedisPool, jedis -> {
            // The pattern is wrapped in wildcards, so "user" matches any key that contains "user",
            // and KEYS walks the whole keyspace to find them.
            Set<String> sets = jedis.keys("*" + pattern + "*");
            if (sets != null) {
                List<String> list = new ArrayList<String>(sets.size());
                list.addAll(sets);
                return list;
            }
            return null;
        });
    }

    /**
     * 参数验证
     *
     * @param key
     * @param value
     */
    private void validateParam(String key, Object value) {
        Assert.hasText(key, "key不能为空");
        Assert.notNull(value, "value不能为空");
        Assert.notNull(jedisPool, "jedis连接初始化失败");
        Assert.isInstanceOf(Object.class, value, "value没有实现Object接口，无法序列化");
    }

    /**
     * key参数验证
     *
     * @param key
     */
    private void validateKeyParam(String key) {
        Assert.hasText(key, "key不能为空");
        Assert.notNull(jedisPool, "jedis连接初始化失败");
    }

    /**
     * 获取key的超时时间
     * @param key
     * @return
     */
    public Long getExpires(final String key) {
        validateKeyParam(key);
        // Redis TTL gives the seconds left, -1 when the key has no expiry and -2 when it does not
        // exist.
        return redisClient.invoke(jedisPool, (jedis) -> jedis.ttl(key.getBytes()));
    }

    /**
     *获取hash对应key的值
     *@param key
     *@return
     */
    public <T> T getHash(final String key,final String field, Class<T> tClass) {
        validateKeyParam(key);
        // Only the key is validated, and the field goes straight to getBytes.
        byte[] value = redisClient.invoke(jedisPool, jedis -> jedis.hget(key.getBytes(),field.getBytes()));
        if(value != null){
            return JsonSerializer.deserialize(value, tClass);
        }else{
            return null;
        }
    }
    /**
     * 放入缓存hash
     * @param key
     * @param field 缓存的值hashkey
     * @param value
     */
    public void setHash(final String key,final String field, final Object value) {
        validateKeyParam(key);
        // No expire call follows, so the field lives as long as the hash key does.
        redisClient.invoke(jedisPool, jedis -> jedis.hset(key.getBytes(),field.getBytes(),JsonSerializer.serialize(value)));
    }

    /**
     * 删除缓存中的hash key
     * @param key
     * @param field 缓存的值hashkey
     */
    public void delHash(final String key,final String field) {
        // validateParam treats the field as the value, so the field must also be non-null.
        validateParam(key, field);
        redisClient.invoke(jedisPool, jedis -> jedis.hdel(key.getBytes(),field.getBytes()));
    }
    /**
     *获取hash指定key下的所有值
     *@param key
     *@return
     */
    public <T> Map<String,T> getAllHash(final String key, Class<T> tClass) {
        validateKeyParam(key);
        return redisClient.invoke(jedisPool, jedis->{
            Map<byte[],byte[]> map = jedis.hgetAll(key.getBytes());
            Map<String,T> resultMap = new HashMap<>();
            // A missing hash gives an empty map from hgetAll and so an empty result; null comes
            // back only when hgetAll itself returns null.
            if(map !=null){
                for(Map.Entry<byte[],byte[]> item : map.entrySet()){
                    byte[] newKey = item.getKey();
                    T newValue = JsonSerializer.deserialize(item.getValue(), tClass);
                    // Field names are decoded with the platform default charset, matching how
                    // getBytes encoded them.
                    resultMap.put(new String(newKey),newValue);
                }
                return resultMap;
            }else{
                return null;
            }
        });
    }
    /**
     * 根据key值判断指定hash是否存在
     * @param key
     * @return true：存在，false：不存在
     */
    public Boolean hashKeyExists(final String key,final String field){
        validateParam(key, field);
        return redisClient.invoke(jedisPool, jedis -> jedis.hexists(key.getBytes(), field.getBytes()));
    }

    /**
     * 缓存一个永不过期的对象
     * @param key
     * @param value
     */
    public void putNeverExpires(String key, Object value) {
        validateParam(key, value);
        // SET with no expire clears any earlier TTL, so the value stays until it is removed.
        redisClient.invoke(jedisPool, jedis->jedis.set(key.getBytes(), JsonSerializer.serialize(value)));
    }

    /**
     * 从连接池获取Jedis连接
     */
    public synchronized Jedis getRedis(){
        // Synchronized on this instance; the caller owns the returned connection and must close it
        // to give it back to the pool.
        return jedisPool.getResource();
    }

    public void setJedisPool(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }
}
