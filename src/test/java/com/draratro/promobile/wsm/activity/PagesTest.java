/*
 * Robolectric tests that drive the monitor activity and check the Help, EULA and License pages,
 * the hidden Save Log item, and how a page left by Home comes back. Each test starts from
 * Phone.reset and ends with Phone.finish. Most tests first call monitor(), which ticks the EULA
 * box, taps OK and polls before returning the controller. Pages are checked through the last URL
 * their WebView loaded, which must point at a readable asset. The last test pauses and resumes
 * that same controller to see which page Phone.next reports as reopened.
 */
package com.draratro.promobile.wsm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.draratro.promobile.wsm.Phone;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.VersionInfo;
import com.draratro.promobile.wsm.util.ConfigureLog4J;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Help, EULA and License pages, the version text with Save Log, and the start page that
 * brings back the page left by Home.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Prefix every asset URL must carry; loadedAsset strips it to get the AssetManager path.
     */
    private static final String ASSET = "file:///android_asset/";

    /**
     * Handed to Phone.receivers in the Home test; JUnit makes a fresh folder for each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Paired with Phone.finish in tearDown, so no test starts from state an earlier one left.
        Phone.reset();
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    /** The monitor past the EULA, with its controller for pause and resume. */
    private static ActivityController<MonitorActivity> monitor() throws Exception {
        ActivityController<MonitorActivity> controller = Phone.start();
        // The check box is tapped before OK, as the EULA screen expects; the controller is
        // returned so a caller can pause and resume the monitor.
        Phone.tap(controller.get(), R.id.eula_check);
        Phone.tap(controller.get(), R.id.eula_ok);
        Phone.poll();
        return controller;
    }

    /** The URL the page's WebView loaded, after checking that the asset it names exists. */
    private static String loadedAsset(Activity page, int webViewId) throws Exception {
        // The Robolectric shadow records the URL last passed to the WebView.
        String url = shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
        // The URL is the failure message, so a wrong page shows what was loaded.
        assertTrue(url, url.startsWith(ASSET));
        try (InputStream in = page.getAssets().open(url.substring(ASSET.length()))) {
            // read returns -1 on an empty stream, so this also proves the asset has at least one
            // byte.
            assertTrue(url, in.read() >= 0);
        }
        return url.substring(ASSET.length());
    }

    private static void tapVersion(Activity monitor, int times) {
        for (int i = 0; i < times; i++) {
            Phone.tap(monitor, R.id.application_version);
        }
    }

    private static String dialogMessage() {
        // Reads the message of the newest dialog; this throws if no dialog with that view has been
        // shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notify_dialog_message)).getText().toString();
    }

    @Test
    public void menuOpensHelpEulaAndLicensePagesThatTheBackKeyCloses() throws Exception {
        MonitorActivity monitor = monitor().get();
        // pages, assets and types are parallel arrays walked by one index: menu item and WebView
        // id, expected asset, expected activity class.
        int[][] pages = {{R.id.help_menu, R.id.context_help_webview}, {R.id.eula_context_menu, R.id.context_eula_webview},
                {R.id.contextmenu_license_info, R.id.context_license_webview}};
        String[] assets = {"help_gb/T0010WSM_En.html", "eula-en-rUS.htm", "license.html"};
        Class<?>[] types = {HelpActivity.class, EulaActivity.class, LicenseInfoActivity.class};
        for (int i = 0; i < pages.length; i++) {
            // The context menu button is tapped first so its items can be tapped.
            Phone.tap(monitor, R.id.contextMenuButton);
            Phone.tap(monitor, pages[i][0]);
            Activity page = Phone.next(monitor);
            assertSame(types[i], page.getClass());
            assertEquals(assets[i], loadedAsset(page, pages[i][1]));
            // Only a key-down event is sent, and the test expects that alone to finish the page.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(types[i].getSimpleName(), page.isFinishing());
        }
    }

    @Test
    public void eulaAndHelpPagesFollowTheLocale() throws Exception {
        // qualifiers, EULA asset, Help asset: Help is Japanese for ja_JP only, the EULA for any ja.
        String[][] cases = {{"ja-rJP", "eula-ja.htm", "help_jp/T0010WSM.html"}, {"ja", "eula-ja.htm", "help_gb/T0010WSM_En.html"},
                {"en-rUS", "eula-en-rUS.htm", "help_gb/T0010WSM_En.html"},
                {"en-rGB", "eula.htm", "help_gb/T0010WSM_En.html"}};
        Application application = RuntimeEnvironment.getApplication();
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            Activity eula = Phone.launch(EulaActivity.class, new Intent(application, EulaActivity.class)).get();
            assertEquals(c[0], c[1], loadedAsset(eula, R.id.context_eula_webview));
            Activity help = Phone.launch(HelpActivity.class, new Intent(application, HelpActivity.class)).get();
            assertEquals(c[0], c[2], loadedAsset(help, R.id.context_help_webview));
        }
    }

    @Test
    public void sevenTapsOnTheVersionShowTheDateCodeAndRevealSaveLog() throws Exception {
        MonitorActivity monitor = monitor().get();
        TextView version = monitor.findViewById(R.id.application_version);
        String before = version.getText().toString();
        // Six taps must leave the version text and the menu unchanged.
        tapVersion(monitor, 6);
        assertEquals(before, version.getText().toString());
        assertNull(monitor.findViewById(R.id.contextmenu_save_log));
        // The seventh tap is the one that adds the date code and the Save Log item.
        tapVersion(monitor, 1);
        assertTrue(version.getText().toString(), version.getText().toString().contains(VersionInfo.DateCode));
        // Save Log must be inserted into the context menu layout itself, not just exist somewhere.
        assertSame(monitor.findViewById(R.id.context_menu_layout), monitor.findViewById(R.id.contextmenu_save_log).getParent());
    }

    @Test
    public void saveLogZipsTheLogsIntoDownloadsOnlyWithThePermission() throws Exception {
        MonitorActivity monitor = monitor().get();
        tapVersion(monitor, 7);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Listing snapshot; Arrays.equals is also true when both listings are null.
        String[] before = downloads.list();
        Phone.tap(monitor, R.id.contextmenu_save_log);
        assertEquals(monitor.getString(R.string.appsetting_error_check_permission_save_log), dialogMessage());
        assertTrue(Arrays.equals(before, downloads.list()));

        // Only read access is granted, and the second tap is expected to succeed with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Phone.tap(monitor, R.id.contextmenu_save_log);
        String message = dialogMessage();
        // The path starts where the downloads folder appears in the message; the next check
        // rebuilds the message from the string resource and that path, so the path must be the
        // only part that varies.
        String path = message.substring(message.indexOf(downloads.getAbsolutePath()));
        assertEquals(monitor.getString(R.string.appsetting_info_save_log, path), message);
        assertTrue(path, path.endsWith(".zip"));
        Map<String, String> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(path)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Each entry is read whole as UTF-8 and keyed by its name.
                entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // getOrDefault makes a missing logcat.log fail here with the entry names as the message,
        // instead of throwing.
        assertFalse(entries.keySet().toString(), entries.getOrDefault("logcat.log", "").isEmpty());
        for (String ip : new String[] {"127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5"}) {
            // The environment log must show each address in the IP ADDRESS[...] form.
            assertTrue(ip, entries.get("SystemEnvironment.log").contains("IP ADDRESS[" + ip + "]"));
        }
        // The log4j file holds this run's own lines, Save Log's among them.
        assertTrue(entries.get(ConfigureLog4J.LOG_FILE_NAME).contains("Log Save"));
    }

    @Test
    public void homeOnAPageBringsItBackWhenTheMonitorResumesAndTheBackButtonClearsIt() throws Exception {
        // Receivers without muting or encryption: a blinking detail page never lets the looper idle.
        Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.tx=A\nr0.ch2.tx=B\nr1.ip=127.0.0.3\nr1.ch1.tx=C\n");
        ActivityController<MonitorActivity> controller = monitor();
        MonitorActivity monitor = controller.get();
        GridView grid = monitor.findViewById(R.id.gridView);
        // The opening tap, and the page's back button.
        int[][] pages = {{R.id.help_menu, R.id.contextEulaBackButton}, {R.id.eula_context_menu, R.id.contextEulaBackButton},
                {R.id.contextmenu_license_info, R.id.contextLicenseBackButton}, {R.id.gridView, R.id.backButton}};
        // p[0] is either a menu item id or the grid id, which picks a grid item click instead of a
        // tap.
        for (int[] p : pages) {
            if (p[0] == R.id.gridView) {
                // Clicks grid position 2 with that position's view and id, opening its detail
                // page.
                grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, grid.getAdapter().getItemId(2));
            } else {
                Phone.tap(monitor, p[0]);
            }
            Activity page = Phone.next(monitor);
            // Reports user leaving, as pressing Home does, before the monitor is paused and
            // resumed.
            InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(page);
            controller.pause().resume();
            Phone.idle();
            // The page that was left must be reopened with the same class.
            Activity again = Phone.next(monitor);
            assertNotNull(page.getClass().getSimpleName(), again);
            assertSame(page.getClass(), again.getClass());
            if (again instanceof DetailedDeviceActivity) {
                // The detail page must come back on the pager item that matches grid position 2.
                assertEquals(2, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
            }
            Phone.tap(again, p[1]);
            assertTrue(again.isFinishing());
            // After the page's own back button closes it, another pause and resume must reopen
            // nothing.
            controller.pause().resume();
            Phone.idle();
            assertNull(page.getClass().getSimpleName(), Phone.next(monitor));
        }
    }
}
