package com.draratro.promobile.wsm.util;

import org.apache.log4j.Logger;

/**
 * Logging helpers.
 */
public class LogUtility {

	/**
	 * Writes an exception with its stack trace to the given logger at error level.
	 * @param logger the logger to write to
	 * @param e the exception
	 */
	public static void outputStackTrace( Logger logger, Exception e ) {
		logger.error( e.toString(), e );
	}
}
