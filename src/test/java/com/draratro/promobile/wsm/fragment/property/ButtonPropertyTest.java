/*
 * Tests for the detail page's setting buttons and for DetailedDeviceModel's setters, each run
 * against a status built from raw codes. model() parses BASE plus overrides into a DetailedStatus
 * and injects it through the package-private setStatus. buttons() builds all fifteen button
 * properties and runs them through initialise, setModel and updateStatic. The tests then read
 * which buttons are enabled, which select-dialog items are marked, which choices are offered and
 * what codes the setters return. setUp configures the receivers' channel tables through
 * Phone.receivers and opens the connection before any model is built.
 */
package com.draratro.promobile.wsm.fragment.property;

import static com.draratro.bprl.dwxcomms.data.ReceiverChannel.CHANNEL1;
import static com.draratro.bprl.dwxcomms.data.ReceiverChannel.CHANNEL2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.InternalSG;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.bprl.dwxcomms.data.PowerSWLock;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.promobile.wsm.DWXModel;
import com.draratro.promobile.wsm.DWXModelFactory;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.Phone;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.util.DWXSettingManager;
import com.draratro.promobile.wsm.util.ReadOnlyModeManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules of the detail page's setting buttons and of DetailedDeviceModel's setters, on
 * DetailedStatus objects built from raw codes, with the channel tables from the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonPropertyTest {

    /** A paired, synced, powered bodypack on MIC input; every setting allowed. Raw codes. */
    private static final String BASE = "active=1 sync=0 attA=0 attB=0 dcOut=0 delay=0 txType=1 analogOut=0 link=3 "
            + "remote=1 rfPower=2 rfPowerValue=10 powerSave=1 input=1 lcf=0 att=0 phantom=1 sg=0 swLock=0 "
            + "power=1 metaSync=1 afOutput=3 canSet=1";

    /**
     * Folder handed to Phone.receivers; JUnit makes a new one for each test and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Plain activity used as context for every button and for its select dialogs.
     */
    private Activity activity;
    private DWXModel dwxModel;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
        // r0 ch1 has 48 V, r0 ch2 not; r1 refuses every command.
        Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.phantomTable=3\nr0.ch1.attInfo=0,12,0x94\n"
                + "r0.ch1.inputTable=0x13\nr0.ch2.attInfo=0,3,0x85\nr1.ip=127.0.0.3\nr1.refuse=1\n"
                + "r1.ch1.attInfo=0,6,3\n");
        activity = Phone.launch(Activity.class, new Intent()).get();
        dwxModel = DWXModelFactory.getModel(activity);
        // The read-only mode manager is attached before the connection is opened.
        dwxModel.setReadOnlyModeManager(new ReadOnlyModeManager(activity));
        assertTrue(dwxModel.initializeConnection(activity));
        // Read mode is off, so the expected disabled lists come only from the status codes and
        // tables.
        DWXSettingManager.setReadMode(false);
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    @Test
    public void buttonsAreDisabledWhereTheTransmitterStateOrTheTablesForbidTheSetting() throws Exception {
        // With BASE unchanged, all fifteen buttons are enabled.
        assertEquals("[]", disabled(0, CHANNEL1, "").toString());
        // The power code fills two arguments of the status in model(), and power=0 disables the
        // nine transmitter-side buttons.
        assertEquals("[PowerSave, RFPower, InputLevel, TxAtt, LCF, PhantomPower, InternalSG, AFOutput, PowerSWLock]",
                disabled(0, CHANNEL1, "power=0").toString());
        // Compared with power=0, metaSync=0 leaves PowerSave and AFOutput enabled.
        assertEquals("[RFPower, InputLevel, TxAtt, LCF, PhantomPower, InternalSG, PowerSWLock]",
                disabled(0, CHANNEL1, "metaSync=0").toString());
        // link=4 disables the same buttons as power=0 except AFOutput.
        assertEquals("[PowerSave, RFPower, InputLevel, TxAtt, LCF, PhantomPower, InternalSG, PowerSWLock]",
                disabled(0, CHANNEL1, "link=4").toString());
        // canSet=0 disables the other six buttons, those not disabled by power=0.
        assertEquals("[BALOutput, AntAttA, AntAttB, AntDCOut, SyncSource]", disabled(0, CHANNEL1, "canSet=0").toString());
        // A hand-held mic has no input level; Tx ATT is for MIC input only; AF output needs a function.
        assertEquals("[InputLevel]", disabled(0, CHANNEL1, "txType=5").toString());
        assertEquals("[TxAtt]", disabled(0, CHANNEL1, "input=2").toString());
        assertEquals("[AFOutput]", disabled(0, CHANNEL1, "afOutput=1").toString());
        // 48 V needs bit 2 of the phantom table and a phantom function.
        assertEquals("[PhantomPower]", disabled(0, CHANNEL2, "").toString());
        assertEquals("[PhantomPower]", disabled(0, CHANNEL1, "phantom=0").toString());
    }

    @Test
    public void selectDialogMarksTheCurrentValueOnly() throws Exception {
        // Every code is moved off its BASE value, so a mark that stays on the default item fails.
        DetailedDeviceModel model = model(0, CHANNEL1, "sync=2 attA=2 dcOut=1 delay=1 analogOut=1 rfPower=4 "
                + "rfPowerValue=50 powerSave=3 lcf=100 att=4 phantom=2 sg=1 swLock=1 afOutput=2");
        for (AbstractButtonProperty property : buttons(model)) {
            // The click opens the button's select dialog, which ShadowDialog returns as the
            // latest.
            property.propertyView.performClick();
            ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_item_list);
            List<String> marked = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                String item = ((TextView) list.getChildAt(i)).getText().toString();
                // A marked item ends with a space and a full-width asterisk, two characters that
                // are cut off.
                if (item.endsWith(" ＊")) {
                    marked.add(item.substring(0, item.length() - 2));
                }
            }
            String text = ((TextView) property.propertyView).getText().toString();
            // Exactly one item is marked, and it equals the text the button shows.
            assertEquals(property.getClass().getSimpleName(), Arrays.asList(text), marked);
        }
    }

    @Test
    public void txAttStepsAndInputLevelsFollowTheChannelTables() throws Exception {
        // Step with bit 7 is in tenths of a dB, at least 1: 0x94 is 2 dB, 0x85 is 1 dB.
        assertEquals("[0, 2, 4, 6, 8, 10, 12]", choices(new TxAttButtonProperty(new Button(activity), activity),
                model(0, CHANNEL1, "")).toString());
        assertEquals("[0, 1, 2, 3]", choices(new TxAttButtonProperty(new Button(activity), activity),
                model(0, CHANNEL2, "")).toString());
        // r1's table is 0,6,3, and the expected list shows the 3 taken as whole dB.
        assertEquals("[0, 3, 6]", choices(new TxAttButtonProperty(new Button(activity), activity),
                model(1, CHANNEL1, "")).toString());
        // Input table bits 1, 2, 4 and 0x10: MIC, LINE +4 dBu, LINE -20 dBu, AES3.
        assertEquals("[MIC, LINE_PLUS_4_DBU, AES3]", choices(new InputLevelButtonProperty(new Button(activity),
                activity), model(0, CHANNEL1, "")).toString());
        assertEquals("[MIC, LINE_PLUS_4_DBU, LINE_MINUS_20_DBU]", choices(new InputLevelButtonProperty(
                new Button(activity), activity), model(0, CHANNEL2, "")).toString());
    }

    @Test
    public void modelSettersReturnSixForTheCurrentValueAndAskTheDeviceOtherwise() throws Exception {
        // r1 refuses commands, so a value that reaches the device gives 5.
        DetailedDeviceModel m = model(1, CHANNEL1, "");
        // new String makes objects distinct from the status's names, so the setter must compare by
        // content for the result to be 6.
        int[] same = {m.setReceiverName(new String("RX")), m.setTransmitterName(new String("TX")),
                m.setPowerSaveStatus(PowerSaveStatus.ACTIVE), m.setAntAttA(AntennaAttenuator.ANTENNA_ATT_0_DB),
                m.setAntAttB(AntennaAttenuator.ANTENNA_ATT_0_DB), m.setAntDCOut(AntennaDCOutput.ANTENNA_DCOUT_OFF),
                m.setSyncSource(SyncSource.SYNC_SOURCE_AUTO), m.setDelayAdjust(DelayAdjust.DELAY_ADJUST_OFF),
                m.setAFOutput(AFOutput.UNMUTING), m.setAnalogOutput(AnalogOutputLevel.MIC),
                m.setRFPower(RFPowerStatus.MID), m.setInputLevel(InputLevelStatus.MIC),
                m.setPhantomStatus(PhantomStatus.OFF), m.setInternalSG(InternalSG.OFF),
                m.setPowerSWLock(PowerSWLock.UNLOCK), m.setLowCutFilterFrequency(0), m.setTxAttDB(0)};
        int[] changed = {m.setReceiverName("RX2"), m.setTransmitterName("TX2"),
                m.setPowerSaveStatus(PowerSaveStatus.SLEEP), m.setAntAttA(AntennaAttenuator.ANTENNA_ATT_5_DB),
                m.setAntAttB(AntennaAttenuator.ANTENNA_ATT_5_DB), m.setAntDCOut(AntennaDCOutput.ANTENNA_DCOUT_9V),
                m.setSyncSource(SyncSource.SYNC_SOURCE_EXTERNAL), m.setDelayAdjust(DelayAdjust.DELAY_ADJUST_ON),
                m.setAFOutput(AFOutput.MUTING), m.setAnalogOutput(AnalogOutputLevel.LINE),
                m.setRFPower(RFPowerStatus.HIGH), m.setInputLevel(InputLevelStatus.LINE_PLUS_4_DBU),
                m.setPhantomStatus(PhantomStatus.ON), m.setInternalSG(InternalSG.ON_1KHZ),
                m.setPowerSWLock(PowerSWLock.LOCK), m.setLowCutFilterFrequency(100), m.setTxAttDB(3)};
        // Seventeen setters are called; arrays are compared through toString so a failure shows
        // every code.
        int[] six = new int[17];
        int[] five = new int[17];
        Arrays.fill(six, 6);
        Arrays.fill(five, 5);
        assertEquals(Arrays.toString(six), Arrays.toString(same));
        assertEquals(Arrays.toString(five), Arrays.toString(changed));
    }

    /** A detail model of the channel whose latest polled status has the given raw codes. */
    private DetailedDeviceModel model(int connection, ReceiverChannel channel, String changes) throws Exception {
        Map<String, Integer> v = new HashMap<>();
        // The overrides follow BASE, so HashMap.put lets them win, e.g. power=0 replaces power=1.
        // Integer.decode also reads hex such as 0x94.
        for (String pair : (BASE + " " + changes).trim().split(" +")) {
            v.put(pair.split("=")[0], Integer.decode(pair.split("=")[1]));
        }
        // canSet fills the last five boolean arguments.
        boolean canSet = v.get("canSet") == 1;
        int power = v.get("power");
        DetailedStatus status = new DetailedStatus(true, true, v.get("active") == 1, false, connection, 1,
                v.get("sync"), 1, v.get("attA"), v.get("attB"), v.get("dcOut"), (byte) 1, 2, v.get("delay"), "RX",
                v.get("txType").byteValue(), "TX", false, false, false, false, false, false, false, 1, 60, 50, 5040,
                -20, (byte) 0, 3, 1, v.get("analogOut"), v.get("link"), v.get("remote"), 80, v.get("rfPower"),
                v.get("rfPowerValue"), v.get("powerSave"), v.get("input"), v.get("lcf"), v.get("att"),
                v.get("phantom"), 0, 0, v.get("sg"), v.get("swLock"), power, v.get("metaSync"), v.get("afOutput"),
                power, 36, canSet, canSet, canSet, canSet, canSet);
        // The model gets an empty property list; the buttons are set up on it by buttons().
        DetailedDeviceModel model = new DetailedDeviceModel(dwxModel, connection, channel, new ArrayList<>());
        // setStatus is how a poll hands the model its status; it is package-private.
        Method setStatus = DetailedDeviceModel.class.getDeclaredMethod("setStatus", DetailedStatus.class);
        // setStatus is package-private, so it is reached by reflection.
        setStatus.setAccessible(true);
        setStatus.invoke(model, status);
        return model;
    }

    /** The 15 setting buttons of a detail page, set up on the model and drawn as the page does. */
    private List<AbstractButtonProperty> buttons(DetailedDeviceModel model) {
        // The order of this list is the order of the names in disabled() results.
        List<AbstractButtonProperty> buttons = Arrays.asList(new PowerSaveButtonProperty(new Button(activity), activity),
                new RFPowerButtonProperty(new Button(activity), activity),
                new InputLevelButtonProperty(new Button(activity), activity),
                new TxAttButtonProperty(new Button(activity), activity),
                new LCFButtonProperty(new Button(activity), activity),
                new PhantomPowerButtonProperty(new Button(activity), activity),
                new InternalSGButtonProperty(new Button(activity), activity),
                new BALOutputButtonProperty(new Button(activity), activity),
                new AntAttAButtonProperty(new Button(activity), activity),
                new AntAttBButtonProperty(new Button(activity), activity),
                new AntDCOutButtonProperty(new Button(activity), activity),
                new SyncSourceButtonProperty(new Button(activity), activity),
                new DelayAdjustButtonProperty(new Button(activity), activity),
                new AFOutputButtonProperty(new Button(activity), activity),
                new PowerSWLockButtonProperty(new Button(activity), activity));
        for (AbstractButtonProperty button : buttons) {
            // The same three steps in the same order as the page, so the enabled state and text
            // match what the page shows.
            button.initialise(model);
            button.setModel(model);
            button.updateStatic(model);
        }
        return buttons;
    }

    private List<String> disabled(int connection, ReceiverChannel channel, String changes) throws Exception {
        List<String> names = new ArrayList<>();
        for (AbstractButtonProperty button : buttons(model(connection, channel, changes))) {
            if (!button.propertyView.isEnabled()) {
                // The class name minus ButtonProperty, e.g. TxAttButtonProperty becomes TxAtt.
                names.add(button.getClass().getSimpleName().replace("ButtonProperty", ""));
            }
        }
        return names;
    }

    private static List<Object> choices(AbstractButtonProperty property, DetailedDeviceModel model) {
        // The model is set first because setSelectHashMap builds the choices from it; the expected
        // lists depend on the map's key order.
        property.setModel(model);
        property.setSelectHashMap();
        return new ArrayList<>(property.mSelectHashmap.keySet());
    }
}
