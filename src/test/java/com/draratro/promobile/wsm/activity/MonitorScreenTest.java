/*
 * Drives the monitor screen under Robolectric and checks what the grid, menu, warning bars and
 * Wi-Fi panel show. Most tests start from Phone.monitor on the default receivers. The others first
 * write their own receivers file with useReceivers, and restart reopens the app on that same file
 * so settings saved on leaving can be checked at the next start. Grid content is read back cell by
 * cell through the adapter as "transmitter/receiver" strings. Because the receivers' polls take
 * time, await keeps idling the main looper until the expected state shows or 5 s pass.
 */
package com.draratro.promobile.wsm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.ShadowDWXNative;
import com.draratro.promobile.wsm.MonitorViewModel;
import com.draratro.promobile.wsm.Phone;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.Start;
import com.draratro.promobile.wsm.view.WarningBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The monitor screen: grid, sort, read-only mode, menu, All Muting, pinch zoom, warning bars and
 * Wi-Fi states, driven as a user would through the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorScreenTest {

    /**
     * Gives each test a fresh directory, deleted afterwards, which is handed to Phone.receivers
     * for the receivers file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The settings file of the stand-in for this test, or null for the default one. */
    private String receiversFile;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    /** Writes a settings file with count receivers "RX i", channels "TX 2i" and "TX 2i+1", plus extra lines. */
    private void useReceivers(int count, String... extra) throws Exception {
        List<String> lines = new ArrayList<>(Arrays.asList(extra));
        for (int i = 0; i < count; i++) {
            lines.addAll(Arrays.asList("r" + i + ".ip=127.0.0." + (i + 2), "r" + i + ".name=RX " + i,
                    "r" + i + ".ch1.tx=TX " + 2 * i, "r" + i + ".ch2.tx=TX " + (2 * i + 1)));
        }
        // The returned path is kept so that restart can point the file property at it again.
        receiversFile = Phone.receivers(folder, String.join("\n", lines));
    }

    /** Leaves the app (pause saves the settings) and starts it again on the same receivers. */
    private MonitorActivity restart() throws Exception {
        Phone.finish();
        // Only a test that called useReceivers sets the property again before the next start; the
        // others start on whatever the property already holds.
        if (receiversFile != null) {
            System.setProperty(ShadowDWXNative.FILE_PROPERTY, receiversFile);
        }
        return Phone.start().get();
    }

    /** Waits until done holds, at most 5 s, as the receivers' polls may take a while on a busy host. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop ends on success or at the deadline without failing, so the caller's own
        // assertion reports a state that never came. Phone.idle after each 100 ms sleep lets
        // pending UI work run.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            Phone.idle();
        }
    }

    private static void assertCells(GridView grid, String... expected) throws InterruptedException {
        List<String> cells = Arrays.asList(expected);
        // Waiting first stops the test from failing on a grid that hasn't caught up yet. The
        // assertEquals after it gives a readable diff if the cells never match.
        await(() -> cells.equals(cells(grid)));
        assertEquals(cells, cells(grid));
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridView);
    }

    /** The cell the grid would show at a position. */
    private static View cell(GridView grid, int position) {
        // Asking the adapter with no view to reuse reaches every position, including cells that
        // aren't laid out on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Every cell as "transmitter/receiver", with " muted" while its muting badge shows. */
    private static List<String> cells(GridView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = cell(grid, i);
            cells.add(text(cell, R.id.transmitterName) + "/" + text(cell, R.id.receiverName)
                    + (cell.findViewById(R.id.mutingIcon).getVisibility() == View.VISIBLE ? " muted" : ""));
        }
        return cells;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int lamp(View cell, int id) {
        // Robolectric's drawable shadow reports the resource the background was created from,
        // which is how a lamp's colour is compared.
        return shadowOf(cell.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Runs out the menu's and the warning bars' fades. */
    private static void fade() {
        // Moves the looper's clock 1.1 s ahead and runs every message due in that time, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void gridListsTheActivePoweredChannelsWithNamesBadgesAndLamps() throws Exception {
        GridView grid = grid(Phone.monitor());
        // FOH's channel 2 is switched off and BACKUP is inactive; GUITAR is muted.
        assertCells(grid, "VOCAL 1/STAGE LEFT", "GUITAR/STAGE LEFT muted", "ANNA/STAGE RIGHT",
                "BASS/STAGE RIGHT", "MC/FOH");
        // Position 1 is GUITAR, whose upper bt lamp is red, while VOCAL 1 at position 0 shows
        // gray.
        assertEquals(R.drawable.gradient_red_upper, lamp(cell(grid, 1), R.id.device_icon_indicator_bt_upper));
        assertEquals(R.drawable.gradient_gray_upper, lamp(cell(grid, 0), R.id.device_icon_indicator_bt_upper));
        // Only four cells are laid out as child views, against five in the adapter.
        assertEquals(4, grid.getChildCount());

        // Finishing and resetting lets the second half run on the receivers written by
        // useReceivers.
        Phone.finish();
        Phone.reset();
        // Without metadata sync a channel shows no transmitter name and white lamps.
        useReceivers(3, "r0.ch2.power=0", "r1.active=0", "r2.ch1.metaSync=0", "r2.ch2.qlLow=1");
        grid = grid(restart());
        // r0's powered-off channel 2 and the inactive r1 leave no cell. r2's channel 1, without
        // metadata sync, has an empty transmitter name, and r2's channel 2 keeps "TX 5".
        assertCells(grid, "TX 0/RX 0", "/RX 2", "TX 5/RX 2");
        assertEquals(R.drawable.gradient_white, lamp(cell(grid, 1), R.id.device_icon_indicator_ql_upper));
        // qlLow turns that cell's upper ql lamp red.
        assertEquals(R.drawable.gradient_red_upper, lamp(cell(grid, 2), R.id.device_icon_indicator_ql_upper));
    }

    @Test
    public void sortChosenInTheMenuOrdersTheGridAndIsRestoredAtTheNextStart() throws Exception {
        MonitorActivity activity = Phone.monitor();
        // Sort type 2 is checked at first start, and its order is the grid's default listing.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioSortType2)).isChecked());
        Phone.tap(activity, R.id.contextMenuButton);
        // Sort type 0 orders by transmitter name, as the alphabetical ANNA, BASS, GUITAR, MC,
        // VOCAL 1 shows.
        Phone.tap(activity, R.id.radioSortType0);
        assertCells(grid(activity), "ANNA/STAGE RIGHT", "BASS/STAGE RIGHT", "GUITAR/STAGE LEFT muted", "MC/FOH",
                "VOCAL 1/STAGE LEFT");
        Phone.tap(activity, R.id.contextMenuButton);
        Phone.tap(activity, R.id.radioSortType1);
        // BASS has no row in its channel plan; the others lie at 470.125, 508.5, 530.25, 606.375 MHz.
        String[] byFrequency = {"BASS/STAGE RIGHT", "GUITAR/STAGE LEFT muted", "MC/FOH", "VOCAL 1/STAGE LEFT",
                "ANNA/STAGE RIGHT"};
        assertCells(grid(activity), byFrequency);

        // The sort chosen before leaving comes back checked after restart and orders the grid the
        // same way.
        activity = restart();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioSortType1)).isChecked());
        assertCells(grid(activity), byFrequency);
        Phone.tap(activity, R.id.contextMenuButton);
        // Switching back to type 2 restores the first order.
        Phone.tap(activity, R.id.radioSortType2);
        assertCells(grid(activity), "VOCAL 1/STAGE LEFT", "GUITAR/STAGE LEFT muted", "ANNA/STAGE RIGHT",
                "BASS/STAGE RIGHT", "MC/FOH");
    }

    @Test
    public void readOnlyCheckBoxIsSavedAndHidesAllMutingWhileOn() throws Exception {
        MonitorActivity activity = Phone.monitor();
        // Read-only mode is on at first start. While it is on, the All Muting items are absent
        // from the view tree, so findViewById returns null rather than a hidden view.
        assertTrue(((CheckBox) activity.findViewById(R.id.read_only_checkbox)).isChecked());
        Phone.tap(activity, R.id.contextMenuButton);
        assertNull(activity.findViewById(R.id.contextmenu_all_muting));
        assertNull(activity.findViewById(R.id.contextmenu_all_unmuting));
        Phone.tap(activity, R.id.read_only_checkbox);
        fade();
        Phone.tap(activity, R.id.contextMenuButton);
        assertTrue(activity.findViewById(R.id.contextmenu_all_muting).isShown());
        assertTrue(activity.findViewById(R.id.contextmenu_all_unmuting).isShown());

        // The unchecked state saved on leaving is what the restarted app shows.
        activity = restart();
        assertFalse(((CheckBox) activity.findViewById(R.id.read_only_checkbox)).isChecked());
        Phone.tap(activity, R.id.read_only_checkbox);
        fade();
        Phone.tap(activity, R.id.contextMenuButton);
        // Turning read-only mode back on removes the items again.
        assertNull(activity.findViewById(R.id.contextmenu_all_muting));
    }

    @Test
    public void menuOpensWithItsButtonAndClosesWithItOrATapOutside() throws Exception {
        MonitorActivity activity = Phone.monitor();
        View frame = activity.findViewById(R.id.context_menu_frame);
        // The frame is INVISIBLE, not GONE, while the menu is closed.
        assertEquals(View.INVISIBLE, frame.getVisibility());
        Phone.tap(activity, R.id.contextMenuButton);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // A tap inside the menu's scroll view doesn't close the menu, even after the fade time has
        // passed.
        Phone.tap(activity, R.id.context_menu_scrollview);
        fade();
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The menu button toggles the menu, so a second tap closes it.
        Phone.tap(activity, R.id.contextMenuButton);
        fade();
        assertEquals(View.INVISIBLE, frame.getVisibility());
        Phone.tap(activity, R.id.contextMenuButton);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // A tap on the frame itself, outside the scroll view, closes the menu.
        Phone.tap(activity, R.id.context_menu_frame);
        fade();
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }

    @Test
    public void allMutingAndAllUnmutingSwitchEveryChannelWithAfOutput() throws Exception {
        MonitorActivity activity = Phone.monitor();
        // Read-only mode is on by default, so this tap turns it off and brings the All Muting
        // items into the view tree.
        Phone.tap(activity, R.id.read_only_checkbox);
        fade();
        Phone.tap(activity, R.id.contextMenuButton);
        Phone.tap(activity, R.id.contextmenu_all_muting);
        // MC's receiver has no AF output function.
        assertCells(grid(activity), "VOCAL 1/STAGE LEFT muted", "GUITAR/STAGE LEFT muted", "ANNA/STAGE RIGHT muted",
                "BASS/STAGE RIGHT muted", "MC/FOH");
        fade();
        Phone.tap(activity, R.id.contextMenuButton);
        Phone.tap(activity, R.id.contextmenu_all_unmuting);
        // Unmuting also clears GUITAR, which is muted in the default receivers.
        assertCells(grid(activity), "VOCAL 1/STAGE LEFT", "GUITAR/STAGE LEFT", "ANNA/STAGE RIGHT",
                "BASS/STAGE RIGHT", "MC/FOH");
    }

    /** A two-finger pinch on the view, through the given spans in px (vertical fingers). */
    private static void pinch(View view, float... spans) {
        // All events share one down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        // OR-ing this into a pointer action marks pointer index 1, the second finger, as the one
        // going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger goes down, then the second, both at the first span, so the gesture
        // begins with the fingers spans[0] apart.
        touch(view, down, MotionEvent.ACTION_DOWN, 1, spans[0]);
        touch(view, down, MotionEvent.ACTION_POINTER_DOWN | second, 2, spans[0]);
        // Every span, the first included, is sent as a two-finger move.
        for (float span : spans) {
            touch(view, down, MotionEvent.ACTION_MOVE, 2, span);
        }
        // The second finger lifts before the first, both at the last span, which ends the gesture.
        touch(view, down, MotionEvent.ACTION_POINTER_UP | second, 2, spans[spans.length - 1]);
        touch(view, down, MotionEvent.ACTION_UP, 1, spans[spans.length - 1]);
        // Idling runs any work the gesture left on the main looper before the caller measures
        // cells.
        Phone.idle();
    }

    private static void touch(View view, long down, int action, int count, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Both fingers sit at x = 160, placed evenly about y = 204. For a span of 400 the
            // first finger is at y 4 and the second at y 404, so their distance is exactly the
            // span.
            coords[i].x = 160;
            coords[i].y = 204 + (i == 0 ? -span : span) / 2;
        }
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, the touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, since it came from obtain.
        event.recycle();
    }

    private static int cellHeight(GridView grid) {
        // Takes the icon layout of the first laid-out child as the cell height, so the grid must
        // already have children.
        return grid.getChildAt(0).findViewById(R.id.iconRelativeLayout).getHeight();
    }

    @Test
    public void pinchZoomSizesTheCellsWithinTheLimitsAndSizeAndScrollAreRestored() throws Exception {
        useReceivers(10);
        GridView grid = grid(Phone.monitor());
        // Cells are measured only after a first child exists, since none are laid out until the
        // receivers are read.
        await(() -> grid.getChildCount() > 0);
        // Height limits 60..200 dp (1 px at mdpi); a saved size of 1024 gives the largest cells.
        assertEquals(200, cellHeight(grid));
        // The detector starts past its slop (the second span); height h becomes (h + 200) * f - 200.
        pinch(grid, 400, 320, 240);
        // The pinch counts from 320 to 240, so f = 0.75 and (200 + 200) * 0.75 - 200 = 100.
        assertEquals(100, cellHeight(grid));
        pinch(grid, 180, 220, 400);
        // f = 400 / 220 gives about 345, which is clamped to the upper limit of 200.
        assertEquals(200, cellHeight(grid));
        pinch(grid, 400, 320, 180);
        // f = 180 / 320 = 0.5625 gives 25, which is clamped to the lower limit of 60.
        assertEquals(60, cellHeight(grid));
        // At the smallest size the transmitter icon is hidden as INVISIBLE, so it still takes its
        // place in the layout.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.transmitterIcon).getVisibility());
        pinch(grid, 240, 320, 400);
        // f = 400 / 320 = 1.25 gives (60 + 200) * 1.25 - 200 = 125, which lies inside the limits
        // and is kept exactly.
        assertEquals(125, cellHeight(grid));
        grid.scrollListBy(300);
        Phone.idle();
        int first = grid.getFirstVisiblePosition();
        // Scrolling must have moved past the first row, or the restore check below would prove
        // nothing.
        assertTrue(first > 0);

        GridView again = grid(restart());
        await(() -> again.getChildCount() > 0 && again.getFirstVisiblePosition() == first);
        // After restart both the 125 px size and the first visible position come back.
        assertEquals(125, cellHeight(again));
        assertEquals(first, again.getFirstVisiblePosition());
        // A cell of the last screen can't reach the top: the grid comes back scrolled to the end.
        again.setSelection(19);
        Phone.idle();
        int last = again.getFirstVisiblePosition();
        assertTrue(last > first);
        GridView end = grid(restart());
        await(() -> end.getChildCount() > 0 && end.getFirstVisiblePosition() == last);
        assertEquals(last, end.getFirstVisiblePosition());
        // Position 19 is the last of the 20 channels from 10 receivers, so the restored grid ends
        // at the end of the list.
        assertEquals(19, end.getLastVisiblePosition());
    }

    @Test
    public void warningBarsShowWhileAReceiverWithAnErrorIsOutOfSight() throws Exception {
        // With 10 receivers there are 20 cells: the battery error is on cell 0 and the rf error on
        // cell 19, one at each end.
        useReceivers(10, "r0.ch1.batteryLow=1", "r9.ch2.rfLow=1");
        MonitorActivity activity = Phone.monitor();
        View top = activity.findViewById(R.id.warning_bar_top);
        View bottom = activity.findViewById(R.id.warning_bar_bottom);
        GridView grid = grid(activity);
        await(() -> bottom.getVisibility() == View.VISIBLE);
        // At start the grid shows its top, so only cell 19's error is out of sight, below.
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        grid.setSelection(19);
        fade();
        assertEquals(19, grid.getLastVisiblePosition());
        // Scrolled to the end, cell 0 is now out of sight above, so the bars swap.
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        grid.setSelection(0);
        fade();
        // Back at the top, the bars return to their first state.
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Turned on again while its fade runs, the bar stays.
        ((WarningBar) bottom).turnOff();
        ((WarningBar) bottom).turnOn();
        fade();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The view model scans no further than its last active receiver.
        MonitorViewModel viewModel = ReflectionHelpers.getField(activity, "monitorViewModel");
        assertTrue(viewModel.isErrorBelow(0, 0, 100, 0, 0, 1));
    }

    @Test
    public void wifiOffNotConnectedAndConnectedShowOnTheMonitor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        useReceivers(0);
        wifi.setWifiEnabled(false);
        MonitorActivity activity = Phone.monitor();
        // The dialog comes from a Wi-Fi check that may run after the start, so the test waits for
        // it to appear.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the two wifi_off strings joined by a newline.
        assertEquals(context.getString(R.string.wifi_off_message_1) + "\n" + context.getString(R.string.wifi_off_message_2),
                text(dialog.getWindow().getDecorView(), R.id.notify_dialog_message));
        assertEquals(context.getString(R.string.wifi_off), text(activity.getWindow().getDecorView(), R.id.progress_no_accespoint));
        // The monitor title stays hidden while Wi-Fi is off.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.monitor_title).getVisibility());
        Phone.poll();
        // The dialog opens once, not at every Wi-Fi check.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // SCANNING means Wi-Fi is enabled but not associated, which the panel shows as not
        // connected.
        shadowOf(info).setSupplicantState(SupplicantState.SCANNING);
        shadowOf(wifi).setConnectionInfo(info);
        View panelText = activity.findViewById(R.id.progress_no_accespoint);
        await(() -> context.getString(R.string.wifi_not_connected).equals(((TextView) panelText).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_no_accespoint).getVisibility());
        assertEquals(context.getString(R.string.wifi_not_connected),
                text(activity.getWindow().getDecorView(), R.id.progress_no_accespoint));

        Start.hostWifi(context);
        await(() -> activity.findViewById(R.id.searching_progressbar).isShown());
        // Once Start.hostWifi has run, the title and the searching progress bar both show the SSID
        // "Studio".
        assertTrue(activity.findViewById(R.id.monitor_title).isShown());
        assertEquals("Studio", text(activity.getWindow().getDecorView(), R.id.monitor_ssid));
        assertTrue(activity.findViewById(R.id.searching_progressbar).isShown());
        assertEquals("Studio", text(activity.getWindow().getDecorView(), R.id.progress_ssid));
    }

    private static Thread refreshThread(MonitorActivity activity) {
        // The thread is held in the refreshThread field of the activity's connectionRefresher;
        // both fields are read by reflection.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "connectionRefresher"), "refreshThread");
    }

    private static void broadcast(Activity activity, int type, NetworkInfo.State state) {
        // The detailed state follows the given state, CONNECTED or DISCONNECTED, while subtype 0
        // and available true are fixed.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        // A phone's NetworkInfo always has a type name; Robolectric's leaves it null.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idling delivers the broadcast to the activity's receiver before the caller looks at the
        // thread.
        Phone.idle();
    }

    @Test
    public void connectivityBroadcastOfAConnectedWifiRestartsTheConnectionRefresher() throws Exception {
        MonitorActivity activity = Phone.monitor();
        Thread first = refreshThread(activity);
        assertNotNull(first);
        broadcast(activity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        broadcast(activity, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        // Neither a Wi-Fi disconnect nor a mobile connection replaces the refresher thread.
        assertSame(first, refreshThread(activity));
        broadcast(activity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        Thread second = refreshThread(activity);
        // A connected Wi-Fi broadcast starts a new refresher thread.
        assertNotSame(first, second);
        assertTrue(second.isAlive());
        // The old thread must end by itself within 1 s of being replaced.
        first.join(1000);
        assertFalse(first.isAlive());
    }
}
