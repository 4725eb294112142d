/*
 * Exercises, under Robolectric, how the property classes turn a DetailedStatus into lit meter
 * segments, icons and lamp paints, and how the views size and draw themselves. detailed() builds
 * every status from a Codes object whose defaults describe a live channel, so each test changes
 * only the codes under test. name(), image() and lit() turn the resulting drawables and visibility
 * into strings that one assertEquals can compare. Updates are independent except where the view
 * keeps history: the audio peak hold, the QL graph's samples and the tile's lamps.
 */
package com.draratro.promobile.wsm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.*;
import com.draratro.promobile.wsm.PairedStatus;
import com.draratro.promobile.wsm.Phone;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.adapter.ScalableGridViewAdapter;
import com.draratro.promobile.wsm.fragment.property.*;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail page's meters and lamps, the monitor tile's lamps and badges, the grid's pinch. */
@RunWith(RobolectricTestRunner.class)
public class MeterViewTest {

  private Application app;

  @Before
  public void setUp() throws Exception {
    Phone.reset();
    // Every view built in these tests uses this context.
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    Phone.finish();
  }

  /** The codes of a detailed status that the meters read; the defaults are a live channel. */
  private static final class Codes {
    /**
     * Every lamp flag starts false, so a test sets only the fault or failure it examines.
     */
    boolean receiverActive = true, rfOver, rfLow, qlLow, audioPeak, batteryLow, encryptionUnmatch;
    /**
     * The codes the tests set to 0 (powerSave, power, metaSync) or to false (receiverActive) take
     * a channel out of the live state the meters light for.
     */
    int powerSave = 1, power = 1, metaSync = 1, afLevel = -20, rssiA, rssiB, diversity = 1, ql = 5040,
        battery = 80;
  }

  private static DetailedStatus detailed(Consumer<Codes> change) {
    // A fresh Codes per call keeps one update's change out of the next; chained consumers such as
    // good.andThen(failure) run in order, so the later one wins on a shared field.
    Codes c = new Codes();
    change.accept(c);
    // Only the Codes fields vary; every other positional argument is fixed, so a property reading
    // one of those sees the same value in every test.
    return new DetailedStatus(true, true, c.receiverActive, false, 0, 1, 0, 1, 0, 0, 0, (byte) 1, 2, 0, "RX",
        (byte) 1, "TX", c.rfOver, c.rfLow, c.qlLow, c.audioPeak, c.batteryLow, c.encryptionUnmatch, false,
        c.diversity, c.rssiA, c.rssiB, c.ql, c.afLevel, (byte) 0, 0, 1, 0, 3, 1, c.battery, 2, 10,
        c.powerSave, 1, 0, 0, 0, 0, 0, 0, 0, 1, c.metaSync, 3, c.power, 36, true, true, true, true, true);
  }

  private View[] views(int count) {
    View[] views = new View[count];
    for (int i = 0; i < count; i++) {
      // Plain views stand in for the meter segments; only the background each property sets on
      // them is read back.
      views[i] = new View(app);
    }
    return views;
  }

  /** The resource name a drawable was loaded from. */
  private static String name(Drawable drawable) {
    // Robolectric records the resource id a drawable was created from, so assertions can use
    // resource names; a missing drawable becomes "none".
    return drawable == null ? "none"
        : RuntimeEnvironment.getApplication().getResources()
            .getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
  }

  /** The image's resource name, or "hidden". */
  private static String image(ImageView view) {
    // A view that is not visible reads as hidden whatever drawable it still holds, so visibility
    // is checked before the image.
    return view.getVisibility() == View.VISIBLE ? name(view.getDrawable()) : "hidden";
  }

  /** '#' for each segment whose background is an "on" drawable, '.' otherwise. */
  private static String lit(View... views) {
    StringBuilder text = new StringBuilder();
    for (View view : views) {
      // A null background names as "none" and so counts as dark.
      text.append(name(view.getBackground()).contains("_on") ? '#' : '.');
    }
    return text.toString();
  }

  private static String bar(int lit, int length) {
    char[] text = new char[length];
    Arrays.fill(text, '.');
    // The second fill overwrites the first lit places: bar(12, 32) is twelve '#' then twenty '.';
    // a lit above length throws.
    Arrays.fill(text, 0, lit, '#');
    return new String(text);
  }

  @Test
  public void audioMeterLightsTheDecibelBandsHoldsThePeakAndIsDarkUnlessLiveAndEncryptionMatches() {
    View[] s = views(32);
    // Only the 32 segments are checked; the leading view is passed but never read here.
    AudioLevelProperty property = new AudioLevelProperty(new View(app), s[0], s[1], s[2], s[3], s[4], s[5],
        s[6], s[7], s[8], s[9], s[10], s[11], s[12], s[13], s[14], s[15], s[16], s[17], s[18], s[19], s[20],
        s[21], s[22], s[23], s[24], s[25], s[26], s[27], s[28], s[29], s[30], s[31]);
    // Each level is louder than the last, so the peak stays inside the bar.
    int[][] levelAndSegments = {{-61, 1}, {-60, 2}, {-31, 11}, {-30, 12}, {-12, 21}, {-11, 21}, {-10, 22},
        {-1, 31}, {0, 32}};
    for (int[] pair : levelAndSegments) {
      property.updateVolatile(detailed(c -> c.afLevel = pair[0]));
      // From the table, -61 dB lights 1 segment and -60 lights 2, -31 lights 11 and -30 lights 12,
      // -12 and -11 both light 21, and 0 dB fills all 32; the message names the failing level.
      assertEquals(pair[0] + " dB", bar(pair[1], 32), lit(s));
    }
    // Index 27 is the last green segment and index 28 the first red one at full scale.
    assertEquals("audio_level_meter_green_on", name(s[27].getBackground()));
    assertEquals("audio_level_meter_red_on", name(s[28].getBackground()));
    // The 0 dB peak stays lit over nine quieter updates and gives way on the tenth.
    for (int i = 1; i <= 9; i++) {
      property.updateVolatile(detailed(c -> c.afLevel = -30));
      // The hold keeps the top segment, index 31, lit over a bar of 12: twelve '#', nineteen '.'
      // and a final '#'.
      assertEquals("update " + i, bar(12, 31) + "#", lit(s));
    }
    property.updateVolatile(detailed(c -> c.afLevel = -30));
    // The tenth quieter update drops the held peak, leaving the plain 12-segment bar.
    assertEquals(bar(12, 32), lit(s));

    // A sleeping transmitter counts as active.
    property.updateVolatile(detailed(c -> { c.afLevel = 0; c.powerSave = 3; }));
    // powerSave 3 at 0 dB still fills all 32 segments.
    assertEquals(bar(32, 32), lit(s));
    for (Consumer<Codes> failure : Arrays.<Consumer<Codes>>asList(c -> c.receiverActive = false,
        c -> c.powerSave = 0, c -> c.power = 0, c -> c.encryptionUnmatch = true)) {
      // The failure runs first and afLevel 0 after it, so the bar goes dark from the failure
      // alone, not from a quiet level; the held peak goes dark too.
      property.updateVolatile(detailed(failure.andThen(c -> c.afLevel = 0)));
      assertEquals(bar(0, 32), lit(s));
      property.updateVolatile(detailed(c -> c.afLevel = 0));
      // A live update at 0 dB straight after relights the whole bar, so the dark state leaves
      // nothing behind.
      assertEquals(bar(32, 32), lit(s));
    }
  }

  @Test
  public void rfMeterLightsTheSelectedBranchAndOneSegmentPerTenRssiAndGoesDarkWithPowerOff() {
    View[] a = views(9);
    View[] b = views(9);
    // a holds branch A's nine segments and b holds branch B's, in the order the constructor takes
    // them.
    RFLevelProperty property = new RFLevelProperty(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8],
        b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8]);
    // Index 0 shows the selected branch: diversity code 1 is A, 0 is B, anything else neither.
    int[][] diversityRssiAAndB = {{1, 72, 9}, {0, 109, 34}, {2, 80, 10}};
    // Indices 1 to 8 light one per ten RSSI, capped at eight: {1, 72, 9} lights A's lamp plus 7 on
    // A and none on B; {0, 109, 34} lights B's lamp, 8 on A and 3 on B; {2, 80, 10} lights no
    // lamp, 8 on A and 1 on B.
    String[] litAAndB = {"########. .........", ".######## ####.....", ".######## .#......."};
    for (int i = 0; i < 3; i++) {
      int[] codes = diversityRssiAAndB[i];
      property.updateVolatile(detailed(c -> { c.diversity = codes[0]; c.rssiA = codes[1]; c.rssiB = codes[2]; }));
      assertEquals(litAAndB[i], lit(a) + " " + lit(b));
    }
    property.updateVolatile(detailed(c -> { c.power = 0; c.rssiA = 90; c.rssiB = 90; }));
    // Power 0 darkens every segment and both branch lamps, even with RSSI 90 on each.
    assertEquals("......... .........", lit(a) + " " + lit(b));
  }

  @Test
  public void rfMeterSegmentsTakeTheirSizeFromTheMeterWhereverItSits() {
    RFLevelMeterView meter = new RFLevelMeterView(app);
    // Left and top are non-zero, so a right edge under 126 shows the segments are placed from the
    // view's own origin and width, not from its position.
    meter.layout(200, 40, 326, 72);
    float[] right = new float[1];
    meter.draw(new Canvas() {
      @Override
      public void drawRect(float left, float top, float r, float bottom, Paint paint) {
        // Keeping the largest right edge over all drawRect calls finds the outermost segment,
        // whatever order they are drawn in.
        right[0] = Math.max(right[0], r);
      }
    });
    // 126x32: segments 10.08 wide, 0.64 apart; the eighth ends at 95.84.
    assertEquals(95.84f, right[0], 0.01f);
  }

  @Test
  public void spinnerMadeInCodeStartsEmptyAndShowsTheNoDataMessage() {
    NoDataSpinner spinner = new NoDataSpinner(app);
    // Built from code with only a context, the spinner has no items.
    assertEquals(0, spinner.getCount());
    spinner.setNoData(true);
    // With no data set, toString gives the app's no_data string.
    assertEquals(app.getString(R.string.no_data), spinner.toString());
  }

  /** The y of the QL graph's newest point, and the x where its line starts. */
  private static float[] newestPoint(QLLevelMeterView meter) {
    float[] point = new float[2];
    meter.onDraw(new Canvas() {
      @Override
      public void drawRect(float left, float top, float right, float bottom, Paint paint) {
      }

      @Override
      public void drawLines(float[] points, Paint paint) {
        // points[0] and points[1] are the first point of the array; each drawLines call overwrites
        // both, so the last line drawn decides the result.
        point[0] = points[1];
        point[1] = points[0];
      }
    });
    return point;
  }

  @Test
  public void qlGraphAddsASampleEveryTenthUpdateZeroWhenEncryptionOrPowerFailsAndScrollsBetween() {
    QLLevelMeterView meter = new QLLevelMeterView(app);
    // Laying out before the property is made fixes the 900x140 size that the graph's coordinates
    // scale from.
    meter.layout(0, 0, 900, 140);
    QLLevelProperty property = new QLLevelProperty(meter);
    // Width 900: 100 px per sample, the newest line starting 100 px past the right edge.
    // Height 140: 10 px per unit, 0 at the top.
    Consumer<Codes> good = c -> c.ql = 5040;
    property.updateVolatile(detailed(good));
    assertEquals(0f, newestPoint(meter)[0], 0f);
    // Update 1 takes a sample: QL 5040 plots at the top, and its line starts at 1000.
    assertEquals(1000f, newestPoint(meter)[1], 0.01f);
    for (int i = 2; i <= 10; i++) {
      // Updates 2 to 10 carry QL 3540, which would plot at y 140.
      property.updateVolatile(detailed(c -> c.ql = 3540));
    }
    assertEquals(0f, newestPoint(meter)[0], 0f);
    // The newest point is still update 1's y-0 sample, only moved left from 1000 to 900, so
    // updates 2 to 10 took no sample.
    assertEquals(900f, newestPoint(meter)[1], 0.01f);
    for (Consumer<Codes> failure : Arrays.<Consumer<Codes>>asList(c -> c.encryptionUnmatch = true,
        c -> c.power = 0)) {
      // The failure runs after good, so QL stays 5040 and the zero sample on updates 11 and 21
      // comes from the failure alone.
      property.updateVolatile(detailed(good.andThen(failure)));
      // A zero sample plots at the bottom, y 140, in a fresh line starting at 1000.
      assertEquals(140f, newestPoint(meter)[0], 0f);
      assertEquals(1000f, newestPoint(meter)[1], 0.01f);
      for (int i = 2; i <= 10; i++) {
        // Nine good updates bring the count up to the next sampling update.
        property.updateVolatile(detailed(good));
      }
    }
    // Update 31 takes a sample; QL 4000 plots at y 120.
    property.updateVolatile(detailed(c -> c.ql = 4000));
    assertEquals(120f, newestPoint(meter)[0], 0f);
    // getYCoord is read directly: 6000 gives the top, and both 3540 and 3539 give the bottom, 140.
    int[][] qualityAndY = {{6000, 0}, {5039, 20}, {4940, 80}, {4540, 110}, {3540, 140}, {3539, 140}};
    for (int[] pair : qualityAndY) {
      assertEquals("QL " + pair[0], pair[1], meter.getYCoord(pair[0]));
    }
  }

  @Test
  public void linkQualityBatteryPowerAndSyncIconsPickTheirImageForTheState() {
    LinkQualityMeterView link = new LinkQualityMeterView(app);
    // Link, remote and power switch codes as StatusDecoder reads them, then the image.
    for (String row : new String[] {"2 1 1 link_quality_2_white", "0 1 1 link_quality_0_white",
        "1 1 1 link_quality_1_white", "3 1 1 link_quality_3_white", "4 1 1 link_quality_lost",
        "9 1 1 link_quality_lost", "3 1 0 link_quality_lost", "3 2 1 link_quality_lost", "3 0 1 hidden",
        "3 1 1 link_quality_3_white", "3 9 1 hidden"}) {
      String[] c = row.split(" ");
      // With remote 1 and power 1, link codes 0 to 3 pick a numbered white image and 4 or 9 pick
      // lost; power 0 or remote 2 give lost, and remote 0 or 9 hide the view. The repeated 3 1 1
      // row after a hidden one shows the view comes back.
      link.setLinkQuality(StatusDecoder.decodeLinkQuality(Integer.parseInt(c[0])),
          StatusDecoder.decodeRemoteSetting(Integer.parseInt(c[1])),
          StatusDecoder.decodeCommonStatusPowerSWState(Integer.parseInt(c[2])));
      assertEquals(row, c[3], image(link));
    }

    BatteryIndicatorView battery = new BatteryIndicatorView(app);
    BatteryLevelProperty property = new BatteryLevelProperty(battery);
    int[][] levelAndBars = {{100, 8}, {86, 8}, {85, 7}, {70, 6}, {55, 5}, {40, 4}, {30, 3}, {20, 2}, {10, 1},
        {0, 1}, {-1, 0}};
    for (int[] pair : levelAndBars) {
      // 100 and 86 show 8 bars and 85 shows 7, then one bar fewer per listed level down to 10,
      // which shows 1; 0 still shows 1 and only -1 shows none.
      property.updateVolatile(detailed(c -> c.battery = pair[0]));
      assertEquals(pair[0] + "%", "battery_" + pair[1] + "_white", image(battery));
    }
    property.updateVolatile(detailed(c -> { c.battery = 90; c.batteryLow = true; }));
    // batteryLow overrides a 90% level with the single red bar.
    assertEquals("battery_1_red", image(battery));
    property.updateVolatile(detailed(c -> c.powerSave = 3));
    // Each status is built fresh, so batteryLow is false again here; a sleeping transmitter hides
    // the icon.
    assertEquals("hidden", image(battery));
    property.updateVolatile(detailed(c -> c.metaSync = 0));
    // Lost meta sync shows the no-image icon instead of a level.
    assertEquals("battery_no_image", image(battery));
    property.updateVolatile(detailed(c -> c.power = 0));
    assertEquals("hidden", image(battery));

    TransmissionPowerIndicatorView power = new TransmissionPowerIndicatorView(app);
    String[] powerImages = {"low", "medium", "high", "undefined"};
    for (RFPowerStatus status : RFPowerStatus.values()) {
      power.setTransmissionPower(status);
      // powerImages is indexed by ordinal, so it must list one name per RFPowerStatus constant in
      // declaration order.
      assertEquals("transmitter_power_" + powerImages[status.ordinal()], image(power));
    }

    SyncSourceIndicatorView sync = new SyncSourceIndicatorView(app);
    // Source and lock codes, forced blink (word sync), image and blinking.
    for (String row : new String[] {"0 1 0 ext still", "0 0 0 int still", "2 0 0 ext blink", "2 1 0 ext still",
        "0 1 1 ext blink", "1 1 1 int still", "9 0 0 int still"}) {
      String[] c = row.split(" ");
      sync.setSyncSource(StatusDecoder.decodeSyncSource(Integer.parseInt(c[0])),
          StatusDecoder.decodeSyncSourceStatus(Integer.parseInt(c[1])), c[2].equals("1"));
      assertEquals(row, "sync_source_" + c[3] + " " + c[4],
          image(sync) + (sync.getAnimation() != null ? " blink" : " still"));
    }
  }

  /** Updates the lamp once per change and names its paint each time: red, amber or - (none). */
  @SafeVarargs
  private static String colours(AbstractProperty property, ErrorIndicatorView view, Consumer<Codes>... changes) {
    StringBuilder text = new StringBuilder();
    for (Consumer<Codes> change : changes) {
      property.updateVolatile(detailed(change));
      Paint paint = view.getPaint();
      // Paints are compared by identity with the view's own red, amber and background fields; any
      // other paint reads "?" and fails the comparison.
      text.append(paint == view.red ? "red " : paint == view.amber ? "amber " : paint == view.backgroundColor
          ? "- " : "? ");
    }
    return text.toString().trim();
  }

  @Test
  public void errorLampsColourOnlyWhileActivePoweredAndEncryptionMatches() {
    ErrorIndicatorView pk = new ErrorIndicatorView(app);
    // Only the first update, a peak on a live channel, is red; the empty change and each failure
    // leave the lamp at its background, though the peak flag is still set.
    assertEquals("red - - - - -", colours(new AFPeakProperty(pk), pk, c -> c.audioPeak = true, c -> { },
        c -> { c.audioPeak = true; c.encryptionUnmatch = true; }, c -> { c.audioPeak = true; c.power = 0; },
        c -> { c.audioPeak = true; c.powerSave = 0; }, c -> { c.audioPeak = true; c.receiverActive = false; }));
    RFErrorIndicatorView rf = new RFErrorIndicatorView(app);
    // rfLow alone and rfLow with rfOver are red, while rfOver alone is amber, so low outranks over
    // on this lamp; each failure clears the colour.
    assertEquals("red amber red - - - -", colours(new RFIndicatorProperty(rf), rf, c -> c.rfLow = true,
        c -> c.rfOver = true, c -> { c.rfOver = true; c.rfLow = true; }, c -> { },
        c -> { c.rfLow = true; c.receiverActive = false; }, c -> { c.rfLow = true; c.encryptionUnmatch = true; },
        c -> { c.rfOver = true; c.power = 0; }));
    // QL is red for a low QL and for lost meta sync alike.
    QLErrorIndicatorView ql = new QLErrorIndicatorView(app);
    assertEquals("red - red - - -", colours(new QLLowProperty(ql), ql, c -> c.qlLow = true, c -> { },
        c -> c.metaSync = 0, c -> { c.qlLow = true; c.encryptionUnmatch = true; },
        c -> { c.qlLow = true; c.receiverActive = false; }, c -> { c.metaSync = 0; c.power = 0; }));
  }

  /**
  * Sets the tile's lamps from the flags "over low ql pk bt" (1 set) unless null, and returns the
  * RF, QL, PK and BT lamps' upper and under colours: w white, g gray, o orange, r red.
  */
  private String lamps(DeviceIconView icon, boolean active, String flags, PowerSaveStatus powerSave) {
    if (flags != null) {
      boolean[] f = new boolean[5];
      for (int i = 0; i < 5; i++) {
        // Characters are read in the order over, low, ql, pk, bt; anything but '1' is false, and a
        // string shorter than five throws.
        f[i] = flags.charAt(i) == '1';
      }
      icon.setIndicatorStatus(app, active, f[0], f[1], f[2], f[3], f[4], powerSave);
    }
    StringBuilder text = new StringBuilder();
    for (String lamp : new String[] {"rf", "ql", "pk", "bt"}) {
      for (String part : new String[] {"_upper", "_under"}) {
        // Each lamp has an upper and an under view found by resource name, such as
        // device_icon_indicator_rf_upper; one without a resource background names as "none", and
        // charAt(9) then throws.
        int id = app.getResources().getIdentifier("device_icon_indicator_" + lamp + part, "id",
            app.getPackageName());
        // gradient_white, gradient_gray_upper, ...: the letter after "gradient_".
        text.append(name(icon.findViewById(id).getBackground()).charAt(9));
      }
      text.append(' ');
    }
    return text.toString().trim();
  }

  @Test
  public void tileLampsFollowTheFlagsWithRfOverFirstAndSleepWhitensPeakAndBattery() {
    DeviceIconView icon = new DeviceIconView(app);
    PowerSaveStatus awake = PowerSaveStatus.ACTIVE;
    // Before any setIndicatorStatus call, every lamp is white.
    assertEquals("ww ww ww ww", lamps(icon, false, null, awake));
    // With every flag set, RF shows orange for over rather than red for low, and QL, PK and BT are
    // red.
    assertEquals("oo rr rr rr", lamps(icon, true, "11111", awake));
    // Low alone turns RF red; flags that are off show gray on an active tile.
    assertEquals("rr gg gg gg", lamps(icon, true, "01000", awake));
    assertEquals("oo gg gg gg", lamps(icon, true, "10000", awake));
    // Sleep paints PK and BT white even with the PK flag set.
    assertEquals("oo gg ww ww", lamps(icon, true, "10010", PowerSaveStatus.SLEEP));
    // Waking repaints PK and BT though their flags did not change.
    assertEquals("oo gg rr gg", lamps(icon, true, "10010", awake));
    // An inactive tile is all white whatever its flags.
    assertEquals("ww ww ww ww", lamps(icon, false, "10111", awake));
    // The BT flag alone reddens only the BT lamp.
    assertEquals("gg gg gg rr", lamps(icon, true, "00001", awake));
  }

  @Test
  public void tileTurningActiveWhileAlreadyAsleepShowsPeakAndBatteryWhite() {
    DeviceIconView icon = new DeviceIconView(app);
    // This first call leaves the tile inactive and asleep.
    lamps(icon, false, "00000", PowerSaveStatus.SLEEP);
    // The same state reached while active (see the test above) shows PK and BT white.
    assertEquals("gg gg ww ww", lamps(icon, true, "00000", PowerSaveStatus.SLEEP));
  }

  @Test
  public void tileShowsTheImageAndBadgesOnlyWhenTallEnough() {
    DeviceIconView icon = new DeviceIconView(app);
    ImageView pairing = (ImageView) icon.findViewById(R.id.paringIcon);
    ImageView muting = (ImageView) icon.findViewById(R.id.mutingIcon);
    // Below the minimum height the transmitter image hides.
    icon.resizeContainer(60, 60);
    icon.setTransmitterType(app, true, TransmitterType.DWM_01, PowerSaveStatus.ACTIVE);
    // At height 60 the DWM_01 image stays hidden.
    assertEquals("hidden", image(icon.iconImage));
    icon.resizeContainer(82, 60);
    // The type is set again after the resize; at height 82 it shows device_mic.
    icon.setTransmitterType(app, true, TransmitterType.DWM_01, PowerSaveStatus.ACTIVE);
    assertEquals("device_mic", image(icon.iconImage));
    for (String row : new String[] {"PAIRED_LOST pairing_off", "PAIRED_OFF hidden", "PAIRING_NOW pairing_off",
        "PAIRED_ESTABLISH pairing_on"}) {
      icon.setPairingIcon(app, PairedStatus.valueOf(row.split(" ")[0]));
      // PAIRED_LOST and PAIRING_NOW both show pairing_off, PAIRED_OFF hides the badge, and only
      // PAIRED_ESTABLISH shows pairing_on.
      assertEquals(row, row.split(" ")[1], image(pairing));
    }
    icon.setMutingIcon(app, AFOutput.UNMUTING);
    // UNMUTING hides the muting badge.
    assertEquals("hidden", image(muting));
    // The 16 px badges hide in a 15 px tile and come back, with an unchanged status, at 16.
    for (int height : new int[] {60, 15, 16}) {
      icon.resizeContainer(height, 10);
      // Both statuses are set again after each resize, so the loop checks that visibility follows
      // the height: 60 and 16 show both badges, 15 hides both.
      icon.setPairingIcon(app, PairedStatus.PAIRED_ESTABLISH);
      icon.setMutingIcon(app, AFOutput.MUTING);
      assertEquals("at " + height, height == 15 ? "hidden hidden" : "pairing_on muting",
          image(pairing) + " " + image(muting));
    }
  }

  private static void pinch(ScalableGridView grid, float factor, int width, int height) {
    // The grid is the detector's listener, and the shadow fixes the scale factor, so onScale can
    // be called without touch events.
    ScaleGestureDetector detector = new ScaleGestureDetector(RuntimeEnvironment.getApplication(), grid);
    shadowOf(detector).setScaleFactor(factor);
    // onScale must report the event as handled.
    assertTrue(grid.onScale(detector));
    assertEquals("after " + factor, width + "x" + height, grid.getItemWidth() + "x" + grid.getItemHeight());
  }

  @Test
  public void gridPinchScalesHeightAgainstTheMaximumAndClampsToTheLayoutLimits() {
    View monitor = LayoutInflater.from(app).inflate(R.layout.monitor_layout, null);
    // Inflating the monitor layout gives the grid the item-size limits that its layout declares.
    ScalableGridView grid = (ScalableGridView) monitor.findViewById(R.id.gridView);
    grid.setAdapter(new ScalableGridViewAdapter(app, null));
    // The layout's limits at mdpi: width 100..400, height 60..200.
    grid.updateItemSize(1000, 10);
    // updateItemSize clamps each side to its limit: 1000x10 becomes 400x60.
    assertEquals("400x60", grid.getItemWidth() + "x" + grid.getItemHeight());
    grid.updateItemSize(50, 500);
    // 50x500 becomes 100x200.
    assertEquals("100x200", grid.getItemWidth() + "x" + grid.getItemHeight());
    // The pinches start from 400x100.
    grid.updateItemSize(400, 100);
    // New height = (height + 200) * factor - 200; new width = 4 * the height before.
    pinch(grid, 1.1f, 400, 130);
    // (130 + 200) * 0.5 - 200 = -35, clamped to 60; width 4 * 130 = 520, clamped to 400.
    pinch(grid, 0.5f, 400, 60);
    // (60 + 200) * 0.9 - 200 = 34, clamped to 60; width 4 * 60 = 240.
    pinch(grid, 0.9f, 240, 60);
    // (60 + 200) * 1.5 - 200 = 190; width 4 * 60 = 240, so the width lags the height by one pinch.
    pinch(grid, 1.5f, 240, 190);
    // (190 + 200) * 2 - 200 = 580, clamped to 200; width 4 * 190 = 760, clamped to 400.
    pinch(grid, 2f, 400, 200);
  }
}
