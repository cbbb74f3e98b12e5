package org.draletro.cache.impl;

import redis.clients.jedis.ShardedJedisPool;

/**
 * Holds the sharded Jedis pool that RedisPlainCache borrows its connections from.
 */
public class RedisCachePool {
    private final ShardedJedisPool pool;

    /**
     * Only holds the pool; whoever built it also closes it.
     */
    public RedisCachePool(ShardedJedisPool pool) {
        this.pool = pool;
    }

    public ShardedJedisPool getPool() {
        return pool;
    }
}
