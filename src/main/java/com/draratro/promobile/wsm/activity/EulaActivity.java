/*
 * Displays the end-user licence agreement from a bundled HTML asset chosen by the device locale,
 * in a WebView with long-press disabled. The back button and back key clear the saved start page
 * and finish, while leaving via home records the EULA page through DWXSettingManager.
 */
package com.draratro.promobile.wsm.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.util.DWXSettingManager;

import java.util.Locale;

import org.apache.log4j.Logger;

public class EulaActivity extends Activity {

    public static String getEulaUrl(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        String eulaPageName = "";
        if (language.equals(Locale.JAPAN.getLanguage())) {
            eulaPageName = "eula-ja";
        }
        else if (locale.equals(Locale.US)) {
            eulaPageName = "eula-en-rUS";
        }
        else {
            eulaPageName = "eula"; // 既定
        }

        return "file:///android_asset/" + eulaPageName + ".htm";
    }

    /**
     * Instance form of the static lookup, using this activity as the context.
     */
    public String getEulaUrl() {
        return getEulaUrl(this);
    }

	private final Logger logger = Logger.getLogger(EulaActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_eula_content);
		
		ImageButton back = (ImageButton) this.findViewById(R.id.contextEulaBackButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DWXSettingManager.removeStartPage();
				finish();
			}
		});
		
		WebView webView = (WebView)findViewById(R.id.context_eula_webview);

        // LocaleにMatchしたURLの取得
        webView.loadUrl(getEulaUrl());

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
		logger.info("EULA Page to BackGround.");
		DWXSettingManager.setEulaPage();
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
		logger.info("EULA finish");
		super.onDestroy();
	}
}
