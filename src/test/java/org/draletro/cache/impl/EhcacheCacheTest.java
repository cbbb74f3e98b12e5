/*
 * Exercises an Ehcache-backed cache and checks its statistics before and after clearAll.
 */
package org.draletro.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.draletro.cache.CacheStatic;
import org.junit.Test;

public class EhcacheCacheTest {

    @Test
    public void storesCountsAndClears() {
        EhcacheCache cache = TestCaches.ehcache("ehcache-test");
        cache.set("text", "value");
        cache.set("date", new Date(5));
        assertEquals("value", cache.get("text"));
        assertEquals(new Date(5), cache.getSerializable("date"));
        assertNull(cache.get("missing"));
        cache.remove("text");
        assertNull(cache.get("text"));
        assertEquals(100, cache.getMaxSize());

        CacheStatic stats = cache.getCacheStatic();
        // Two sets give 2 puts. The gets of text and date are the 2 hits, while the gets of
        // missing and of text after removal are the 2 accesses, so accessTimes counts misses here.
        // Only date remains, giving item size 1.
        assertEquals(2, stats.getPutTimes());
        assertEquals(2, stats.getHitTimes());
        assertEquals(2, stats.getAccessTimes());
        assertEquals(1, stats.getItemSize());

        // clearAll empties the store and zeroes the counters, so the miss on date that follows is
        // the only access counted.
        cache.clearAll();
        assertEquals(0, cache.getCacheStatic().getPutTimes());
        assertNull(cache.getSerializable("date"));
        assertEquals(0, cache.getCacheStatic().getHitTimes());
        assertEquals(1, cache.getCacheStatic().getAccessTimes());
        assertEquals(0, cache.getCacheStatic().getItemSize());
    }
}
