/*
 * Tests DWXModel as DWXModelFactory builds it, with its native calls answered from the receiver
 * description that Phone writes. The areas covered are Wi-Fi-gated connection, TCP socket holds,
 * link and destination lookup tables, setters and their refusals, group, channel, band, pairing
 * and encryption, scans, snapshots, and the error log of the grid adapter. setUp resets Phone and
 * writes the description before fetching the model, and most tests call connect first. The
 * detailed and simple helpers poll before each read, so every read sees the receiver's current
 * state rather than an earlier poll. Receiver 1 refuses commands, which gives each check a failing
 * counterpart.
 */
package com.draratro.promobile.wsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.draratro.bprl.dwxcomms.ChannelMetadata;
import com.draratro.bprl.dwxcomms.ChannelScanResults;
import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.ShadowDWXNative;
import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.bprl.dwxcomms.SnapshotStats;
import com.draratro.bprl.dwxcomms.data.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import com.draratro.promobile.wsm.adapter.ScalableGridViewAdapter;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** DWXModel as the app builds it, talking to the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DWXModelTest {

    private static final ReceiverChannel CH1 = ReceiverChannel.CHANNEL1;
    private static final ReceiverChannel CH2 = ReceiverChannel.CHANNEL2;

    /** Receiver 0 (CE) accepts commands, receiver 1 (U) refuses them, receiver 2 is inactive. */
    private static final String RECEIVERS = "r0.ip=127.0.0.2\nr0.simuke=36\n"
            + "r0.ch1.tx=VOCAL\nr0.ch1.channel=3\nr0.ch1.rssiA=72\nr0.ch1.pairing=VOCAL,SPARE\nr0.ch1.password=SECRET\n"
            + "r0.ch2.tx=GUITAR\nr0.ch2.channel=7\nr0.ch2.rssiB=55\n"
            + "r1.ip=127.0.0.3\nr1.simuke=23\nr1.refuse=1\n"
            + "r2.ip=127.0.0.4\nr2.active=0\n";

    /**
     * Gives each test its own folder for the description and for the snapshot files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application application;
    private DWXModel model;

    /**
     * Phone is reset before the description is written, and the model is fetched only after both.
     */
    @Before
    public void setUp() throws Exception {
        Phone.reset();
        Phone.receivers(folder, RECEIVERS);
        application = RuntimeEnvironment.getApplication();
        model = DWXModelFactory.getModel(application);
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    /**
     * Asserting success here keeps a failed connection from showing up later as a misleading
     * setter or poll failure.
     */
    private void connect() {
        assertTrue(model.initializeConnection(application));
    }

    /**
     * getDetailedStatus alone returns the last polled value, so the update comes first.
     */
    private DetailedStatus detailed(int connection, ReceiverChannel channel) {
        model.updateDetailedStatus(connection, channel);
        return model.getDetailedStatus(connection, channel);
    }

    /**
     * Looks entries up by connection and channel because list order is not fixed. fail throws, so
     * the final return exists only for the compiler.
     */
    private SimpleStatus simple(int connection, ReceiverChannel channel) {
        model.updateSimpleStatus();
        for (SimpleStatus status : model.getSimpleStatusList()) {
            if (status.getConnectionIndex() == connection && status.getChannelNumber() == channel) {
                return status;
            }
        }
        fail("no status of " + connection + " " + channel);
        return null;
    }

    /**
     * Wi-Fi enabling and supplicant state are set separately, so a test can make either one fail
     * alone.
     */
    private void wifi(boolean enabled, SupplicantState state) {
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(state);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    @Test
    public void initializeConnectionNeedsConnectedWifiAndWaitsTheDurationAfterEachAttempt() {
        // Wi-Fi is disabled although the supplicant state is COMPLETED, and that alone refuses the
        // connection.
        wifi(false, SupplicantState.COMPLETED);
        assertFalse(model.initializeConnection(application));
        // Wi-Fi is enabled but still associating, which is refused as well.
        wifi(true, SupplicantState.ASSOCIATING);
        assertFalse(model.initializeConnection(application));
        // The device was never asked to connect.
        assertFalse(model.reinitialiseConnection());

        // A failed attempt also starts the wait.
        model.setInitializingDuration(60_000);
        // Wi-Fi is now fully connected, but the earlier failed attempts started a 60-second wait
        // that has not elapsed, so both calls are refused.
        wifi(true, SupplicantState.COMPLETED);
        assertFalse(model.initializeConnection(application));
        assertFalse(model.reinitialiseConnection());
        // A zero duration lets the attempt through at once.
        model.setInitializingDuration(0);
        assertTrue(model.initializeConnection(application));
        assertTrue(model.reinitialiseConnection());
        // Three receivers with two channels each give six entries. The inactive receiver 2 is
        // listed too.
        model.updateSimpleStatus();
        assertEquals(6, model.getSimpleStatusList().size());
        // A successful attempt also starts the wait, so an immediate second attempt is refused.
        model.setInitializingDuration(60_000);
        assertFalse(model.initializeConnection(application));
    }

    @Test
    public void tcpSocketStaysEnabledWhileAnyHolderCountsIt() {
        assertFalse(ShadowDWXNative.isTcpSocketEnabled());
        // A release without a hold is ignored, so the next hold enables the socket.
        model.decrementTCPSocketReferenceCount();
        // The count goes from 0 to 1, which enables the socket.
        model.incrementTCPSocketReferenceCount();
        assertTrue(ShadowDWXNative.isTcpSocketEnabled());
        model.incrementTCPSocketReferenceCount();
        // Two holds minus one release leave the count at 1, so the socket stays enabled.
        model.decrementTCPSocketReferenceCount();
        assertTrue(ShadowDWXNative.isTcpSocketEnabled());
        // The count returns to 0, which disables the socket.
        model.decrementTCPSocketReferenceCount();
        assertFalse(ShadowDWXNative.isTcpSocketEnabled());
    }

    @Test
    public void pairedStatusAndDestinationCodeFollowTheirTables() {
        // With remote ON, every link quality except LINK_LOST and UNDEFINED counts as established.
        // PAIRING overrides link quality, and OFF, UNDEFINED and null all give PAIRED_OFF.
        for (LinkQuality quality : LinkQuality.values()) {
            boolean lost = quality == LinkQuality.LINK_QUALITY_LINK_LOST || quality == LinkQuality.LINK_QUALITY_UNDEFINED;
            assertEquals(quality.toString(), lost ? PairedStatus.PAIRED_LOST : PairedStatus.PAIRED_ESTABLISH,
                    model.getPairedStatus(quality, RemoteSetting.ON));
            assertEquals(PairedStatus.PAIRING_NOW, model.getPairedStatus(quality, RemoteSetting.PAIRING));
            for (RemoteSetting off : new RemoteSetting[] {RemoteSetting.OFF, RemoteSetting.UNDEFINED, null}) {
                assertEquals(PairedStatus.PAIRED_OFF, model.getPairedStatus(quality, off));
            }
        }

        // These are the expected destinations for each simuke code that has one. Every other code,
        // from −1 to 300, must give UNKNOWN.
        Map<Integer, DestinationCode> codes = new HashMap<>();
        for (int code : new int[] {3, 6, 101, 105, 110, 114, 115, 116}) {
            codes.put(code, DestinationCode.J);
        }
        for (int code : new int[] {23, 24, 29, 30}) {
            codes.put(code, DestinationCode.U);
        }
        for (int code : new int[] {36, 40, 44, 48, 53}) {
            codes.put(code, DestinationCode.CE);
        }
        codes.put(132, DestinationCode.CN);
        for (int code = -1; code <= 300; code++) {
            assertEquals("code " + code, codes.getOrDefault(code, DestinationCode.UNKNOWN),
                    model.getDestinationCodeFromSimukeCode(code));
        }
        // The description gives receiver 0 simuke 36 and receiver 1 simuke 23, which map to CE and
        // U.
        connect();
        assertEquals(DestinationCode.CE, model.getDestinationCodeFromSimukeCode(model.getSimukeCode(0)));
        assertEquals(DestinationCode.U, model.getDestinationCodeFromSimukeCode(model.getSimukeCode(1)));
    }

    @Test
    public void settersReportZeroWhenTheReceiverTakesTheValueAndFiveWhenItRefuses() {
        connect();
        // Each setter takes the connection index, so the same list is run against the accepting
        // receiver 0 and the refusing receiver 1.
        List<IntUnaryOperator> setters = Arrays.asList(
                ci -> model.setAntDCOut(ci, AntennaDCOutput.ANTENNA_DCOUT_12V),
                ci -> model.setAntennaAttenuation(ci, AntennaAttenuator.ANTENNA_ATT_5_DB, AntennaAttenuator.ANTENNA_ATT_10_DB),
                ci -> model.setSyncSource(ci, SyncSource.SYNC_SOURCE_EXTERNAL),
                ci -> model.setDelayAdjust(ci, DelayAdjust.DELAY_ADJUST_ON),
                ci -> model.setAFOutput(ci, CH1, AFOutput.MUTING),
                ci -> model.setAnalogOutput(ci, CH1, AnalogOutputLevel.LINE),
                ci -> model.setPowerSave(ci, CH1, PowerSaveStatus.SLEEP),
                ci -> model.setReceiverName(ci, "RIGHT"),
                ci -> model.setTransmitterName(ci, CH1, "SINGER"),
                ci -> model.setRFPower(ci, CH1, RFPowerStatus.HIGH),
                ci -> model.setInputLevel(ci, CH1, InputLevelStatus.LINE_PLUS_4_DBU),
                ci -> model.setPhantomStatus(ci, CH1, PhantomStatus.OFF),
                ci -> model.setInternalSG(ci, CH1, InternalSG.ON_1KHZ),
                ci -> model.setPowerSWLock(ci, CH1, PowerSWLock.LOCK),
                ci -> model.setTxAtt(ci, CH1, 9),
                ci -> model.setLCF(ci, CH1, 100));
        for (int i = 0; i < setters.size(); i++) {
            // 0 means the receiver took the value, and 5 is the E_RET_ERROR code that a refusal
            // becomes.
            assertEquals("setter " + i, 0, setters.get(i).applyAsInt(0));
            assertEquals("setter " + i, 5, setters.get(i).applyAsInt(1));
        }
        // One poll after all the setters shows that their values stuck on receiver 0.
        DetailedStatus status = detailed(0, CH1);
        assertEquals("RIGHT", status.getReceiverName());
        assertEquals("SINGER", status.getTransmitterName());
        assertEquals(9, status.getATTStatus());
        assertEquals(100, status.getLCF());
        assertEquals(InternalSG.ON_1KHZ, status.getInternalSG());
        assertEquals(PowerSWLock.LOCK, status.getPowerSWLock());

        // UNDEFINED sends nothing: no refusal, no change.
        assertEquals(0, model.setInternalSG(1, CH1, InternalSG.UNDEFINED));
        assertEquals(0, model.setPowerSWLock(1, CH1, PowerSWLock.UNDEFINED));
        assertEquals(0, model.setInternalSG(0, CH1, InternalSG.UNDEFINED));
        assertEquals(0, model.setPowerSWLock(0, CH1, PowerSWLock.UNDEFINED));
        // Receiver 0 still holds ON_1KHZ and LOCK, so the UNDEFINED calls changed nothing.
        status = detailed(0, CH1);
        assertEquals(InternalSG.ON_1KHZ, status.getInternalSG());
        assertEquals(PowerSWLock.LOCK, status.getPowerSWLock());
        // Defined values do get through, and both settings change back.
        assertEquals(0, model.setInternalSG(0, CH1, InternalSG.OFF));
        assertEquals(0, model.setPowerSWLock(0, CH1, PowerSWLock.UNLOCK));
        status = detailed(0, CH1);
        assertEquals(InternalSG.OFF, status.getInternalSG());
        assertEquals(PowerSWLock.UNLOCK, status.getPowerSWLock());
    }

    @Test
    public void groupChannelBandRemotePairingAndEncryptionReachTheReceiver() {
        connect();
        // Only the low 8 bits of the channel are sent: 300 becomes 44.
        assertTrue(model.setGroup(0, CH1, (byte) 4, 300));
        assertTrue(model.setChannel(0, CH2, (byte) 2, 9, 1));
        // Each detailed call polls again; both reads see the same group and channel.
        assertEquals(Arrays.asList(4, 44), Arrays.asList((int) detailed(0, CH1).getChannelGroupIndex(),
                detailed(0, CH1).getChannelSettingIndex()));
        // Channel 2's values are read through the simple list, which shows that both status kinds
        // carry them.
        SimpleStatus ch2 = simple(0, CH2);
        assertEquals(Arrays.asList(2, 9), Arrays.asList(ch2.getChannelGroupIndex(), ch2.getChannelSettingIndex()));
        assertFalse(model.setGroup(1, CH1, (byte) 1, 1));

        // The band applies to the whole receiver, so it shows on channel 2's detailed status and
        // on channel 1's simple status.
        assertTrue(model.setBand(0, (byte) 3));
        assertEquals(3, detailed(0, CH2).getBandCode());
        assertEquals(3, simple(0, CH1).getBandCode());
        assertFalse(model.setBand(1, (byte) 3));

        // With remote OFF, the paired status is PAIRED_OFF whatever the link quality.
        assertTrue(model.setRemoteSetting(0, CH1, RemoteSetting.OFF));
        DetailedStatus status = detailed(0, CH1);
        assertEquals(PairedStatus.PAIRED_OFF, model.getPairedStatus(status.getLinkQuality(), status.getRemoteSetting()));
        assertTrue(model.setRemoteSetting(0, CH1, RemoteSetting.PAIRING));
        status = detailed(0, CH1);
        assertEquals(PairedStatus.PAIRING_NOW, model.getPairedStatus(status.getLinkQuality(), status.getRemoteSetting()));
        assertFalse(model.setRemoteSetting(1, CH1, RemoteSetting.ON));

        // The pairing list comes from the description. UNKNOWN_CHANNEL gives an empty list rather
        // than an error.
        assertEquals(Arrays.asList("VOCAL", "SPARE"), model.getPairingList(0, CH1));
        assertTrue(model.getPairingList(0, ReceiverChannel.UNKNOWN_CHANNEL).isEmpty());
        // Selecting index 1 of the list makes SPARE the channel's transmitter.
        assertTrue(model.setPairingSelect(0, CH1, 1, "SPARE"));
        assertEquals("SPARE", detailed(0, CH1).getTransmitterName());
        // Index 2 is past the two-entry list, so the selection is refused.
        assertFalse(model.setPairingSelect(0, CH1, 2, "OTHER"));
        assertTrue(model.sendGPCHToTransmitter(0, CH1));
        assertFalse(model.sendGPCHToTransmitter(1, CH1));

        // The password is read from the description, and the password set below is read back the
        // same way.
        assertEquals("SECRET", model.getEncryptionPassword(0, CH1));
        assertTrue(model.setEncryptionMode(0, CH1, EncryptionMode.PASSWORD));
        assertEquals(EncryptionMode.PASSWORD, detailed(0, CH1).getEncryptionMode());
        assertTrue(model.setEncryptionPassword(0, CH1, "NEWKEY"));
        assertEquals("NEWKEY", model.getEncryptionPassword(0, CH1));
        assertFalse(model.setEncryptionMode(1, CH1, EncryptionMode.OFF));
    }

    /**
     * Each entry is written as "index:level", so a whole scan compares as one list.
     */
    private static List<String> levels(ChannelScanResults results) {
        List<String> levels = new ArrayList<>();
        for (ChannelMetadata channel : results.getChannelMetadataList()) {
            levels.add(channel.getChannelIndex() + ":" + channel.getRfLevel());
        }
        return levels;
    }

    @Test
    public void scansReportTheLevelOfEachChannelInTheScannedRange() {
        connect();
        // No scan has been started yet, so the results report no success.
        assertFalse(model.nativeGetChannelScanResults(0, CH1).isSuccess());
        // The range is channels 1 to 8 inclusive, so eight entries come back.
        assertTrue(model.nativeStartClearChannelScan(0, CH1, (byte) 1, (byte) 8));
        ChannelScanResults results = model.nativeGetChannelScanResults(0, CH1);
        assertTrue(results.isSuccess());
        assertFalse(results.isCancelled());
        // Channel 3 is receiver 0's channel 1 (72), channel 7 its channel 2 (60); the U receiver
        // and the inactive one are not heard.
        assertEquals(Arrays.asList("1:0", "2:0", "3:72", "4:0", "5:0", "6:0", "7:60", "8:0"), levels(results));
        // A spectrum scan over 6 to 7 returns just those two channels. The 125 and 1000 arguments
        // are not checked here.
        assertTrue(model.nativeStartSpectrumScan(0, CH2, (byte) 6, (byte) 7, 125, 1000));
        assertEquals(Arrays.asList("6:0", "7:60"), levels(model.nativeGetChannelScanResults(0, CH2)));
        // A start channel above the end channel is refused, as is any scan on the refusing
        // receiver.
        assertFalse(model.nativeStartClearChannelScan(0, CH1, (byte) 5, (byte) 4));
        assertFalse(model.nativeStartClearChannelScan(1, CH1, (byte) 1, (byte) 8));
    }

    /**
     * Comparing the two arrays as strings makes a failure print all five counts at once.
     */
    private static void assertStats(SnapshotStats stats, int... counts) {
        assertEquals(Arrays.toString(counts), Arrays.toString(new int[] {stats.getReceiverCount(),
                stats.getActiveReceiverCount(), stats.getActiveTransmitterCount(), stats.getPairedTransmitterCount(),
                stats.getChangeCount()}));
    }

    @Test
    public void snapshotsRecordTheReceiversAndReadingOneBackRestoresThem() throws Exception {
        File file = new File(folder.getRoot(), "snapshot.properties");
        // Before connecting, neither taking nor writing a snapshot succeeds.
        assertFalse(model.takeSnapshot());
        assertFalse(model.writeSnapshot(file.getPath()));
        connect();
        assertTrue(model.takeSnapshot());
        // Slots, active receivers' channels, active transmitters, remote ON, changed settings.
        assertStats(model.getSnapshotStats(), 6, 4, 4, 6, 0);
        // Two settings changed after the snapshot bring the change count from 0 to 2.
        assertTrue(model.setBand(0, (byte) 3));
        assertTrue(model.setRemoteSetting(0, CH1, RemoteSetting.OFF));
        assertStats(model.getSnapshotStats(), 6, 4, 4, 6, 2);
        assertTrue(model.writeSnapshot(file.getPath()));

        // With false, the read fills the stats but applies nothing: the change count stays 2 and
        // the band stays 3.
        assertTrue(model.readSnapshot(file.getPath(), false));
        assertStats(model.getReadStats(), 6, 4, 4, 6, 2);
        assertEquals(3, detailed(0, CH1).getBandCode());
        // With true, the snapshot's values are applied: the change count drops to 0, and the band
        // and remote setting return to 1 and ON.
        assertTrue(model.readSnapshot(file.getPath(), true));
        assertStats(model.getReadStats(), 6, 4, 4, 6, 0);
        DetailedStatus status = detailed(0, CH1);
        assertEquals(1, status.getBandCode());
        assertEquals(RemoteSetting.ON, status.getRemoteSetting());
        // A file that does not exist fails the read.
        assertFalse(model.readSnapshot(new File(folder.getRoot(), "missing").getPath(), true));
    }

    @Test
    public void lookupErrorInThePolledListIsLoggedWithItsStackTrace() throws Exception {
        connect();
        // Builds the same chain the app builds, from the polled list through the view model to the
        // adapter's list of active cells.
        model.updateSimpleStatus();
        model.updateActiveSimpleStatus();
        MonitorViewModel viewModel = new MonitorViewModel(model);
        viewModel.updateActiveReceiverList();
        ScalableGridViewAdapter adapter = new ScalableGridViewAdapter(application, viewModel);
        adapter.updateActiveList();
        // Collects every event the adapter's logger emits while the appender is attached.
        List<LoggingEvent> events = Collections.synchronizedList(new ArrayList<>());
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                events.add(event);
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        Logger logger = Logger.getLogger(ScalableGridViewAdapter.class);
        logger.addAppender(appender);
        Object item;
        // The finally block detaches the appender even if getItem throws, so no other test
        // receives these events.
        try {
            // One past the active cells: the lookup fails and a null status stands in.
            item = adapter.getItem(adapter.getCount());
        } finally {
            logger.removeAppender(appender);
        }
        // The failed lookup returns a NullSimpleStatus instead of propagating the exception.
        assertTrue(item instanceof NullSimpleStatus);
        // Exactly one ERROR event is expected, with the IndexOutOfBoundsException attached as its
        // throwable, the form that logger.error(message, e) in LogUtility.outputStackTrace
        // produces.
        assertEquals(1, events.size());
        assertEquals(Level.ERROR, events.get(0).getLevel());
        assertTrue(events.get(0).getThrowableInformation().getThrowable() instanceof IndexOutOfBoundsException);
    }
}
