package org.draletro.cache;

/**
 * Counts of puts, hits and misses (access times), and the item size a cache reports.
 */
public class CacheStatic {

	private long putTimes;
	private long hitTimes;
	private long accessTimes;
	/**
	 * Set by the cache rather than counted here; reset clears it as well.
	 */
	private long itemSize;

	/**
	 * Counters are plain longs with no locking, so updates from several threads at once are not
	 * guarded here.
	 */
	public void incPutTimes() {
		putTimes++;
	}

	public void incHitTimes() {
		hitTimes++;
	}

	public void incAccessTimes() {
		accessTimes++;
	}

	/**
	 * Sets every counter and the item size back to zero.
	 */
	public void reset() {
		putTimes = 0;
		hitTimes = 0;
		accessTimes = 0;
		itemSize = 0;
	}

	public long getPutTimes() {
		return putTimes;
	}

	public long getHitTimes() {
		return hitTimes;
	}

	public long getAccessTimes() {
		return accessTimes;
	}

	public long getItemSize() {
		return itemSize;
	}

	public void setItemSize(long itemSize) {
		this.itemSize = itemSize;
	}
}
