/*
 * Lets native code log debug messages through log4j, dropping each one until
 * ConfigureLog4J.configure has called onConfig.
 */
package com.draratro.promobile.wsm.util;

import org.apache.log4j.Logger;

public class LogForJNI {

	private static final Logger logger = Logger.getLogger( LogForJNI.class );
	private static boolean configFlag;

	static {
		configFlag = false;
	}

	public static void onConfig() {
		configFlag = true;
	}


	// call function for JNI.
	public static void debug( String message ) {

		if( configFlag ) {
			logger.debug( message );
		}
	}
}
