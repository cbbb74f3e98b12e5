/*
 * Sends SET and GET straight to the one ShardedJedis given to the constructor, with no pool,
 * borrowing or error wrapping.
 */
package org.draletro.cache.impl;

import org.draletro.cache.AbstractCache;

import redis.clients.jedis.ShardedJedis;

public class RedisSpringCache extends AbstractCache {
    private ShardedJedis client;

    public RedisSpringCache(ShardedJedis jedis) {
        client = jedis;
    }

    @Override
    public void setImpl(String key, String value) {
        client.set(key, value);
    }

    @Override
    public Object getImpl(String key) {
        return client.get(key);
    }
}
