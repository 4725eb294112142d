/*
 * Shows the bundled licence information page in a WebView with long-press disabled. The back
 * button and back key both clear the saved start page and finish, while leaving via home records
 * the licence page through DWXSettingManager.
 */
package com.draratro.promobile.wsm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.util.DWXSettingManager;

import org.apache.log4j.Logger;

public class LicenseInfoActivity extends Activity {
	
	private final Logger logger = Logger.getLogger(LicenseInfoActivity.class);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_license_content);
		
		ImageButton back = (ImageButton) this.findViewById(R.id.contextLicenseBackButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DWXSettingManager.removeStartPage();
				finish();
			}
		});
		
		WebView webView = (WebView)findViewById(R.id.context_license_webview);
		
		// The asset path is fixed, so unlike the EULA and help screens there is no choice by
		// locale.
		String licensePath = "file:///android_asset/license.html";

		
		webView.loadUrl(licensePath);

		// WebView 上での長押し処理を無効とします。
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// 戻り値で長押しによる処理の有無を示します（true：処理しない、false：処理）
				return true;
			}
		});
	}

    /**
	 * ホームボタン押し下げにより、BackGround化した場合の処理
     */
	@Override
	protected void onUserLeaveHint() {
		logger.info("License Info Page to BackGround.");
		DWXSettingManager.setLicenseInfoPage();
		super.onUserLeaveHint();
	}

	//Activityの破棄はBackKeyのみ
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key keeps the default back handling from also running; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DWXSettingManager.removeStartPage();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		logger.info("License Info finish");
		super.onDestroy();
	}
}
