package org.draletro.utilx.serializer;

import java.io.IOException;

/**
 * Turns values into bytes and back.
 */
public interface ISerializer {

	/**
	 * Output must be accepted by deserialize of the same implementation.
	 */
	byte[] serialize(Object value) throws IOException;

	/**
	 * Returns null for null bytes.
	 */
	Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException;
}
