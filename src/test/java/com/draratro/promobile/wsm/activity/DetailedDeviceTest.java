/*
 * Drives the monitor and the receiver detail pager as a user would, through Phone. Each test may
 * write a receivers file, passes the EULA with Phone.monitor, and opens a receiver's pages by
 * tapping the monitor grid. Page views are read from the pager's fragments, found by their
 * switcher tag. Frames are paused, so values reach the screen only through await and settle: each
 * step sleeps 100 ms of real time for the background polls, then moves the main looper on by 100
 * ms, for up to 50 steps.
 */
package com.draratro.promobile.wsm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.draratro.promobile.wsm.Phone;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.util.DWXSettingManager;
import com.draratro.promobile.wsm.view.ErrorIndicatorView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The detail pager as a user meets it: opened from the monitor, live values, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailedDeviceTest {

    /**
     * Every setting button on a page, 15 in all; notWritable checks their enabled state.
     */
    private static final int[] BUTTONS = {R.id.power_save_button, R.id.rf_power_button, R.id.input_level_button,
            R.id.tx_att_button, R.id.lcf_button, R.id.phantom_power_button, R.id.internal_sg_button,
            R.id.bal_output_level_button, R.id.ant_att_a_button, R.id.ant_att_b_button, R.id.ant_dc_out_button,
            R.id.sync_source_button, R.id.delay_adjust_button, R.id.af_output_button, R.id.power_sw_lock_button};

    /**
     * Holds the receivers files written by Phone.receivers; JUnit deletes the folder after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by each test through Phone.monitor; open taps this activity's grid, so it must be set
     * before open is called.
     */
    private MonitorActivity monitor;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        // Muting and mismatch marks blink without end: with frames running on their own, one
        // idle() would never return. Frames run here as await() moves the clock on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    @Test
    public void tappingAReceiverOpensItsPageSwipingMovesOnAndBackReturnsToTheMonitor() throws Exception {
        monitor = Phone.monitor();
        DetailedDeviceActivity detail = open(2);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        // Grid item 2 opens the pager on item 2, so grid positions and page positions line up.
        assertEquals(2, pager.getCurrentItem());
        await("ANNA", () -> text(detail, 2, R.id.transmitter_name_readonly));
        pager.setCurrentItem(3);
        // Runs the posts from the page change so the pager builds the fragment for page 3.
        Phone.idle();
        await("BASS", () -> text(detail, 3, R.id.transmitter_name_readonly));
        // The swipe builds the page after it: the next active receiver.
        await("MC", () -> text(detail, 4, R.id.transmitter_name_readonly));

        // Home records the page; leaving by back must forget it, or the monitor reopens the page.
        detail.onUserLeaveHint();
        Phone.tap(detail, R.id.backButton);
        assertTrue(detail.isFinishing());
        assertTrue(DWXSettingManager.getStartPage() < 0);
        // The second way out: the hardware back key, which onKeyDown must consume (return true)
        // and which must also reset the start page.
        DetailedDeviceActivity again = open(0);
        again.onUserLeaveHint();
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(again.isFinishing());
        assertTrue(DWXSettingManager.getStartPage() < 0);
        // Leaving a detail page finishes only that page; the monitor under it stays.
        assertFalse(monitor.isFinishing());
    }

    @Test
    public void nameTypedOnThePageIsSentAndTheMonitorShowsItWhenItResumes() throws Exception {
        // Receiver r0's channel 1 carries the transmitter name VOCAL 1, so the page starts from a
        // known name.
        Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.tx=VOCAL 1\n");
        monitor = Phone.monitor();
        // The name edit field is visible only when read-only mode is off; readOnlyModeDisables...
        // below checks this.
        DWXSettingManager.setReadMode(false);
        // The page covers the monitor, which pauses as on a phone and stops its updates.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(monitor);
        DetailedDeviceActivity detail = open(0);
        await("VOCAL 1", () -> text(detail, 0, R.id.transmitter_name_readonly));
        EditText name = page(detail, 0).findViewById(R.id.transmitter_name_edit);
        name.setText("vocal 9");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The name was typed in lower case, yet the page shows it in upper case once the next
        // status arrives.
        await("VOCAL 9", () -> text(detail, 0, R.id.transmitter_name_readonly));

        Phone.tap(detail, R.id.backButton);
        // The monitor was paused by hand above, so it is resumed by hand as well; only then do its
        // updates start again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(monitor);
        GridView grid = monitor.findViewById(R.id.gridView);
        // A fresh view built by the adapter for item 0, so the check reads the adapter's current
        // data and not a view laid out earlier.
        await("VOCAL 9", () -> ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.transmitterName)).getText().toString());
    }

    @Test
    public void pageShowsNamesGroupAndFrequencyFromTheChannelPlanAndDashesWithoutARow() throws Exception {
        monitor = Phone.monitor();
        DetailedDeviceActivity detail = open(2);
        await("STAGE LEFT", () -> text(detail, 1, R.id.receiver_name_readonly));
        await("GUITAR", () -> text(detail, 1, R.id.transmitter_name_readonly));
        await("A / 07", () -> text(detail, 1, R.id.channel_group_text));
        await("470.125 MHz", () -> text(detail, 1, R.id.frequency_text));
        await("STAGE RIGHT", () -> text(detail, 2, R.id.receiver_name_readonly));
        await("B / 02", () -> text(detail, 2, R.id.channel_group_text));
        await("606.375 MHz", () -> text(detail, 2, R.id.frequency_text));
        // Page 3's first texts are the same dashes, so wait for its status and lookup first.
        await("BASS", () -> text(detail, 3, R.id.transmitter_name_readonly));
        // One more round of polls after the name appears, so the plan lookup for page 3 has run
        // before checking that it still shows dashes.
        Phone.poll();
        assertEquals("- / -", text(detail, 3, R.id.channel_group_text));
        // With no plan row the frequency reads 0.000 MHz, not dashes.
        assertEquals("0.000 MHz", text(detail, 3, R.id.frequency_text));
    }

    @Test
    public void metersLightAsTheLevelsSayAndGoDarkWhenPowerIsOffOrTheReceiverInactive() throws Exception {
        // r0 has levels on channel 1 and its channel 2 switched off; r1 is marked inactive.
        String receivers = "r0.ip=127.0.0.2\nr0.name=LIT\nr0.ch1.afLevel=-12\nr0.ch1.rssiA=72\nr0.ch1.rssiB=34\n"
                + "r0.ch2.power=0\nr1.ip=127.0.0.3\nr1.name=IDLE\nr1.active=0\n";
        Phone.receivers(folder, receivers);
        monitor = Phone.monitor();
        DetailedDeviceActivity detail = open(0);
        // -12 dB lights 21 of 32 segments; RF 72 and 34 light 7 and 3 of 8, branch A selected.
        String dark = "0".repeat(32) + "|000000000|000000000";
        // The RF part is "|" + mark + segments: A is mark 1 with 7 of 8 segments lit
        // ("111111110"), B is mark 0 with 3 lit ("011100000").
        await("1".repeat(21) + "0".repeat(11) + "|111111110|011100000", () -> meters(detail, 0));

        Phone.receivers(folder, receivers.replace("r0.ch2.power=0", "r0.ch1.power=0"));
        await(dark, () -> meters(detail, 0));

        // A receiver that went inactive while its page is open (the intent skips the 10 s of
        // continuance): r1 channel 1 is entry 2 of the status list.
        Intent intent = new Intent(monitor, DetailedDeviceActivity.class);
        intent.putExtra(DetailedDeviceActivity.ACTIVE_LIST, new ArrayList<>(Arrays.asList(2)));
        // Phone.launch builds the page straight from this intent, without a tap on the grid.
        DetailedDeviceActivity inactive = Phone.launch(DetailedDeviceActivity.class, intent).get();
        await("IDLE", () -> text(inactive, 0, R.id.receiver_name_readonly));
        // Checked at once, since the name shows that r1's status has reached the page.
        assertEquals(dark, meters(inactive, 0));
    }

    @Test
    public void qlRfAndPeakLampsStayNeutralOnAnEncryptionMismatch() throws Exception {
        String lamps = "qlLow=1\nrfLow=1\naudioPeak=1\n";
        // "(?m)^" matches at the start of each line but not after the final newline, so
        // "qlLow=1\n..." becomes "r0.ch1.qlLow=1\nr0.ch1.rfLow=1\nr0.ch1.audioPeak=1\n".
        Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.tx=LOCKED\nr0.ch1.encUnmatch=1\n" + lamps.replaceAll("(?m)^", "r0.ch1.")
                + "r0.ch2.tx=OPEN\n" + lamps.replaceAll("(?m)^", "r0.ch2."));
        monitor = Phone.monitor();
        DetailedDeviceActivity detail = open(0);
        await("LOCKED", () -> text(detail, 0, R.id.transmitter_name_readonly));
        await("OPEN", () -> text(detail, 1, R.id.transmitter_name_readonly));
        int background = detail.getResources().getColor(R.color.backgroundColor);
        for (int id : new int[] {R.id.ql_low_indicator, R.id.rf_indicator, R.id.af_peak_indicator}) {
            Paint neutral = ((ErrorIndicatorView) page(detail, 0).findViewById(id)).getPaint();
            assertNull(neutral.getShader());
            // A neutral lamp has no gradient shader and is painted in the screen's background
            // color.
            assertEquals(background, neutral.getColor());
            // The same errors without the mismatch light the lamps.
            assertNotNull(((ErrorIndicatorView) page(detail, 1).findViewById(id)).getPaint().getShader());
        }
    }

    @Test
    public void settingChosenInTheDialogShowsInTheNextStatusAndARefusalShowsTheFailureDialog() throws Exception {
        // The expected choices show attInfo 6,24,6 giving 6 to 24 dB in 6 dB steps, with 12 dB
        // current; r1 refuses settings.
        Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.attInfo=6,24,6\nr0.ch1.att=12\nr1.ip=127.0.0.3\nr1.refuse=1\n");
        monitor = Phone.monitor();
        // Setting buttons are enabled only when read-only mode is off.
        DWXSettingManager.setReadMode(false);
        DetailedDeviceActivity detail = open(0);
        await("12 dB", () -> text(detail, 0, R.id.tx_att_button));
        // The ＊ marks the value the receiver reports now.
        assertEquals("[6 dB, 12 dB ＊, 18 dB, 24 dB]", choices(detail, 0, R.id.tx_att_button).toString());
        pick("18 dB");
        await("18 dB", () -> text(detail, 0, R.id.tx_att_button));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        Phone.idle();
        // Page 2 is r1's first channel, the receiver that refuses settings.
        await("AUTO", () -> text(detail, 2, R.id.sync_source_button));
        assertEquals("[AUTO ＊, EXTERNAL, INTERNAL]", choices(detail, 2, R.id.sync_source_button).toString());
        pick("EXTERNAL");
        // After the refused choice, the latest dialog is the failure notice and no longer the
        // select dialog.
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure.isShowing());
        assertEquals(detail.getString(R.string.setting_cmd_failed),
                ((TextView) failure.findViewById(R.id.notify_dialog_message)).getText().toString());
    }

    @Test
    public void readOnlyModeDisablesTheSettingsAndTheMonitorCheckBoxEnablesThem() throws Exception {
        // A bodypack with 48 V: every setting is allowed apart from read-only mode.
        Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.txType=1\nr0.ch1.phantomTable=3\nr0.ch1.phantom=1\n");
        monitor = Phone.monitor();
        // Read-only mode is on after the app first starts.
        assertTrue(DWXSettingManager.isReadMode());
        DetailedDeviceActivity detail = open(0);
        await("UNMUTING", () -> text(detail, 0, R.id.af_output_button));
        // An empty list means all 15 buttons are disabled, the edit fields are hidden and the
        // read-only names are shown.
        assertEquals("[]", notWritable(detail, false).toString());
        Phone.tap(detail, R.id.backButton);

        // The monitor's check box turns read-only mode off; the page opened afterwards has to show
        // the settings as writable.
        Phone.tap(monitor, R.id.read_only_checkbox);
        assertFalse(DWXSettingManager.isReadMode());
        DetailedDeviceActivity writable = open(0);
        await("UNMUTING", () -> text(writable, 0, R.id.af_output_button));
        assertEquals("[]", notWritable(writable, true).toString());
    }

    /** Taps the monitor's grid item and opens the detail pager it asks for. */
    private DetailedDeviceActivity open(int position) throws Exception {
        GridView grid = (GridView) monitor.findViewById(R.id.gridView);
        // The grid fills from the polls; this waits up to 50 settle steps (about 5 s) until item
        // position exists.
        for (int i = 0; i < 50 && grid.getAdapter().getCount() <= position; i++) {
            settle();
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Phone.next launches the intent the item click asked for; it returns null if the monitor
        // started nothing.
        return (DetailedDeviceActivity) Phone.next(monitor);
    }

    private static View page(DetailedDeviceActivity activity, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>"; a page
        // not built yet has no fragment, so null comes back.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    private static String text(DetailedDeviceActivity activity, int position, int id) {
        View page = page(activity, position);
        // A null text never equals the expected value, so await keeps waiting for a page still
        // being built.
        return page == null ? null : ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Each segment of the audio meter, then RF A and B (branch mark, 8 segments): 1 lit, 0 dark. */
    private static String meters(DetailedDeviceActivity activity, int position) {
        View page = page(activity, position);
        if (page == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= 32; i++) {
            // Meter view ids are looked up by name, numbered from 01 to 32.
            out.append(lit(page, String.format("audio_level_meter_%02d", i)));
        }
        for (String branch : new String[] {"a", "b"}) {
            out.append('|').append(lit(page, "rf_level_att_" + branch));
            for (int i = 1; i <= 8; i++) {
                out.append(lit(page, "rf_level_att_" + branch + "_" + i));
            }
        }
        return out.toString();
    }

    private static char lit(View page, String name) {
        int id = page.getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        // The drawable resource the view's background was made from; only the three "on" drawables
        // count as lit.
        int drawable = shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
        return drawable == R.drawable.audio_level_meter_green_on || drawable == R.drawable.audio_level_meter_red_on
                || drawable == R.drawable.rf_meter_on_background ? '1' : '0';
    }

    /** The settings of page 0 (15 buttons, 2 name fields) that are not as writable as expected. */
    private static List<String> notWritable(DetailedDeviceActivity activity, boolean writable) {
        View page = page(activity, 0);
        List<String> wrong = new ArrayList<>();
        for (int id : BUTTONS) {
            // Buttons must be enabled exactly when writable is expected.
            check(wrong, page, id, page.findViewById(id).isEnabled() == writable);
        }
        for (int id : new int[] {R.id.transmitter_name_edit, R.id.receiver_name_edit}) {
            // Edit fields are visible only when writable; the read-only name views below are the
            // opposite.
            check(wrong, page, id, (page.findViewById(id).getVisibility() == View.VISIBLE) == writable);
        }
        for (int id : new int[] {R.id.transmitter_name_readonly, R.id.receiver_name_readonly}) {
            check(wrong, page, id, (page.findViewById(id).getVisibility() == View.VISIBLE) != writable);
        }
        return wrong;
    }

    private static void check(List<String> wrong, View page, int id, boolean right) {
        if (!right) {
            wrong.add(page.getResources().getResourceEntryName(id));
        }
    }

    /** Taps a setting button and returns the items of the select dialog it shows. */
    private static List<String> choices(DetailedDeviceActivity activity, int position, int id) {
        page(activity, position).findViewById(id).performClick();
        // Runs the click's posts so the select dialog is showing before its list is read.
        Phone.idle();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            items.add(((TextView) list().getChildAt(i)).getText().toString());
        }
        return items;
    }

    private static ViewGroup list() {
        // Looked up again on every call from the latest dialog, so it always reads the dialog
        // shown last.
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_item_list);
    }

    private static void pick(String item) {
        ViewGroup list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every item with matching text is clicked; the lists here have no repeated texts.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) {
                list.getChildAt(i).performClick();
            }
        }
        Phone.idle();
    }

    /** Waits up to 5 s for the screen to show the expected value, running what the polls post. */
    private static void await(String expected, Supplier<String> actual) throws InterruptedException {
        // Up to 50 settle steps, about 5 s of real time; it stops as soon as the value matches.
        for (int i = 0; i < 50 && !expected.equals(actual.get()); i++) {
            settle();
        }
        // After a timeout this fails and reports the last value shown.
        assertEquals(expected, actual.get());
    }

    /** Lets the background polls run for 100 ms, then runs the frames and posts of 100 ms. */
    private static void settle() throws InterruptedException {
        // Real time lets the background threads poll; idleFor then moves the paused main looper's
        // clock on, running the posts and frames that fall due.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
