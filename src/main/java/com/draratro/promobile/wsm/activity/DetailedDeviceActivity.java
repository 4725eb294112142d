/*
 * Shows a swipeable pager of detailed device pages and keeps the device connection polled while
 * the activity is visible. onCreate builds the pager from the integer list passed under
 * ACTIVE_LIST and jumps to the requested page. It also creates the refresher and the Wi-Fi
 * receiver, which onResume starts and registers and onPause unregisters and stops. onStart and
 * onStop raise and lower the model's TCP socket reference count in pairs. The back button and back
 * key clear the saved start page and finish, while leaving via home saves the current page index
 * through DWXSettingManager.
 */
package com.draratro.promobile.wsm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draratro.promobile.wsm.ConnectionRefresher;
import com.draratro.promobile.wsm.DWXModel;
import com.draratro.promobile.wsm.DWXModelFactory;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.adapter.FragmentListPagerAdapter;
import com.draratro.promobile.wsm.util.DWXSettingManager;
import com.draratro.promobile.wsm.util.ReadOnlyModeManager;
import com.draratro.promobile.wsm.util.WifiReconnectReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DetailedDeviceActivity extends FragmentActivity {

	private DWXModel dwxModel;

	public static final String ACTIVE_LIST = "active_list";
	public static final String CURRENT_PAGE = "current_page";
	private ArrayList<Fragment> fragments;
	private ConnectionRefresher connectionRefresher;
	private WifiReconnectReceiver networkStateReceiver;
	private final Logger logger = Logger.getLogger(DetailedDeviceActivity.class);
	/**
	 * Starts at 0, follows the page-change listener, and is saved when the user leaves via home.
	 */
	private int currentPage;

	private List<Integer> activeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.info("Monitor->Detailed Device");
		setContentView(R.layout.detailed_device_pager);
		// This is an unchecked cast, so the caller must put a serializable List of Integer under
		// ACTIVE_LIST; the list goes to the pager adapter as it is.
		activeList = (List<Integer>)getIntent().getSerializableExtra(ACTIVE_LIST);

		ImageButton back = (ImageButton) this.findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DWXSettingManager.removeStartPage();
				finish();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

		dwxModel = DWXModelFactory.getModel(this);

		// Read-Only モード変更を監視するオブジェクト(Trigger)を設定する
		dwxModel.setReadOnlyModeManager(new ReadOnlyModeManager(this));

		TextView screenTitle = (TextView) findViewById(R.id.screenTitle);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments, dwxModel, screenTitle, activeList));
		currentPage = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		//遷移元のページに移動
		int nextPage = getIntent().getIntExtra(CURRENT_PAGE, 0);
		// Falls back to page 0 when the intent carries no page.
		viewPager.setCurrentItem(nextPage);

		dwxModel.initialiseDetailedStatus();

		connectionRefresher = new ConnectionRefresher(dwxModel, this);
		connectionRefresher.pollSimpleStatus(false, null);
		networkStateReceiver = new WifiReconnectReceiver(connectionRefresher);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkStateReceiver);
		connectionRefresher.stopIfRunning();
	}

	/**
	 * ホームボタン押し下げにより、BackGround化した場合の処理
	 */
	@Override
	protected void onUserLeaveHint() {
		logger.info("Detailed Device to BackGround.");
		DWXSettingManager.setDetailedDevicePage(currentPage);
		super.onUserLeaveHint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling stopIfRunning before start makes the restart the same whether or not an earlier
		// run is still active.
		connectionRefresher.stopIfRunning();
		connectionRefresher.start();
		// The receiver is registered here and unregistered in onPause, so it receives Wi-Fi events
		// only between these two callbacks.
		registerReceiver(networkStateReceiver, networkStateReceiver.getFilter());
	}

	//Activityの破棄はBackKeyのみ
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DWXSettingManager.removeStartPage();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		logger.info("Detailed Device finished.");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The decrement in onStop matches this call, so each visible period adds exactly one to
		// the model's TCP socket reference count.
		dwxModel.incrementTCPSocketReferenceCount();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dwxModel.decrementTCPSocketReferenceCount();
	}
}
