/*
 * Adds no code; every behaviour comes from AbstractCache.
 */
package org.draletro.cache.impl;

import org.draletro.cache.AbstractCache;

public class SapphireCache extends AbstractCache {
}
