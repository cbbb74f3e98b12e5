package org.draletro.cache.impl;

import java.util.Collections;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedisPool;

/**
 * Builds caches over Ehcache and the local redis-server for the tests.
 */
public final class TestCaches {
    public static final List<JedisShardInfo> SHARDS =
            Collections.singletonList(new JedisShardInfo("localhost", 6379));

    private TestCaches() {
    }

    public static EhcacheCache ehcache(String name) {
        // create returns Ehcache's shared singleton manager, so every test cache lives in the same
        // manager.
        CacheManager manager = CacheManager.create(new Configuration().updateCheck(false));
        // Removing first lets a name be reused: addCache rejects a name already present, and the
        // new cache starts empty.
        manager.removeCache(name);
        Cache cache = new Cache(new CacheConfiguration(name, 100));
        manager.addCache(cache);
        return new EhcacheCache(name, cache, 100);
    }

    /** One connection only, so a connection that is not handed back stalls the next call. */
    public static ShardedJedisPool redisPool() {
        JedisPoolConfig config = new JedisPoolConfig();
        // One connection with a 2000 ms wait, so a connection not handed back fails the next
        // borrow within two seconds instead of passing.
        config.setMaxTotal(1);
        config.setMaxWaitMillis(2000);
        return new ShardedJedisPool(config, SHARDS);
    }
}
