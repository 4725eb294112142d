package com.draratro.promobile.wsm.util;

import android.content.Context;

/**
 * Read Only Mode Helper class for permitting only function.
 *
 */
public class ReadOnlyModeManager {

	public ReadOnlyModeManager( Context context ) {
	}

	/**
	 * Reads the stored flag, so DWXSettingManager.initialize must run first. Failures report
	 * read-only.
	 */
	public boolean appIsInReadOnlyMode() {
		return DWXSettingManager.isReadMode();
	}

	private static boolean DIALOG_IS_SHOWN = false;
}
