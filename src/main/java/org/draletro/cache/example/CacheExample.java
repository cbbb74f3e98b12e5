/*
 * Runs each cache type against local servers: an in-memory Ehcache, memcached on port 11211, and
 * redis on 6379 through both a one-shard pool and a single connection. It then stacks two caches
 * in layers and wraps one in a proxy. Each step writes values, reads them back and prints them,
 * and every client opened along the way is closed at the end.
 */
package org.draletro.cache.example;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.spy.memcached.MemcachedClient;

import org.draletro.cache.CacheProxy;
import org.draletro.cache.ICache;
import org.draletro.cache.impl.EhcacheCache;
import org.draletro.cache.impl.MemcacheCache;
import org.draletro.cache.impl.MultiLayerCache;
import org.draletro.cache.impl.RedisCachePool;
import org.draletro.cache.impl.RedisPlainCache;
import org.draletro.cache.impl.RedisSpringCache;
import org.draletro.utilx.serializer.JavaSerializer;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * Builds each cache over the local servers (redis and memcached at their default ports), calls it
 * and prints what comes back.
 */
public class CacheExample {

	public static void main(String[] args) throws Exception {
		CacheManager manager = new CacheManager(new Configuration().updateCheck(false));
		// The Ehcache region holds at most 100 entries on the heap, matching the 100 passed to
		// EhcacheCache as its max size.
		Cache cache = new Cache(new CacheConfiguration("example", 100));
		manager.addCache(cache);
		EhcacheCache ehcache = new EhcacheCache("example", cache, 100);
		ehcache.set("greeting", "hello from ehcache");
		ehcache.set("answer", Integer.valueOf(42));
		// The string is read with get, while the Integer is read back through getSerializable.
		System.out.println("ehcache: " + ehcache.get("greeting") + ", " + ehcache.getSerializable("answer"));

		MemcachedClient client = new MemcachedClient(new InetSocketAddress("localhost", 11211));
		MemcacheCache memcache = new MemcacheCache(client);
		memcache.set("greeting", "hello from memcached");
		System.out.println("memcached: " + memcache.get("greeting"));

		List<JedisShardInfo> shards = Collections.singletonList(new JedisShardInfo("localhost", 6379));
		ShardedJedisPool pool = new ShardedJedisPool(new JedisPoolConfig(), shards);
		RedisPlainCache redis = new RedisPlainCache(new RedisCachePool(pool));
		redis.setSerializer(new JavaSerializer());
		redis.set("greeting", "hello from redis");
		// Removing visits first makes increase start from an absent key, so it reaches 1 on every
		// run instead of growing across runs.
		redis.remove("visits");
		redis.increase("visits");
		// batchGet fills this map in place: each key's null placeholder is replaced with what
		// redis holds, and a key redis lacks stays null.
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("greeting", null);
		keys.put("visits", null);
		redis.batchGet(keys);
		System.out.println("redis: " + keys);

		// A bare ShardedJedis is one connection outside the pool, so it is closed on its own
		// below.
		ShardedJedis jedis = new ShardedJedis(shards);
		RedisSpringCache spring = new RedisSpringCache(jedis);
		spring.set("single", "hello over one connection");
		System.out.println("redis, one connection: " + spring.get("single"));

		MultiLayerCache layers = new MultiLayerCache();
		// Layers are read in list order, so greeting yields the ehcache value, "hello from
		// ehcache", and missing yields null.
		layers.setCaches(Arrays.<ICache>asList(ehcache, memcache));
		System.out.println("layers: " + layers.get("greeting") + ", missing: " + layers.get("missing"));

		CacheProxy proxy = new CacheProxy(ehcache);
		// The proxy reports the wrapped cache's own CacheStatic, so puts counted is 2, from the
		// two ehcache.set calls above.
		System.out.println("proxy: " + proxy.get("greeting") + ", puts counted: " + proxy.getCacheStatic().getPutTimes());

		// The single connection and the pool are closed before the memcached client and the
		// Ehcache manager shut down.
		jedis.close();
		pool.close();
		client.shutdown();
		manager.shutdown();
	}
}
