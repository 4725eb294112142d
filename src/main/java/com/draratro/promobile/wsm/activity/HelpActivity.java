/*
 * Shows the bundled help page in a WebView, choosing the Japanese or English HTML by locale, with
 * long-press disabled. The back button and back key clear the saved start page and finish, while
 * leaving via home records the help page through DWXSettingManager.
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

import java.util.Locale;

import org.apache.log4j.Logger;

public class HelpActivity extends Activity {

	private final String  HELP_FILE_PATH = "file:///android_asset/help_gb/T0010WSM_En.html";
	private final String  HELP_FILE_PATH_JA = "file:///android_asset/help_jp/T0010WSM.html";
	
	private final Logger logger = Logger.getLogger(HelpActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_content);

		ImageButton back = (ImageButton) this.findViewById(R.id.contextEulaBackButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DWXSettingManager.removeStartPage();
				finish();
			}
		});
		
		WebView webView = (WebView)findViewById(R.id.context_help_webview);
		
		Locale locale = getResources().getConfiguration().locale;
		String helpName = HELP_FILE_PATH;
		// The test matches the full ja_JP locale, unlike the language-only test in EulaActivity,
		// so a Japanese locale with another country or no country gets the English help.
		if( locale.equals(Locale.JAPAN) )	helpName = HELP_FILE_PATH_JA;
		webView.loadUrl(helpName);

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
		logger.info("HELP Page to BackGround.");
		DWXSettingManager.setHelpPage();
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
		logger.info("HELP finish");
		super.onDestroy();
	}
}
