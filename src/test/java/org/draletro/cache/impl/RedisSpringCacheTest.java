/*
 * Round-trips a string through RedisSpringCache over one ShardedJedis connection to the test
 * shard, closing the connection even if the check fails.
 */
package org.draletro.cache.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import redis.clients.jedis.ShardedJedis;

public class RedisSpringCacheTest {

    @Test
    public void setsAndGetsStrings() {
        ShardedJedis jedis = new ShardedJedis(TestCaches.SHARDS);
        try {
            RedisSpringCache cache = new RedisSpringCache(jedis);
            cache.set("spring-test", "value");
            assertEquals("value", cache.get("spring-test"));
        } finally {
            jedis.close();
        }
    }
}
