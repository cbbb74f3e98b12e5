/*
 * Gives a class its slf4j logger, named after that class.
 */
package org.draletro.util.lang;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands out slf4j loggers.
 */
public class LogHelper {

	public static Logger getLogger(Class<?> clazz) {
		return LoggerFactory.getLogger(clazz);
	}
}
