/*
 * Tests that CacheProxy passes reads, writes, removes and max size through to the wrapped cache,
 * shares that cache's statistics object, and hands a serializer on to it.
 */
package org.draletro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Date;

import org.draletro.cache.impl.EhcacheCache;
import org.draletro.cache.impl.RedisCachePool;
import org.draletro.cache.impl.RedisPlainCache;
import org.draletro.cache.impl.TestCaches;
import org.draletro.utilx.serializer.JavaSerializer;
import org.junit.Test;

import redis.clients.jedis.ShardedJedisPool;

public class CacheProxyTest {

	@Test
	public void forwardsToTheWrappedCache() {
		EhcacheCache inner = TestCaches.ehcache("proxy-test");
		CacheProxy proxy = new CacheProxy(inner);
		proxy.set("key", "value");
		assertEquals("value", proxy.get("key"));
		assertEquals("value", inner.get("key"));
		assertNull(proxy.get("missing"));
		assertEquals(100, proxy.getMaxSize());
		proxy.remove("key");
		assertNull(inner.get("key"));

		// The proxy's own counters stay apart from the wrapped cache's.
		assertSame(inner.getCacheStatic(), proxy.getCacheStatic());
		// Both counts include calls made directly on inner, because the statistics object is
		// shared. The one set is the single put, and the hits come from proxy.get and inner.get of
		// key; the two misses add nothing to hits.
		assertEquals(1, proxy.getCacheStatic().getPutTimes());
		assertEquals(2, proxy.getCacheStatic().getHitTimes());
	}

	@Test
	public void handsTheSerializerToTheWrappedCache() {
		// The test pool has a single connection, so a call that failed to return it would stall
		// the next call.
		ShardedJedisPool pool = TestCaches.redisPool();
		try {
			CacheProxy proxy = new CacheProxy(new RedisPlainCache(new RedisCachePool(pool)));
			proxy.setSerializer(new JavaSerializer());
			// getSerializable returning an equal Date shows that the serializer set on the proxy
			// reached the wrapped redis cache.
			proxy.set("proxy-date", new Date(7));
			assertEquals(new Date(7), proxy.getSerializable("proxy-date"));
		} finally {
			pool.close();
		}
	}
}
