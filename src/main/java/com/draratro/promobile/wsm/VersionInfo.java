/*
 * Exposes a version code string as a public static field.
 */
package com.draratro.promobile.wsm;

public class VersionInfo {
	public static String DateCode = "191007A";
}
