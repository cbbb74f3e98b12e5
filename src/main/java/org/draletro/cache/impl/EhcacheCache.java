/*
 * Adapts an Ehcache Cache to AbstractCache: each write wraps key and value in an Element and puts
 * it, and each read looks the key up and unwraps the stored object. The size limit is only stored
 * and reported. A statistics read first pushes the current entry count into the inherited
 * cacheStatic object and then returns that object.
 */
package org.draletro.cache.impl;

import java.io.Serializable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.draletro.cache.AbstractCache;
import org.draletro.cache.CacheStatic;

public class EhcacheCache extends AbstractCache {
    private final Cache ehcache;
    private final long maxSize;

    public EhcacheCache(String name, Cache ehCache, long maxSize) {
        ehcache = ehCache;
        this.maxSize = maxSize;
    }

    @Override
    protected void setImpl(String key, String value) {
        Element el = new Element(key, value);
        ehcache.put(el);
    }

    @Override
    protected void setImpl(String key, Serializable value) {
        Element el = new Element(key, value);
        ehcache.put(el);
    }

    @Override
    protected Object getImpl(String key) {
        Element value = ehcache.get(key);
        return value == null ? null : value.getObjectValue();
    }

    /**
     * Returns null for a missing key, a null value or a value that is not Serializable; a String
     * stored by the other setImpl still comes back, since String is Serializable.
     */
    @Override
    protected Serializable getSerializableImpl(String key) {
        Element value = ehcache.get(key);
        if (value != null) {
            Object objectValue = value.getObjectValue();
            if (objectValue == null){
                return null;
            }
            if(objectValue instanceof Serializable){
                return (Serializable)objectValue;
            }
        }
        return null;
    }

    @Override
    protected void clearImpl() {
        ehcache.removeAll();
        ehcache.clearStatistics();
    }

    @Override
    protected CacheStatic getCacheStaticImpl() {
        cacheStatic.setItemSize(ehcache.getSize());
        return cacheStatic;
    }

    @Override
    protected long getMaxSizeImpl() {
        return maxSize;
    }

    @Override
    protected void removeImpl(String key) {
        ehcache.remove(key);
    }
}
