/*
 * Runs RedisPlainCache against a local redis over a pool with one connection. It covers every kind
 * of value, a redis error that must come back as CacheException without losing the connection, and
 * a switch to a new pool. setUp deletes every key the tests write, so each test starts from absent
 * keys, and tearDown closes whichever pool is current.
 */
package org.draletro.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.draletro.cache.CacheException;
import org.draletro.utilx.serializer.JavaSerializer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.ShardedJedisPool;

public class RedisPlainCacheTest {
    /**
     * These are all the keys the tests write; deleting them before each test lets increase and
     * appendToList start from nothing.
     */
    private static final String[] KEYS = {"plain-s", "plain-n", "plain-b1", "plain-b2", "plain-h",
        "plain-a", "plain-l", "plain-d"};

    private ShardedJedisPool pool;
    private RedisPlainCache cache;

    @Before
    public void setUp() {
        pool = TestCaches.redisPool();
        cache = new RedisPlainCache(new RedisCachePool(pool));
        cache.setSerializer(new JavaSerializer());
        for (String key : KEYS) {
            cache.remove(key);
        }
    }

    @After
    public void tearDown() {
        pool.close();
    }

    @Test
    public void storesEveryKindOfValue() {
        cache.set("plain-s", "value");
        assertEquals("value", cache.get("plain-s"));
        assertTrue(cache.exists("plain-s"));
        assertEquals("string", cache.getValueType("plain-s"));
        cache.setExpireTime("plain-s", 100);
        cache.remove("plain-s");
        assertFalse(cache.exists("plain-s"));

        // An absent key counts from 0, so the first increase returns 1 and the second returns 2.
        assertEquals(1, cache.increase("plain-n"));
        assertEquals(2, cache.increase("plain-n"));

        Map<String, String> entries = new HashMap<String, String>();
        entries.put("plain-b1", "one");
        entries.put("plain-b2", "two");
        cache.batchSet(entries);
        Map<String, String> read = new HashMap<String, String>();
        read.put("plain-b1", null);
        read.put("plain-b2", null);
        // A key redis lacks has its stale value overwritten with null rather than kept.
        read.put("plain-missing", "stale");
        cache.batchGet(read);
        assertEquals("one", read.get("plain-b1"));
        assertEquals("two", read.get("plain-b2"));
        assertNull(read.get("plain-missing"));

        Map<String, String> hash = new HashMap<String, String>();
        hash.put("f1", "v1");
        cache.set("plain-h", hash);
        // Setting one field adds it to the existing hash, so getMap then holds both f1 and f2.
        cache.set("plain-h", "f2", "v2");
        assertEquals("v2", cache.get("plain-h", "f2"));
        hash.put("f2", "v2");
        assertEquals(hash, cache.getMap("plain-h"));

        cache.appendToString("plain-a", "ab");
        cache.appendToString("plain-a", "cd");
        assertEquals("abcd", cache.get("plain-a"));

        // appendToList returns the list length after the push: 1, then 2.
        assertEquals(1, cache.appendToList("plain-l", "x"));
        assertEquals(2, cache.appendToList("plain-l", "y"));
        cache.removeFromList("plain-l", "x");
        assertEquals("list", cache.getValueType("plain-l"));
        // lrange from 0 to -1 spans the whole list; after x is removed, only y is left.
        assertEquals(1, cache.lrange("plain-l", 0, -1).size());

        cache.set("plain-d", new Date(9));
        assertEquals(new Date(9), cache.getSerializable("plain-d"));
        assertNull(cache.getSerializable("plain-missing"));
    }

    @Test
    public void redisFailureIsCacheExceptionAndPoolStillServes() {
        cache.set("plain-n", "not a number");
        // Incrementing a non-number fails in redis and surfaces as CacheException. The get that
        // follows succeeds only if that failure returned the pool's single connection; otherwise
        // it would wait up to 2000 ms for a connection and fail.
        assertThrows(CacheException.class, () -> cache.increase("plain-n"));
        assertEquals("not a number", cache.get("plain-n"));
    }

    @Test
    public void followsTheNewPool() {
        ShardedJedisPool newPool = TestCaches.redisPool();
        cache.setCachePool(new RedisCachePool(newPool));
        // Closing the old pool before using the cache shows the cache no longer borrows from it.
        // pool then points at the new one so that tearDown closes it.
        pool.close();
        pool = newPool;
        cache.set("plain-s", "new pool");
        assertEquals("new pool", cache.get("plain-s"));
    }
}
