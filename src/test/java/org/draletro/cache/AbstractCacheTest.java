/*
 * Checks that cache operations a subclass leaves unimplemented fail with CacheException. Both
 * cases must carry the message "not implemented.": a bare SapphireCache, and exists on an
 * Ehcache-backed cache.
 */
package org.draletro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;

import org.draletro.cache.impl.SapphireCache;
import org.draletro.cache.impl.TestCaches;
import org.junit.Test;

public class AbstractCacheTest {

	@Test
	public void hooksNotOverriddenThrow() {
		final SapphireCache sapphire = new SapphireCache();
		assertNotImplemented(assertThrows(CacheException.class, () -> sapphire.set("key", "value")));
		assertNotImplemented(assertThrows(CacheException.class, () -> sapphire.get("key")));
		assertNotImplemented(assertThrows(CacheException.class, () -> sapphire.batchGet(new HashMap<String, String>())));
		assertNotImplemented(assertThrows(CacheException.class, sapphire::clearAll));
		ICache ehcache = TestCaches.ehcache("not-implemented");
		assertNotImplemented(assertThrows(CacheException.class, () -> ehcache.exists("key")));
	}

	/**
	 * Requiring this exact message means a CacheException raised for any other reason fails the
	 * test.
	 */
	private static void assertNotImplemented(CacheException e) {
		assertEquals("not implemented.", e.getMessage());
	}
}
