package com.valratix.minawifi.server.common.redis;

import java.io.IOException;

import redis.clients.jedis.Jedis;

/**
 * A unit of work run against one Jedis connection; T is whatever the command yields.
 */
public interface RedisClientInvoker<T> {

	/**
	 * 用redis客户端执行命令
	 *
	 * @param jedis
	 * @return
	 * @throws IOException
	 */
	public T invoke(Jedis jedis) throws IOException;

}
