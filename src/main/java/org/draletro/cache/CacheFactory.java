/*
 * Subclasses build a named ICache from a capacity and a time-to-live in seconds.
 */
package org.draletro.cache;

public abstract class CacheFactory {

	public abstract ICache createCache(String cacheName,int maxCapacity,int timeToLiveInSeconds);
}
