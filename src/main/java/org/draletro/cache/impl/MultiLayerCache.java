/*
 * Reads through a list of ICache layers that setCaches must supply before use. The first layer
 * holding a non-null value answers, so earlier layers take priority. Only reads are layered here.
 */
package org.draletro.cache.impl;

import java.util.List;

import org.draletro.cache.AbstractCache;
import org.draletro.cache.ICache;

public class MultiLayerCache extends AbstractCache {
    private List<ICache> caches;

    // Returns the first non-null value found, checking the layers in order.
    @Override
    protected Object getImpl(String key) {
        for (ICache cache : caches) {
            Object object = cache.get(key);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    public List<ICache> getCaches() {
        return caches;
    }

    public void setCaches(List<ICache> caches) {
        this.caches = caches;
    }
}
