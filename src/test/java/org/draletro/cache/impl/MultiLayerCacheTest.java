/*
 * Checks that a layered cache reads from the first layer, in list order, that holds a key. The key
 * both is in both layers and yields first, second-only comes from the second layer, and missing
 * yields null.
 */
package org.draletro.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.draletro.cache.ICache;
import org.junit.Test;

public class MultiLayerCacheTest {

    @Test
    public void readsTheFirstLayerThatHasTheKey() {
        EhcacheCache first = TestCaches.ehcache("layer-1");
        EhcacheCache second = TestCaches.ehcache("layer-2");
        first.set("both", "first");
        second.set("both", "second");
        second.set("second-only", "second");
        MultiLayerCache layers = new MultiLayerCache();
        layers.setCaches(Arrays.<ICache>asList(first, second));

        assertEquals("first", layers.get("both"));
        assertEquals("second", layers.get("second-only"));
        assertNull(layers.get("missing"));
    }
}
