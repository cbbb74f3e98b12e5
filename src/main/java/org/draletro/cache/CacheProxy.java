/*
 * Decorator over another ICache that forwards every operation to the wrapped instance. The set,
 * get, getMap, getSerializable, increase, remove and clearAll paths add logging, and the set and
 * read paths also update a counter owned by the proxy. The proxy's cacheStatic is separate from
 * the wrapped cache's, and getCacheStatic returns the wrapped one. If the wrapped cache is an
 * AbstractCache, both layers count and log the same call.
 */
package org.draletro.cache;

import java.io.Serializable;
import java.util.Map;

import org.draletro.utilx.serializer.ISerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

  public class CacheProxy implements ICache{


    /**
     * The wrapped cache that every call is forwarded to.
     */
    private ICache cache ;

    private ISerializer serializer;

    private static Logger log = LoggerFactory.getLogger(CacheProxy.class);

    /**
     * Proxy-local counters: a put bumps the put count, a non-null read bumps hits, and a null read
     * bumps the access count. Only clearAll resets them.
     */
    protected final CacheStatic cacheStatic = new CacheStatic();

    /**
     * There is no null check, so a null cache makes every forwarded call throw
     * NullPointerException.
     */
    public CacheProxy(ICache cache) {
        this.cache = cache;
    }

    @Override
    public final void set(String k, String v){
        // The call is forwarded first, so a throw from the wrapped cache skips both the count and
        // the log.
        cache.set(k, v);
        cacheStatic.incPutTimes();
        if(log.isDebugEnabled()){
            log.debug(new StringBuilder()
                    .append( " add cache ,key:" )
                    .append(k)
                    .append(" value:").append(v)
                    .toString()
            );
        }
    }

    @Override
    public final void set(String k, Serializable v) {
        cache.set(k, v);
        cacheStatic.incPutTimes();
        if(log.isDebugEnabled()){
            log.debug(new StringBuilder()
                    .append( " add cache ,key:" )
                    .append(k)
                    .toString()
            );
        }
    }

    @Override
    public final long increase(String k) {
        long v = cache.increase(k);
        // Info level and unconditional, recording the value the wrapped cache returned.
        log.info(new StringBuilder()
                .append( "increase key:" )
                .append(k).append(" to ").append(v)
                .toString());
        return v;
    }

    @Override
    public final Object get(String key) {
        Object v = cache.get(key);
        // A null from the wrapped cache is treated as a miss. For example, a get returning "x"
        // raises hits to 1, and a later null raises the access count to 1.
        if( v != null ){
            if(log.isDebugEnabled()){
                log.debug( new StringBuilder(" hit cache ,key:").append(key).toString());
            }
            cacheStatic.incHitTimes();
            return v;
        }
        if(log.isDebugEnabled()){
            log.debug( new StringBuilder("  miss cache ,key:").append(key).toString());
        }
        cacheStatic.incAccessTimes();
        return null;
    }


    /**
     * get cache value by map.key with specified cacheKey ..<br>
     *
     * @param cacheKey
     * @param mapKey
     * @return
     */
    @Override
    public final String get(String cacheKey,String mapKey) {
        String v = cache.get(cacheKey,mapKey);
        // The hit and miss logs name only cacheKey, not mapKey.
        if( v != null ){
            if(log.isDebugEnabled()){
                log.debug( new StringBuilder(" hit cache ,key:").append(cacheKey).toString());
            }
            cacheStatic.incHitTimes();
            return v;
        }
        if(log.isDebugEnabled()){
            log.debug( new StringBuilder("  miss cache ,key:").append(cacheKey).toString());
        }
        cacheStatic.incAccessTimes();
        return null;
    }

    @Override
    public final Map<String, String> getMap(String cacheKey) {
        Map<String,String> v = cache.getMap(cacheKey);
        // An empty map is still non-null and so counts as a hit.
        if( v != null ){
            if(log.isDebugEnabled()){
                log.debug( new StringBuilder(" hit cache, type: map ,key:").append(cacheKey).toString());
            }
            cacheStatic.incHitTimes();
            return v;
        }
        if(log.isDebugEnabled()){
            log.debug( new StringBuilder("  miss cache, type: map ,key:").append(cacheKey).toString());
        }
        cacheStatic.incAccessTimes();
        return null;
    }

    @Override
    public final Serializable getSerializable(String cacheKey) {
        Serializable v = cache.getSerializable(cacheKey);
        if( v != null ){
            if(log.isDebugEnabled()){
                log.debug( new StringBuilder(" hit cache, type: serializable ,key:").append(cacheKey).toString());
            }
            cacheStatic.incHitTimes();
            return v;
        }
        if(log.isDebugEnabled()){
            log.debug( new StringBuilder("  miss cache, type: serializable ,key:").append(cacheKey).toString());
        }
        cacheStatic.incAccessTimes();
        return null;
    }


    @Override
    public final void remove(String key) {
        if(log.isDebugEnabled()){
            // Removal logs but touches no counters.
            log.debug( new StringBuilder(" remove cache ,key:").append(key).toString());
        }
        cache.remove(key);
    }

    @Override
    public final void clearAll() {
        log.warn( "Start to clear ALL cache!!!!! ");
        // Proxy counters reset only if the wrapped clearAll returns normally.
        cache.clearAll();
        cacheStatic.reset();
        log.warn( "Successfully clear ALL cache!!!!! ");
    }


    @Override
    public final long getMaxSize() {
        return cache.getMaxSize();
    }

    @Override
    public final CacheStatic getCacheStatic() {
        // Returns the wrapped cache's statistics, so this proxy's own cacheStatic counts are not
        // reachable through the interface.
        return cache.getCacheStatic();
    }

    @Override
    public final void batchSet(Map<String, String> entries){
        // Pass-through from here down, with no logs and no counting.
        cache.batchSet(entries);
    }

    @Override
    public final void set(String key, Map<String, String> value) {
        cache.set(key, value);
    }

    @Override
    public final boolean exists(String key) {
        return cache.exists(key);
    }

    @Override
    public final void set(String mapKey, String fieldKey, String value) {
        cache.set(mapKey, fieldKey, value);

    }

    @Override
    public final String getValueType(String key) {
        return cache.getValueType(key);
    }

    @Override
    public final void appendToString(String key, String value) {
        cache.appendToString(key, value);
    }

    @Override
    public final long appendToList(String key, String field) {
        return cache.appendToList(key, field);
    }

    @Override
    public final void removeFromList(String key, String field) {
        cache.removeFromList(key, field);
    }

    @Override
    public final void setExpireTime(String key, int timeInSeconds) {
        cache.setExpireTime(key,timeInSeconds);

    }

    @Override
    public final void batchGet(Map<String, String> keyOnlyMap) {
        cache.batchGet(keyOnlyMap);
    }


    /**
     * Returns the serializer last passed to setSerializer, or null before any call.
     */
    public ISerializer getSerializer() {
        return serializer;
    }

    @Override
    public void setSerializer(ISerializer serializer) {
        // Kept on the proxy and passed to the wrapped cache, which uses it.
        this.serializer = serializer;
        cache.setSerializer(serializer);
    }


}
