package com.draratro.promobile.wsm;

import android.content.Context;

import com.draratro.bprl.dwxcomms.DWXNative;
import com.draratro.promobile.wsm.util.NetworkHelper;

public class DWXModelFactory {
	private static DWXModel dwxModel = null;
	
	/** Returns the single model shared by the whole application.
	 * 
	 * @param context
	 * @return
	 */
	public static DWXModel getModel(Context context){
		// Built on the first call using that call's context. Later calls return the same model and
		// ignore their context argument.
		if(dwxModel == null){
			dwxModel = new DWXModel(
					new DWXNative(),
					NetworkHelper.getLocalIpAddress(),
					NetworkHelper.getBroadcastAddress(context),
					context.getFilesDir().getAbsolutePath(),
					context);
		}
		return dwxModel;
	}
}
