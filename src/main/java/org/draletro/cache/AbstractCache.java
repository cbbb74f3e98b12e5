/*
 * Base ICache whose public final methods wrap protected Impl hooks, so a backend subclass
 * overrides only the hooks it supports while this class keeps the logging and counting in one
 * place. Each public call forwards straight to its hook. The set, get, getMap, getSerializable and
 * clearAll paths also update the shared cacheStatic counters and write logs around the hook. Any
 * hook left unoverridden throws CacheException, so calling an operation the backend lacks fails at
 * once instead of silently doing nothing.
 */
package org.draletro.cache;

import java.io.Serializable;
import java.util.Map;

import org.draletro.util.lang.LogHelper;
import org.draletro.utilx.serializer.ISerializer;
import org.slf4j.Logger;

public class AbstractCache implements ICache {

	private static Logger log = LogHelper.getLogger(AbstractCache.class);

	/** 序列化工具 **/
	private ISerializer serializer;
	
	/**
	 * Counters bumped by the final wrappers below: a put bumps the put count, a non-null read
	 * bumps hits, and a null read bumps the access count. clearAll resets them, but getCacheStatic
	 * returns the hook's result rather than this field.
	 */
	protected final CacheStatic cacheStatic = new CacheStatic();
	
	@Override
	public final void set(String k, String v){
		// The hook runs first, so if it throws, the put count is not incremented and nothing is
		// logged.
		setImpl(k, v);
		cacheStatic.incPutTimes();
		// The isDebugEnabled guard means the message string is only built when debug logging is
		// on.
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
		// Unlike the String overload, this one logs only the key, never the object value.
		setImpl(k, v);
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
		long v = increaseImpl(k);
		// Logged at info with no level check, so every increment writes a line carrying the new
		// value returned by the hook.
		log.info(new StringBuilder()
				.append( "increase key:" )
				.append(k).append(" to ").append(v)
				.toString());
		return v;
	}
	
	@Override
	public final Object get(String key) {
		Object v = getImpl(key);
		// A null from the hook counts as a miss. For example, three gets where two return values
		// add 2 to the hit count and 1 to the access count, since a hit bumps only the hit counter
		// and a miss only the access counter.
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
		// Same hit and miss rule as get(key), but both log lines name only the outer cacheKey, not
		// mapKey.
		String v = getImpl(cacheKey,mapKey);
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
		Map<String,String> v = getMapImpl(cacheKey);
		// Any non-null map counts as a hit, including an empty one.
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
		Serializable v = getSerializableImpl(cacheKey);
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
		// Removal logs but changes no counters.
		if(log.isDebugEnabled()){
			log.debug( new StringBuilder(" remove cache ,key:").append(key).toString());
		}
		removeImpl(key);
	}

	@Override
	public final void clearAll() {
		log.warn( "Start to clear ALL cache!!!!! ");
		// Counters are reset only after clearImpl returns; if it throws, cacheStatic keeps its
		// values and the success line is not logged.
		clearImpl();
		cacheStatic.reset();
		log.warn( "Successfully clear ALL cache!!!!! ");
	}


	@Override
	public final long getMaxSize() {
		return getMaxSizeImpl();
	}
	
	@Override
	public final CacheStatic getCacheStatic() {
		// Statistics come from the subclass hook, not the cacheStatic field, so a subclass that
		// does not override getCacheStaticImpl gets a CacheException here even though counting
		// still goes on.
		return getCacheStaticImpl();
	}
	/*
	 * impl
	 */
	
	protected void setImpl(String k, Serializable v) {
		// Default hook behaviour shared by every Impl method below: the operation throws
		// CacheException until a backend overrides it.
		throw new CacheException("not implemented.");
	}

	protected void setImpl(String k, String v) {
		throw new CacheException("not implemented.");
	}
	
	protected Object getImpl(String key) {
		throw new CacheException("not implemented.");
	}
	
	protected Serializable getSerializableImpl(String key) {
		throw new CacheException("not implemented.");
	}
	
	protected void removeImpl(String key) {
		throw new CacheException("not implemented.");
	}
	
	protected void clearImpl() {
		throw new CacheException("not implemented.");
	}
	
	protected long getMaxSizeImpl() {
		throw new CacheException("not implemented.");
	}
	
	protected CacheStatic getCacheStaticImpl() {
		throw new CacheException("not implemented.");
	}

	@Override
	public final void batchSet(Map<String, String> entries){
		// From here on the wrappers only delegate, with no logging and no counting.
		batchSetImpl(entries);
	}

	@Override
	public final void set(String key, Map<String, String> value) {
		setImpl(key, value);	
	}

	@Override
	public final boolean exists(String key) {
		return existsImpl(key);
	}
	
	@Override
	public final void set(String mapKey, String fieldKey, String value) {
		setImpl(mapKey,fieldKey, value);
		
	}

	@Override
	public final String getValueType(String key) {
		return getValueTypeImpl(key);
	}




	@Override
	public final void appendToString(String key, String value) {
		appendToStringImpl(key, value);	
	}

	@Override
	public final long appendToList(String key, String field) {
		return appendToListImpl(key,field);
	}

	@Override
	public final void removeFromList(String key, String field) {
		removeFromListImpl(key,field);
		
	}

	@Override
	public final void setExpireTime(String key, int timeInSeconds) {
		setExpireTimeImpl(key,timeInSeconds);
		
	}

	@Override
	public final void batchGet(Map<String, String> keyOnlyMap) {
		batchGetImpl(keyOnlyMap);
		
	}
	

	protected void setImpl(String key, Map<String, String> entries){
		throw new CacheException("not implemented.");
	}
	protected boolean existsImpl(String key){
		throw new CacheException("not implemented.");
	}
	protected void batchSetImpl(Map<String, String> entries){
		throw new CacheException("not implemented.");
	}
	
	protected void setImpl(String mapKey,String fieldKey, String value) {
		throw new CacheException("not implemented.");
	}

	protected String getValueTypeImpl(String key) {
		throw new CacheException("not implemented.");
	}

	protected void appendToStringImpl(String key, String value) {
		throw new CacheException("not implemented.");
	}

	protected long appendToListImpl(String key, String field) {
		throw new CacheException("not implemented.");
	}

	protected String getImpl(String key, String mapKey) {
		throw new CacheException("not implemented.");
		
	}

	protected Map<String,String> getMapImpl(String cacheKey) {
		throw new CacheException("not implemented.");
		
	}

	protected void removeFromListImpl(String key, String value) {
		throw new CacheException("not implemented.");
		
	}

	protected void setExpireTimeImpl(String key, int timeInSeconds) {
		throw new CacheException("not implemented.");
	}
	
	protected void batchGetImpl(Map<String, String> keyOnlyMap) {
		throw new CacheException("not implemented.");
	}
	
	protected long increaseImpl(String k){
		throw new CacheException("not implemented.");
	}

	/**
	 * Subclasses read the serializer handed to setSerializer through this getter; it is null until
	 * set.
	 */
	public ISerializer getSerializer() {
		return serializer;
	}

	@Override
	public void setSerializer(ISerializer serializer) {
		this.serializer = serializer;
	}
	
	
}
