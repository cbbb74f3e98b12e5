/*
 * Wraps a spymemcached client as an AbstractCache. Strings are written with the shared default
 * expiry from CacheConstant and read back by key, where a miss returns null. The client can be
 * replaced through setClient.
 */
package org.draletro.cache.impl;

import net.spy.memcached.MemcachedClient;

import org.draletro.cache.AbstractCache;
import org.draletro.cache.CacheConstant;

public class MemcacheCache extends AbstractCache {
    private MemcachedClient client;

    public MemcacheCache(MemcachedClient cache) {
        setClient(cache);
    }

    @Override
    protected void setImpl(String key, String value) {
        getClient().set(key, CacheConstant.DEFAULT_EXPIERE_TIME, value);
    }

    @Override
    protected Object getImpl(String key) {
        return getClient().get(key);
    }

    @Override
    protected void clearImpl() {

    }

    @Override
    protected long getMaxSizeImpl() {
        return 0;
    }

    public MemcachedClient getClient() {
        return client;
    }

    public void setClient(MemcachedClient client) {
        this.client = client;
    }
}
