/*
 * Round-trips a string through memcached on localhost:11211 and checks that an absent key reads as
 * null.
 */
package org.draletro.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;

import net.spy.memcached.MemcachedClient;

import org.junit.Test;

public class MemcacheCacheTest {

    @Test
    public void setsAndGetsStrings() throws Exception {
        MemcachedClient client = new MemcachedClient(new InetSocketAddress("localhost", 11211));
        try {
            MemcacheCache cache = new MemcacheCache(client);
            cache.set("memcache-test", "value");
            assertEquals("value", cache.get("memcache-test"));
            assertNull(cache.get("memcache-test-missing"));
            // The memcached-backed cache reports a max size of 0.
            assertEquals(0, cache.getMaxSize());
        } finally {
            // The client runs its own I/O thread, so it is shut down even when an assertion fails.
            client.shutdown();
        }
    }
}
