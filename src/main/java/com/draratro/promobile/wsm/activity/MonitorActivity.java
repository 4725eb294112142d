/*
 * Shows a license-acceptance screen until the user has accepted it for the current app version
 * code, then builds and runs the wireless monitor screen in the same activity. Once set up, a view
 * model feeds change notifications through a main-thread Handler into the view manager, while
 * onResume and onPause start and stop the Wi-Fi manager, connection refresher, broadcast receiver
 * and background updating as a pair, and save and restore the grid layout. onStart and onStop move
 * a TCP socket reference count on the view model. A pop-up context menu holds sort, read-mode,
 * mute, help and log items; some of its rows are detached from or put back into the layout
 * depending on read mode and on how often the version label was tapped.
 */
package com.draratro.promobile.wsm.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draratro.promobile.wsm.AlphabeticalSorter;
import com.draratro.promobile.wsm.ConnectionRefresher;
import com.draratro.promobile.wsm.DWXModelFactory;
import com.draratro.promobile.wsm.FrequencySorter;
import com.draratro.promobile.wsm.MonitorViewModel;
import com.draratro.promobile.wsm.MonitorViewModelListener;
import com.draratro.promobile.wsm.NullSorter;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.VersionInfo;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;
import com.draratro.promobile.wsm.util.DWXSettingManager;
import com.draratro.promobile.wsm.util.MonitorWifiManager;
import com.draratro.promobile.wsm.util.SaveLog;
import com.draratro.promobile.wsm.util.WifiReconnectReceiver;
import com.draratro.promobile.wsm.view.MonitorViewManager;
import com.draratro.promobile.wsm.view.NotifyDialog;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MonitorActivity extends Activity {

    private static final int REQUEST_CODE_PERMISSION = 1;
    private final Logger logger = Logger.getLogger(MonitorActivity.class);

    /**
     * Stays null until initializeMonitor runs, so while the license screen is showing, every
     * lifecycle method must either check for null or return early on the acceptance flag.
     */
    private MonitorViewModel monitorViewModel;
    private MonitorViewManager viewManager;
    private ConnectionRefresher connectionRefresher;
    /**
     * Registered in each onResume and unregistered in each onPause, so the two calls must stay
     * paired.
     */
    private WifiReconnectReceiver networkStateReceiver;
    private ChannelDatabaseDAOFactory daoFactory;
    private Handler handler;
    /**
     * A new instance is created on every onResume and dropped to null in onPause after being
     * interrupted.
     */
    private MonitorWifiManager monitorWifiManager;
    private TextView mVerTV;
    private int mVerCount; // Push count when application version is clicked.
    /**
     * These views are non-null only while they are detached from the context menu layout; the
     * update methods use that as the record of which rows are currently removed.
     */
    private View deviderAboveAllMuting;
    private TextView allMutingContextMenu;
    private TextView allUnmutingContextMenu;
    private View deviderAboveSaveLog;
    private TextView saveLogContextMenu;
    /**
     * Holds the application context, used for package lookups and for model lookups in the sort
     * listeners.
     */
    private Context mContext;

    /**
     * Non-null while a Wi-Fi network request is registered; startBindingProcessToWifi and
     * stopBindingProcessToWifi check it so the request is registered and removed at most once.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Posted to the handler by the model listener so that updateUI always runs on the thread that
     * created the handler, the main thread.
     */
    final Runnable updateResultsRunner = new Runnable() {
        @Override
        public void run() {
            updateUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EULA accept check.
        if (DWXSettingManager.getAppVersionAcceptEula() != getAppVersionCode(getApplicationContext())) {
            DWXSettingManager.offEulaFlag();
        }

        // Not exist the flag acceptance EULA
        if(!DWXSettingManager.isEulaFlag()){
            logger.info("EULA Initialize");
            setContentView(R.layout.acitvity_eula);
            CheckBox eulaCheckBox = (CheckBox)findViewById(R.id.eula_check);
            eulaCheckBox.setOnClickListener(mEulaOnClickListener);
            Button eulaOkButton = (Button)findViewById(R.id.eula_ok);
            eulaOkButton.setOnClickListener(mEulaOnClickListener);
            Button eulaCancelButton = (Button)findViewById(R.id.eula_cancel);
            eulaCancelButton.setOnClickListener(mEulaOnClickListener);
            WebView eulaWebView = (WebView)findViewById(R.id.eula_text);
            String url = EulaActivity.getEulaUrl(this);
            eulaWebView.loadUrl(url);
            // Returning true marks the long press as handled, so the WebView's default long-press
            // behaviour, such as text selection, does not start.
            eulaWebView.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    //eulaWebViewのロングタッチイベントを消費する。
                    return true;
                }
            });
         // Exists the flag acceptance EULA
        } else {
            initializeMonitor();
        }
        // Reset on each new activity instance, so the six version taps have to be repeated after
        // the activity is recreated.
        mVerCount = 0;
    }

    View.OnClickListener mEulaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag and the accepted version code are saved before the monitor is built, so the
            // next onCreate goes straight to initializeMonitor.
            if(view.getId() == R.id.eula_ok){
                DWXSettingManager.onEulaFlag();
                DWXSettingManager.setAppVersionAcceptEula(getAppVersionCode(getApplicationContext()));
                initializeMonitor();
                // onStart already ran while monitorViewModel was still null and skipped this
                // increment, so it is done by hand here to keep it balanced with the later
                // decrement in onStop.
                monitorViewModel.incrementTCPSocketReferenceCount();
                // The earlier onResume returned early because the flag was unset; calling it now
                // runs the resume work (Wi-Fi manager, refresher, receiver, grid restore) that the
                // monitor needs.
                onResume();
            }else if(view.getId() == R.id.eula_cancel){
                finish();
            }else if(view.getId() == R.id.eula_check){
                CheckBox eulaCheckBox = (CheckBox)view;
                Button eulaOkButton = (Button)findViewById(R.id.eula_ok);
                // The OK button's enabled state follows the checkbox on every click.
                eulaOkButton.setEnabled(eulaCheckBox.isChecked());
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void initializeMonitor() {
        logger.info("Monitor Initialize");

        // Start binding process to Wi-Fi network.
        startBindingProcessToWifi();
        setContentView(R.layout.monitor_layout);

        final View contextMenuButton = findViewById(R.id.contextMenuButton);
        contextMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickContextMenuButton();
            }
        });

        // DWX setting folder path.
        String dwxSettingFolderPath = getFilesDir().getAbsolutePath();
        // The factory is rooted in the app's internal files directory and is passed to every
        // FrequencySorter created below.
        daoFactory = new ChannelDatabaseDAOFactory(dwxSettingFolderPath);

        //This ensures the screen always remains on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = getApplication();
        handler = new Handler();
        monitorViewModel = new MonitorViewModel(DWXModelFactory.getModel(this));
        monitorViewModel.addModelListener(new MonitorViewModelListener() {
            @Override
            public void modelChanged(MonitorViewModel model) {
                // Ensure the getter UI update occurs on the UI thread.
                handler.post(updateResultsRunner);
            }
        });

        viewManager = new MonitorViewManager(getWindow(), monitorViewModel);
        viewManager.initialiseViews();

        // Background updating is started here once; onResume checks isThreadAlive before starting
        // it again, and onPause stops it.
        monitorViewModel.startBackgroundUpdating();

        // The refresher is only created here; it is started in onResume and stopped in onPause,
        // and the receiver wraps it to react to network state broadcasts.
        connectionRefresher = new ConnectionRefresher(DWXModelFactory.getModel(this), this);
        networkStateReceiver = new WifiReconnectReceiver(connectionRefresher);

        final CheckBox readOnlyCheckbox = (CheckBox) findViewById(R.id.read_only_checkbox);
        // Read mode checkbox
        readOnlyCheckbox.setChecked(DWXSettingManager.isReadMode());
        readOnlyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                logger.info("App-Readmode:" + (isChecked ? "ON" : "OFF"));
                DWXSettingManager.setReadMode(isChecked);
                // Closing the menu here means the next showContextMenu call applies the new read
                // mode to the mute rows.
                deleteContextMenu();
            }
        });

        // All Muting Button
        TextView allMuting = (TextView) findViewById(R.id.contextmenu_all_muting);
        allMuting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorViewModel.allMuting();
                deleteContextMenu();
            }
        });

        // All Unmuting Button
        TextView allUnmuting = (TextView) findViewById(R.id.contextmenu_all_unmuting);
        allUnmuting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monitorViewModel.allUnmuting();
                deleteContextMenu();
            }
        });

        // Sort
        RadioButton radioAlphabetical = (RadioButton) findViewById(R.id.radioSortType0);
        // All three buttons are cleared before the saved one is checked, and this happens before
        // the group listener below is attached, so restoring the choice does not log or save it
        // again.
        radioAlphabetical.setChecked(false);
        RadioButton radioFrq = (RadioButton) findViewById(R.id.radioSortType1);
        radioFrq.setChecked(false);
        RadioButton radioNoSort = (RadioButton) findViewById(R.id.radioSortType2);
        radioNoSort.setChecked(false);

        // The saved value is a radio button view ID written by the group listener; an unset or
        // unknown value falls through to the No Sort branch.
        int sortType = DWXSettingManager.getSortType();

        switch (sortType) {
            case R.id.radioSortType0:
                radioAlphabetical.setChecked(true);
                monitorViewModel.setStatusSorter(new AlphabeticalSorter());
                break;

            case R.id.radioSortType1:
                radioFrq.setChecked(true);
                monitorViewModel.setStatusSorter(new FrequencySorter(daoFactory,
                        DWXModelFactory.getModel(this.mContext)));
                break;

            case R.id.radioSortType2:
            default:
                radioNoSort.setChecked(true);
                monitorViewModel.setStatusSorter(new NullSorter());
                break;
        }

        // Onchange Listener method
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioSortTypeGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioSortType0:
                        logger.info("Sort change to Alphabetical");
                        monitorViewModel.setStatusSorter(new AlphabeticalSorter());
                        break;

                    case R.id.radioSortType1:
                        logger.info("Sort change to Frequency");
                        monitorViewModel.setStatusSorter(new FrequencySorter(daoFactory,
                                DWXModelFactory.getModel(MonitorActivity.this.mContext)));
                        break;

                    case R.id.radioSortType2:
                    default:
                        logger.info("Sort change to No Sort");
                        monitorViewModel.setStatusSorter(new NullSorter());
                        break;
                }
                // The checked button's resource ID is what gets persisted, which is why the
                // restore switch above compares against the same R.id values.
                DWXSettingManager.setSortType(checkedId);
                deleteContextMenu();
            }
        });

        // ScrollViewのクリックをフックし、ScrollView背景を押下してもコンテキストメニュが消去されないようにする
        View contextMenuScrollView = findViewById(R.id.context_menu_scrollview);
        contextMenuScrollView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               //何も処理を行わず、イベントをここで消化する
            }
        });

        // ContextMenuFrameView
        View contextMenuFrameView = findViewById(R.id.context_menu_frame);
        // Taps on the dimmed frame outside the menu close it, while taps on the scroll view itself
        // are consumed by the empty listener above and never reach this one.
        contextMenuFrameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteContextMenu();
            }
        });
        // The frame starts hidden; clickContextMenuButton treats the frame's visibility as whether
        // the menu is open.
        contextMenuFrameView.setVisibility(View.INVISIBLE);

        // [Help]コンテキストメニュを押したときのアクション
        TextView helpMenuButton = (TextView) findViewById(R.id.help_menu);
        helpMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startHelpActivity();
            }
        });

        // [EULA]コンテキストメニュを押したときのアクション
        TextView eulaMenuButton = (TextView) findViewById(R.id.eula_context_menu);
        eulaMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startEulaActivity();
            }
        });

        // [License Information]コンテキストメニュを押したときのアクション
        TextView licenseInfo = (TextView) findViewById(R.id.contextmenu_license_info);
        licenseInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startLicenseInfoActivity();
            }
        });

        TextView saveLog = (TextView) findViewById(R.id.contextmenu_save_log);
        saveLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contextSaveLog();
            }
        });
        // Show the Save Log menu at version clicking times of 6 time
        updateVisibilityOfSaveLog();

        // Set application version and copyright.
        TextView applicationVersionView = (TextView) findViewById(R.id.application_version);
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                String copyright = getResources().getString(R.string.copyright);
                applicationVersionView.setText(applicationVersionView.getText() + " "
                        + packageInfo.versionName + "\n" + copyright);
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        DWXSettingManager.removeStartPage();
    }

    /**
     * Only reached through updateResultsRunner, so view updates happen on the main thread.
     */
    private void updateUI(){
        viewManager.update();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Androidのバックキーでアプリ終了
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped while the license screen is showing; the OK handler makes up this increment.
        if (monitorViewModel != null) {
            monitorViewModel.incrementTCPSocketReferenceCount();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (monitorViewModel != null) {
            monitorViewModel.decrementTCPSocketReferenceCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the flag acceptance EULA is not found
        if (!DWXSettingManager.isEulaFlag()) {
           return;
        }
        monitorWifiManager = new MonitorWifiManager(this,
                    (TextView) findViewById(R.id.monitor_title),
                    (TextView) findViewById(R.id.monitor_ssid),
                    (FrameLayout) findViewById(R.id.progress_bar_layout),
                    (TextView) findViewById(R.id.progress_no_accespoint),
                    (LinearLayout) findViewById(R.id.searching_progressbar),
                    (TextView) findViewById(R.id.progress_ssid),
                    monitorViewModel, handler);
        monitorWifiManager.start();

        // Passing 0 for both animations turns off the transition animation for this activity.
        overridePendingTransition(0, 0);
        // Stopping first means a refresher that is still running is not started a second time.
        connectionRefresher.stopIfRunning();
        connectionRefresher.start();
        registerReceiver(networkStateReceiver, networkStateReceiver.getFilter());

        // 履歴データを復元
        viewManager.getGridView().updateItemSize(DWXSettingManager.getMonitorViewSettingGridWidth(), DWXSettingManager.getMonitorViewSettingGridHeight());
        // The grid scrolls its cells, not itself, so the first visible cell stands for the scroll.
        viewManager.restorePosition = DWXSettingManager.getMonitorViewSettingGridScrollY();

        // Set when the monitor stays visible or when the license, License Information or Help
        // screen is reopened; it stays false only when DetailedDeviceActivity is launched, so
        // background updating remains stopped while that page is shown.
        boolean needToStartBackgroundUpdating = false;

        // EULA画面に戻るフラグを検査
        if(DWXSettingManager.isStartEulaPage()){
            startEulaActivity();
            needToStartBackgroundUpdating = true;

         // License Information 画面に戻るフラグを検査
        }else if(DWXSettingManager.isStartLicenseInfoPage()){
            startLicenseInfoActivity();
            needToStartBackgroundUpdating = true;

        // Help画面に戻るフラグを検査
        }else if (DWXSettingManager.isStartHelpPage()) {
            startHelpActivity();
            needToStartBackgroundUpdating = true;

        // Monitor画面に戻る時はDetailedDeviceActivityの起動を検査
        }else{

            // A value of 0 or more is the page to reopen in DetailedDeviceActivity; a negative
            // value means stay on the monitor.
            int startPage = DWXSettingManager.getStartPage();

            // DetailedDeviceActivityを起動判定
            if(startPage >= 0) {

                // バックグラウンド更新を停止
                if(monitorViewModel.isThreadAlive()){
                    // Updating is stopped before the list size is checked; if the page turns out
                    // to be out of range, the flag set below restarts it at the end of this
                    // method.
                    monitorViewModel.stopBackgroundUpdating();
                }

                // データ有無の判定
                if(startPage < monitorViewModel.getSimpleStatusList().size()){
                    logger.info("Direct to Detailed Device Page");
                    Intent intent = new Intent(this, DetailedDeviceActivity.class);

                    // 展開するDetailedDeviceActivityページ番号渡す
                    intent.putExtra(DetailedDeviceActivity.CURRENT_PAGE, startPage);

                    // ページ番号を最新データで同期させる
                    ArrayList<Integer> list = new ArrayList<>(monitorViewModel.getActiveReceiverList());
                    intent.putExtra(DetailedDeviceActivity.ACTIVE_LIST, list);
                    startActivity(intent);
                } else {
                    // データがない場合はMonitor画面に留まる
                    logger.info("Detailed Device Page is no catche.");
                    needToStartBackgroundUpdating = true;
                }
            }else{
                needToStartBackgroundUpdating = true;
            }
        }

        if(needToStartBackgroundUpdating){
            // The alive check prevents a second updating thread when the one started in
            // initializeMonitor is still running.
            if(!monitorViewModel.isThreadAlive()){
                monitorViewModel.startBackgroundUpdating();
            }
        }

        // Version tag tapped listener
        mVerTV = (TextView) findViewById(R.id.application_version);
        mVerTV.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (mVerCount >= 6) {
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager == null) {
                        return;
                    }
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                        String copyright = getResources().getString(R.string.copyright);
                        mVerTV.setText("Version " + packageInfo.versionName + " " + VersionInfo.DateCode + "\n" + copyright);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Show the Save Log menu at version clicking times of 6 time
                    updateVisibilityOfSaveLog();
                } else {
                    mVerCount++;
                }
            }
       });
    }

    @Override
    protected void onDestroy() {

        // Stop binding process to Wi-Fi network.
        stopBindingProcessToWifi();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the flag acceptance EULA is not found
        if (!DWXSettingManager.isEulaFlag()) {
            return;
        }
        // The Wi-Fi manager is interrupted, its Wi-Fi-off dialog is dismissed, and the reference
        // is dropped; onResume creates a fresh one.
        monitorWifiManager.interrupt();
        monitorWifiManager.dismissDialogForWifiOff();
        monitorWifiManager = null;
        connectionRefresher.stopIfRunning();
        unregisterReceiver(networkStateReceiver);

        // Background updating may already be stopped if onResume launched DetailedDeviceActivity,
        // so it is stopped only when the thread is alive.
        if(monitorViewModel.isThreadAlive()){
            monitorViewModel.stopBackgroundUpdating();
        }

        // 履歴データを書き出す
        DWXSettingManager.setMonitorViewSetting(viewManager.getGridView().getItemWidth(), viewManager.getGridView().getItemHeight(), viewManager.getGridView().getFirstVisiblePosition());
    }

    /**
     * コンテキストメニューボタンが押された際にメニューを開く・閉じるメソッド
     */
    private void clickContextMenuButton(){

        // Any state other than VISIBLE, including the INVISIBLE set at startup or after a
        // fade-out, opens the menu.
        if (findViewById(R.id.context_menu_frame).getVisibility() != View.VISIBLE){
            showContextMenu();
        } else {
            deleteContextMenu();
        }
    }

    /**
     * コンテキストメニューを表示
     */
    private void showContextMenu(){

        // Configure visibility of the [All Muting][All Unmuting] Menu
        updateVisibilityOfAllMutingAndAllUnmutingMenu();

        View contextMenuLayout = findViewById(R.id.context_menu_scrollview);

        // Configure animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);

        // Runs animation
        findViewById(R.id.context_menu_frame).setVisibility(View.VISIBLE);
        contextMenuLayout.startAnimation(alphaAnimation);
    }

    /**
     * コンテキストメニューを非表示
     */
    private void deleteContextMenu(){

        View contextMenuLayout = findViewById(R.id.context_menu_scrollview);

        // Configure animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(150);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final View contextMenuFrameView = findViewById(R.id.context_menu_frame);
                contextMenuFrameView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Runs animation
        contextMenuLayout.startAnimation(alphaAnimation);
    }

    /**
     * [EULA]画面への遷移
     */
    private void startEulaActivity(){
        Intent intent = new Intent(this, EulaActivity.class);
        logger.info("Monitor -> EULA");
        startActivity(intent);
        // The menu is hidden at once, without the fade used by deleteContextMenu.
        findViewById(R.id.context_menu_frame).setVisibility(View.INVISIBLE);
    }

    /**
     * [License information]画面への遷移
     */
    private void startLicenseInfoActivity(){
        Intent intent = new Intent(this, LicenseInfoActivity.class);
        logger.info("Monitor -> License Information");
        startActivity(intent);
        findViewById(R.id.context_menu_frame).setVisibility(View.INVISIBLE);
    }

    /**
     * [Help]画面への遷移
     */
    private void startHelpActivity(){
        Intent intent = new Intent(this, HelpActivity.class);
        logger.info("Monitor -> Help");
        startActivity(intent);
        findViewById(R.id.context_menu_frame).setVisibility(View.INVISIBLE);
    }

    /**
     * Save Log
     */
    private void contextSaveLog() {
        String result;
        logger.info("Log Save");
        SaveLog saveLog = new SaveLog();

        // Without READ_EXTERNAL_STORAGE granted, an error dialog is shown and the method returns
        // with the menu still open; no permission request is made here.
        if(ContextCompat.checkSelfPermission(MonitorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new NotifyDialog(MonitorActivity.this, R.drawable.icon_message_error, getString(R.string.appsetting_error_check_permission_save_log), getString(R.string.common_ok)).show();
            return;
        }

        result = saveLog.saveLogFile();

        NotifyDialog notifyDialog;
        // A non-null, non-empty result counts as success and is inserted into the information
        // message; null or empty shows the failure dialog instead.
        if ((result != null) && (!result.isEmpty())) {
            notifyDialog = new NotifyDialog(MonitorActivity.this, R.drawable.icon_message_information, this.getString(R.string.appsetting_info_save_log, result), getString(R.string.common_ok));
        }else{
            notifyDialog = new NotifyDialog(MonitorActivity.this, R.drawable.icon_message_error, getString(R.string.appsetting_error_failed_save_log), getString(R.string.common_ok));
        }

        // The menu starts its fade-out before the result dialog is shown.
        deleteContextMenu();
        notifyDialog.show();
    }

    /**
     * Configure visibility of the All Muting All Unmuting Menu by DWX Setting data.
     */
    private void updateVisibilityOfAllMutingAndAllUnmutingMenu() {

        // There are four cases: read mode with the rows attached detaches them; no read mode with
        // the rows detached reinserts them; the other two combinations do nothing, so repeated
        // calls leave the layout unchanged.
        if (DWXSettingManager.isReadMode() && allMutingContextMenu == null) {
            deviderAboveAllMuting = findViewById(R.id.devider_above_all_muting);
            allMutingContextMenu = (TextView) findViewById(R.id.contextmenu_all_muting);
            allUnmutingContextMenu = (TextView) findViewById(R.id.contextmenu_all_unmuting);

            ViewGroup contextMenuLayout = (ViewGroup) findViewById(R.id.context_menu_layout);
            contextMenuLayout.removeView(deviderAboveAllMuting);
            contextMenuLayout.removeView(allMutingContextMenu);
            contextMenuLayout.removeView(allUnmutingContextMenu);
        }
        else if (!DWXSettingManager.isReadMode() && allMutingContextMenu != null) {
            ViewGroup contextMenuLayout = (ViewGroup) findViewById(R.id.context_menu_layout);
            // The divider and the two mute rows go back at indices 1 to 3, directly after the
            // layout's first child, and the fields are then cleared to mark them as attached.
            contextMenuLayout.addView(deviderAboveAllMuting, 1);
            contextMenuLayout.addView(allMutingContextMenu, 2);
            contextMenuLayout.addView(allUnmutingContextMenu, 3);

            deviderAboveAllMuting = null;
            allMutingContextMenu = null;
            allUnmutingContextMenu = null;
        }
    }

    /**
     * Show the Save Log menu at version clicking times of 6 time
     */
    private void updateVisibilityOfSaveLog() {

        // The same pattern as the mute rows: while fewer than six version taps have counted and
        // the row is still attached, the divider and Save Log row are detached and kept in fields.
        if (mVerCount < 6 && saveLogContextMenu == null) {
            // When not clicking application version at six times.
            deviderAboveSaveLog = findViewById(R.id.devider_above_save_log);
            saveLogContextMenu = (TextView) findViewById(R.id.contextmenu_save_log);

            ViewGroup contextMenuLayout = (ViewGroup) findViewById(R.id.context_menu_layout);
            contextMenuLayout.removeView(deviderAboveSaveLog);
            contextMenuLayout.removeView(saveLogContextMenu);
        }
        else if (mVerCount >= 6 && saveLogContextMenu != null) {
            // When clicking version at six times.
            ViewGroup contextMenuLayout = (ViewGroup) findViewById(R.id.context_menu_layout);

            // A null allMutingContextMenu means the three mute-related views are attached, so Save
            // Log goes at indices 7 and 8; with them detached the layout has three fewer children,
            // giving 7 - 3 = 4 and 5.
            if (allMutingContextMenu == null) {
                // Muting menus are shown. Add to index of 7.
                contextMenuLayout.addView(deviderAboveSaveLog, 7);
                contextMenuLayout.addView(saveLogContextMenu, 8);
            } else {
                // Muting menus are removed. Add to index of 4.
                contextMenuLayout.addView(deviderAboveSaveLog, 4);
                contextMenuLayout.addView(saveLogContextMenu, 5);
            }

            deviderAboveSaveLog = null;
            saveLogContextMenu = null;
        }
    }

    /**
     * Start binding process to Wi-Fi network.
     */
    private void startBindingProcessToWifi() {

        // The null check keeps a second onCreate-time call from registering another request while
        // one is active.
        if (mNetworkCallback == null) {
            logger.info("Start binding process to Wi-Fi network.");
            final ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest networkRequest = builder.build();
            mNetworkCallback = new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    boolean success;
                    // The binding is cleared before the new network is bound; API 23 and later use
                    // bindProcessToNetwork, older releases use the static
                    // setProcessDefaultNetwork.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(null);
                        success = connectivityManager.bindProcessToNetwork(network);
                    }
                    else {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                        success = ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // Only the outcome is logged; a false result leaves the process without that
                    // binding and nothing retries here.
                    logger.info("Binding process to network[" + network.toString() + "]" +  ", result[" + success + "]");
                }
            };
            // requestNetwork keeps the request active, and onAvailable runs again for each Wi-Fi
            // network that becomes available, until the callback is unregistered.
            connectivityManager.requestNetwork(networkRequest, mNetworkCallback);
        }
    }

    /**
     * Stop binding process to Wi-Fi network.
     */
    private void stopBindingProcessToWifi() {

        if (mNetworkCallback != null) {
            logger.info("Stop binding process to Wi-Fi network.");

            final ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // The callback is removed first so onAvailable cannot bind the process again after the
            // binding is cleared below.
            connectivityManager.unregisterNetworkCallback(mNetworkCallback);

            // Unbinding process to network.
            boolean success;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                success = connectivityManager.bindProcessToNetwork(null);
            }
            else {
                success = ConnectivityManager.setProcessDefaultNetwork(null);
            }
            logger.info("Unbinding process to network" +  ", result[" + success + "]");

            // Clearing the field lets a later startBindingProcessToWifi register a fresh request.
            mNetworkCallback = null;
        }
    }

    /**
     * アプリケーションバージョンコードを取得
     * @param context アプリケーションコンテキスト
     * @return バージョンコード
     */
    private static int getAppVersionCode(Context context) {
        // Returns 0 when the package manager is null or the package lookup fails; onCreate
        // compares that 0 with the stored accepted version code.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }
}
