/*
 * Shared defaults: a step size of 1 and an expire time of 1000.
 */
package org.draletro.cache;

public class CacheConstant {
	
	// defaultStepSize
	public static final int DEFAULT_STEP_SIZE = 1;
	// defaultExpireTime
	public static final int DEFAULT_EXPIERE_TIME = 1000;
}
