package org.draletro.cache;

import java.io.Serializable;
import java.util.Map;

import org.draletro.utilx.serializer.ISerializer;

/**
 * Key-value cache with string, Serializable, map, list and counter values; a null return from the
 * get methods means a miss.
 */
public interface ICache {

	/**
	 * set value by key
	 * @param key key
	 * @param value value
	 */
	void set(String key, String value);

	/**
	 * set serliazable object value by key
	 * @param key key
	 * @param value object value
	 */
	void set(String key, Serializable value);
	
	/**
	 * Stores each entry under its own key.
	 */
	void batchSet(Map<String,String> entries);
	
	
	void set(String key, Map<String,String> value);

	/**
	 * set field value by map key
	 * @param mapKey map key
	 * @param field field
	 * @param value value
	 */
	void set(String mapKey, String field,  String value);
	
	/**
	 * append value to the string stored by key
	 * @param key key
	 * @param value value
	 */
	void appendToString(String key, String value);
	
	/**
	 * increase value by key
	 * @param key key
	 */
    long increase(String key);

    /**
     * append value to the list stored by key
     * @param key key
     * @param field field
     */
	long appendToList(String key, String field);
	
	/**
	 * get cache value by key ..<br>
	 * 
	 * @param key
	 * @return cached value
	 */
	Object get(String key);
	
	/**
	 * get serliazable cache object value by key ..<br>
	 * 
	 * @param key
	 * @return
	 */
	Serializable getSerializable(String key);
	
	/**
	 * batch get cache values by the keys of the given map..<br>
	 * 
	 * @param keyOnlyMap
	 */
	void batchGet(Map<String,String> keyOnlyMap);
	
	/**
	 * Returns one field of the map stored under key, or null.
	 */
	String get(String key, String mapKey);

	
	/**
	 * Returns the whole map stored under cacheKey, or null on a miss.
	 */
	Map<String,String> getMap(String cacheKey);

	boolean exists(String key);
	
	/**
	 * remove cache value by key
	 *
	 * @param key key
	 */
	void remove(String key);
	
	/**
	 * remove value from the list stored by key
	 *
	 * @param key key
	 * @param value value
	 */
	void removeFromList(String key, String value);

	/**
	 * clear all cache..<br>
	 */
	void clearAll();

	/**
	 * get cache max size setting..<br>
	 * 
	 * @return long value
	 */
	long getMaxSize();

	/**
	 * get cache statics data with access/hit times ..<br>
	 * 
	 * @return
	 */
	CacheStatic getCacheStatic();


	/**
	 * set expire time of cache ..<br>
	 * 
	 * @param key
	 * @param expireTimeInSeconds
	 */
	void setExpireTime(String key, int expireTimeInSeconds);

	/**
	 * Serializer used by implementations for Serializable values.
	 */
	void setSerializer(ISerializer serializer);

	/**
	 * Reports the kind of value stored under key.
	 */
	String getValueType(String key);
}
