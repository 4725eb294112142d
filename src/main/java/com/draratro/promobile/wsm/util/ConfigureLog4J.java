/*
 * Sets up log4j to write to a file under the app's private files directory, then lets LogForJNI
 * begin forwarding messages. getLogDirPath returns null until configure has run.
 */
package com.draratro.promobile.wsm.util;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class ConfigureLog4J
{
	public static final String LOG_FILE_NAME = "WSM_log.txt";

	private static String mLogDirPath;

	public ConfigureLog4J(){}

	public static String getLogDirPath(){ return mLogDirPath; }

	public static void configure( Context context ) {
		final LogConfigurator logConfigurator = new LogConfigurator();
		// Gives <filesDir>/logs, so the log file is <filesDir>/logs/WSM_log.txt.
		mLogDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "logs";
		logConfigurator.setFileName( mLogDirPath + File.separator + LOG_FILE_NAME );
		logConfigurator.setRootLevel( Level.DEBUG );
		// Everything logs at DEBUG, while loggers under org.apache are limited to ERROR.
		logConfigurator.setLevel( "org.apache", Level.ERROR );
		logConfigurator.setFilePattern( "%d %-5p [%c{2}]-[%L]-[%t] %m%n" );
		// The cap is 5 × 1024 × 1024 = 5,242,880 bytes.
		logConfigurator.setMaxFileSize( 1024 * 1024 * 5 );
		logConfigurator.setImmediateFlush( true );
		// Output goes only to the file, not to logcat.
		logConfigurator.setUseLogCatAppender( false );
		logConfigurator.configure();

		// Log4J configure OK -> set LogForJNI config Flag
		LogForJNI.onConfig();

	}
}
