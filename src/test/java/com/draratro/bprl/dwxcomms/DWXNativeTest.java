/*
 * Tests how receiver status codes decode, how SimpleStatus holds back inactive reports, and how
 * DWXNative merges polled lists, sends settings, maps command results and answers table queries.
 * PlainRules runs on plain JUnit and needs no Android class. The Robolectric class loads a
 * receiver description through Phone before each test, connects a fresh DWXNative, and lets the
 * tests rewrite the description between calls. The connection continuance limit and enabled flag
 * are static and shared by every status object. Each nested class therefore restores them after
 * every test, so one test's settings cannot leak into the next.
 */
package com.draratro.bprl.dwxcomms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.draratro.bprl.dwxcomms.data.*;
import com.draratro.promobile.wsm.DWXModel;
import com.draratro.promobile.wsm.DWXModelFactory;
import com.draratro.promobile.wsm.Phone;

import java.io.File;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The status codes, DWXNative's encode and merge rules and the connection continuance. */
@RunWith(Enclosed.class)
public class DWXNativeTest {

    /** Rules that touch no Android class. */
    public static class PlainRules {

        /**
         * Runs after every PlainRules test because the continuance settings are static. Limit 0
         * with continuance enabled is the state that the hold-back test's first assertion expects:
         * nothing is held back.
         */
        @After
        public void restoreContinuance() {
            SimpleStatus.setConnectionContinuanceLimit(0);
            SimpleStatus.setConnectionContinuanceEnabled(true);
        }

        /**
         * Checks every listed code first: code i must decode to byCode[i]. Then four codes outside
         * the table must give the fallback. The fallback's class name labels each failure, so it
         * must not be null. For example, decodeMetaSync lists two codes: 0 gives SYNC_LOST and 1
         * gives SYNC, while 2, −1 and both int extremes give the fallback SYNC_LOST.
         */
        private static void assertDecodes(IntFunction<Object> decoder, Object fallback, Object... byCode) {
            for (int code = 0; code < byCode.length; code++) {
                assertEquals(fallback.getClass().getSimpleName() + " " + code, byCode[code], decoder.apply(code));
            }
            // The probes are −1, the first code past the table, and the int extremes, so a decoder
            // that indexes an array without a bounds check would fail here.
            for (int code : new int[] {-1, byCode.length, Integer.MAX_VALUE, Integer.MIN_VALUE}) {
                assertEquals(fallback.getClass().getSimpleName() + " " + code, fallback, decoder.apply(code));
            }
        }

        @Test
        public void decodersMapTheirListedCodesAndFallBackForAllOthers() {
            // LinkQuality lists codes 0 to 4, and 4 is LINK_LOST.
            assertDecodes(StatusDecoder::decodeLinkQuality, LinkQuality.LINK_QUALITY_UNDEFINED,
                    LinkQuality.LINK_QUALITY_LEVEL_0, LinkQuality.LINK_QUALITY_LEVEL_1,
                    LinkQuality.LINK_QUALITY_LEVEL_2, LinkQuality.LINK_QUALITY_LEVEL_3, LinkQuality.LINK_QUALITY_LINK_LOST);
            // Code 2 sits inside the table yet decodes to UNDEFINED, so a listed entry may equal
            // the fallback. The table maps 0 to NO_DATA, 1 to ACTIVE and 3 to SLEEP.
            assertDecodes(StatusDecoder::decodePowerSaveStatus, PowerSaveStatus.UNDEFINED,
                    PowerSaveStatus.NO_DATA, PowerSaveStatus.ACTIVE, PowerSaveStatus.UNDEFINED, PowerSaveStatus.SLEEP);
            // Here the fallback is SYNC_LOST rather than an undefined value, so code 0 and any
            // unknown code read the same.
            assertDecodes(StatusDecoder::decodeMetaSync, MetaSync.SYNC_LOST, MetaSync.SYNC_LOST, MetaSync.SYNC);
            assertDecodes(StatusDecoder::decodeAFOutput, AFOutput.UNDEFINED,
                    AFOutput.UNDEFINED, AFOutput.NO_FUNCTION, AFOutput.MUTING, AFOutput.UNMUTING);
            // Codes 0 and 3 are both UNDEFINED. Only 1, 2 and 4 give LOW, MID and HIGH.
            assertDecodes(StatusDecoder::decodeRFPowerStatus, RFPowerStatus.UNDEFINED,
                    RFPowerStatus.UNDEFINED, RFPowerStatus.LOW, RFPowerStatus.MID, RFPowerStatus.UNDEFINED, RFPowerStatus.HIGH);
            assertDecodes(StatusDecoder::decodeDelayAdjust, DelayAdjust.DELAY_ADJUST_UNDEFINED,
                    DelayAdjust.DELAY_ADJUST_OFF, DelayAdjust.DELAY_ADJUST_ON);
            assertDecodes(StatusDecoder::decodeSyncSource, SyncSource.SYNC_SOURCE_UNDEFINED,
                    SyncSource.SYNC_SOURCE_AUTO, SyncSource.SYNC_SOURCE_INTERNAL, SyncSource.SYNC_SOURCE_EXTERNAL);
            assertDecodes(StatusDecoder::decodeSyncSourceStatus, SyncSourceStatus.UNDEFINED,
                    SyncSourceStatus.UNLOCK, SyncSourceStatus.LOCK);
            assertDecodes(StatusDecoder::decodeAntennaDCOut, AntennaDCOutput.ANTENNA_DCOUT_UNDEFINED,
                    AntennaDCOutput.ANTENNA_DCOUT_OFF, AntennaDCOutput.ANTENNA_DCOUT_9V, AntennaDCOutput.ANTENNA_DCOUT_12V);
            assertDecodes(StatusDecoder::decodeAntennaAttenuator, AntennaAttenuator.ANTENNA_ATT_UNDEFINED,
                    AntennaAttenuator.ANTENNA_ATT_0_DB, AntennaAttenuator.ANTENNA_ATT_5_DB, AntennaAttenuator.ANTENNA_ATT_10_DB);
            // Code 1 is CHANNEL1 and code 2 is CHANNEL2, so the wire code equals the channel
            // number, and 0 is UNKNOWN_CHANNEL.
            assertDecodes(StatusDecoder::decodeReceiverChannel, ReceiverChannel.UNKNOWN_CHANNEL,
                    ReceiverChannel.UNKNOWN_CHANNEL, ReceiverChannel.CHANNEL1, ReceiverChannel.CHANNEL2);
            assertDecodes(StatusDecoder::decodeEncryptionMode, EncryptionMode.UNDEFINED,
                    EncryptionMode.UNDEFINED, EncryptionMode.OFF, EncryptionMode.PASSWORD, EncryptionMode.SECURE_KEY);
            assertDecodes(StatusDecoder::decodeAnalogOutputLevel, AnalogOutputLevel.UNDEFINED,
                    AnalogOutputLevel.MIC, AnalogOutputLevel.LINE);
            // The wire order is reversed against the enum.
            assertDecodes(StatusDecoder::decodeDiversitySel, DiversitySel.UNDEFINED, DiversitySel.B_BRANCH, DiversitySel.A_BRANCH);
            assertDecodes(StatusDecoder::decodeRemoteSetting, RemoteSetting.UNDEFINED,
                    RemoteSetting.OFF, RemoteSetting.ON, RemoteSetting.PAIRING);
            // Five codes are listed, with 0 UNDEFINED and 1 to 4 the real input levels.
            assertDecodes(StatusDecoder::decodeInputLevelStatus, InputLevelStatus.UNDEFINED, InputLevelStatus.UNDEFINED,
                    InputLevelStatus.MIC, InputLevelStatus.LINE_PLUS_4_DBU, InputLevelStatus.LINE_MINUS_20_DBU, InputLevelStatus.AES3);
            assertDecodes(StatusDecoder::decodePhantomStatus, PhantomStatus.UNDEFINED,
                    PhantomStatus.NO_FUNCTION, PhantomStatus.OFF, PhantomStatus.ON);
            // The first eight UnbalOutAtt constants are taken in declaration order, so codes 0 to
            // 7 decode to the constant with that ordinal. The cast passes the copy as the varargs
            // array itself, not as one element.
            assertDecodes(StatusDecoder::decodeUnbalOutAtt, UnbalOutAtt.ATT_UNDEFINED,
                    (Object[]) Arrays.copyOf(UnbalOutAtt.values(), 8));
            assertDecodes(StatusDecoder::decodeGroundLift, GroundLift.UNDEFINED, GroundLift.GROUND, GroundLift.LIFT);
            assertDecodes(StatusDecoder::decodeInternalSG, InternalSG.UNDEFINED, InternalSG.OFF, InternalSG.ON_1KHZ);
            assertDecodes(StatusDecoder::decodePowerSWLock, PowerSWLock.UNDEFINED, PowerSWLock.UNLOCK, PowerSWLock.LOCK);
            assertDecodes(StatusDecoder::decodePowerSWState, PowerSWState.UNDEFINED, PowerSWState.OFF, PowerSWState.ON);
            assertDecodes(StatusDecoder::decodeCommonStatusPowerSWState, CommonStatusPowerSWState.UNDEFINED,
                    CommonStatusPowerSWState.OFF, CommonStatusPowerSWState.ON);
            // A byte: 0 is UNKNOWN, every unlisted byte (0x7F and negatives too) RESERVED.
            TransmitterType[] types = {TransmitterType.UNKNOWN, TransmitterType.DWT_B01, TransmitterType.DWT_P01,
                TransmitterType.DWT_B01E, TransmitterType.DWT_P01E, TransmitterType.DWM_01, TransmitterType.DWM_02,
                TransmitterType.DWT_B01N, TransmitterType.DWM_02N, TransmitterType.DWM_03N};
            // decodeTransmitterType takes a byte, so each code goes through a cast. Codes 0 to 9
            // map in the order of the array above.
            for (int code = 0; code < types.length; code++) {
                assertEquals(types[code], StatusDecoder.decodeTransmitterType((byte) code));
            }
            // As bytes, 0x80 is −128 and 0xFF is −1, while 10 and 0x7F are the positive codes just
            // past and at the top of the range.
            for (int code : new int[] {10, 0x7F, 0x80, 0xFF}) {
                assertEquals("code " + code, TransmitterType.RESERVED, StatusDecoder.decodeTransmitterType((byte) code));
            }
        }

        /**
         * Builds a SimpleStatus in which only the active flag (first argument) and transmitter
         * name (seventh) vary. Every other argument is fixed, so the assertions read just these
         * two.
         */
        private static SimpleStatus status(boolean active, String tx) {
            return new SimpleStatus(active, true, 0, 1, "RX", (byte) 1, tx, false, false, false, false, false, false,
                    0, 3, (byte) 1, 2, 3, 1, 1, 1, 3, 1, 36);
        }

        /**
         * Passes the same fixed values through update(…), as a new poll of the same receiver
         * would. Each call counts as one report towards the hold-back limit.
         */
        private static void report(SimpleStatus status, boolean active, String tx) {
            status.update(active, true, 0, 1, "RX", (byte) 1, tx, false, false, false, false, false, false,
                    0, 3, (byte) 1, 2, 3, 1, 1, 1, 3, 1, 36);
        }

        /**
         * The transmitter name is checked with the flag because a held-back report must leave
         * every value alone, not just the active flag.
         */
        private static void assertShows(SimpleStatus status, boolean active, String tx) {
            assertEquals(active, status.isReceiverActive());
            assertEquals(tx, status.getTransmitterName());
        }

        /**
         * Every report below except the copy at the end counts towards the limit. The trace
         * follows that count.
         */
        @Test
        public void simpleStatusHoldsBackInactiveReportsUpToTheLimitWhileEnabled() {
            // Limit 0 here comes from restoreContinuance, not from this test.
            SimpleStatus fresh = status(true, "A");
            report(fresh, false, "B");
            assertShows(fresh, false, "B"); // limit 0 holds nothing back

            // With limit 3, up to three inactive reports in a row are ignored whole.
            SimpleStatus.setConnectionContinuanceLimit(3);
            SimpleStatus status = status(true, "A");
            // Reports B0 to B2 bring the count to 1, 2 and 3, and each is held back, so the last
            // active report "A" still shows.
            for (int i = 0; i < 3; i++) {
                report(status, false, "B" + i);
                assertShows(status, true, "A");
            }
            // C is the fourth inactive report (count 4 > 3), so it is applied.
            report(status, false, "C");
            assertShows(status, false, "C");
            // At the limit, further inactive reports are applied until an active one resets it.
            report(status, false, "D");
            assertShows(status, false, "D");
            // The active report E is applied and resets the count to 0. F1 and F2 then bring it to
            // 1 and 2, and both are held back.
            report(status, true, "E");
            report(status, false, "F1");
            report(status, false, "F2");
            assertShows(status, true, "E");

            // Disabled: applied at once, and the count starts again.
            SimpleStatus.setConnectionContinuanceEnabled(false);
            // While disabled, G is applied despite being inactive, and the count is reset.
            report(status, false, "G");
            assertShows(status, false, "G");
            // After re-enabling, I0 to I2 count 1, 2 and 3 and are held back. What stays shown is
            // G, itself inactive: hold-back keeps the last applied report whatever its flag.
            SimpleStatus.setConnectionContinuanceEnabled(true);
            for (int i = 0; i < 3; i++) {
                report(status, false, "I" + i);
                assertShows(status, false, "G");
            }
            // I3 is the fourth, so it is applied.
            report(status, false, "I3");
            assertShows(status, false, "I3");

            // A copy from another status is applied without hold-back and leaves the count alone.
            status = status(true, "J");
            // K is held back and brings the count to 1.
            report(status, false, "K");
            // update(SimpleStatus) copies L in whole, and the count stays at 1.
            status.update(status(false, "L"));
            assertShows(status, false, "L");
            // N1 and N2 bring the count to 2 and 3 and are held back. N3 makes 4 and is applied,
            // which shows that the copy neither reset nor advanced the count.
            report(status, false, "N1");
            report(status, false, "N2");
            assertShows(status, false, "L");
            report(status, false, "N3");
            assertShows(status, false, "N3");
        }
    }

    /** DWXNative with its native calls answered by the device stand-in. */
    @RunWith(RobolectricTestRunner.class)
    public static class ThroughTheDeviceStandIn {

        /**
         * Gives Phone.receivers a new folder for each test, so descriptions cannot carry over
         * between tests.
         */
        @Rule
        public TemporaryFolder folder = new TemporaryFolder();

        /**
         * A new DWXNative is created and connected in setUp, so each test starts with fresh
         * working lists.
         */
        private DWXNative dwx;
        /**
         * These hold the static limits found before the test, so tearDown can put them back even
         * after the model test changes them.
         */
        private int simpleLimit;
        private int detailedLimit;

        /** Receiver 0 accepts commands, receiver 1 refuses them. */
        private static final String RECEIVERS = "r0.ip=127.0.0.2\nr0.ch1.tx=ONE\nr0.ch2.tx=TWO\n"
                + "r0.ch2.inputTable=0x17\nr0.ch2.phantomTable=3\n"
                + "r1.ip=127.0.0.3\nr1.refuse=1\nr1.ch1.tx=THREE\nr1.ch2.tx=FOUR\n";

        /**
         * Phone is reset before anything reads the limits or the description. The description
         * exists before DWXNative is built, and the connection must succeed before any poll or
         * command below.
         */
        @Before
        public void setUp() throws Exception {
            Phone.reset();
            simpleLimit = SimpleStatus.getConnectionContinuanceLimit();
            detailedLimit = DetailedStatus.getConnectionContinuanceLimit();
            Phone.receivers(folder, RECEIVERS);
            dwx = new DWXNative();
            assertTrue(dwx.initializeConnection("127.0.0.1", 0, "127.0.0.255", true));
        }

        /**
         * The static limits are restored before Phone.finish, so no later test sees this test's
         * limits.
         */
        @After
        public void tearDown() {
            SimpleStatus.setConnectionContinuanceLimit(simpleLimit);
            DetailedStatus.setConnectionContinuanceLimit(detailedLimit);
            Phone.finish();
        }

        /**
         * Entries are identified by connection index and channel, the keys that
         * getSimpleStatusList matches on.
         */
        private static void assertEntry(SimpleStatus status, int connection, ReceiverChannel channel, String tx) {
            assertEquals(connection, status.getConnectionIndex());
            assertEquals(channel, status.getChannelNumber());
            assertEquals(tx, status.getTransmitterName());
        }

        @Test
        public void simpleStatusListIsMergedIntoTheCallersListByConnectionAndChannel() throws Exception {
            // The caller owns this list. getSimpleStatusList fills it and returns the same object,
            // not a new list.
            List<SimpleStatus> list = new ArrayList<>();
            assertSame(list, dwx.getSimpleStatusList(list));
            // Two receivers with two channels each give four entries.
            assertEquals(4, list.size());
            // The entries handed out are separate objects from the working list's, so the caller
            // can keep and reorder them across polls.
            assertNotSame(dwx.workSimpleStatusList.get(0), list.get(0));
            // Keeps the original objects, so later checks can prove entries were updated in place
            // rather than replaced.
            List<SimpleStatus> first = new ArrayList<>(list);
            // The app sorts its list; matches go by connection and channel, not by position.
            Collections.reverse(list);
            // The new description has only receiver 0, with new transmitter names.
            Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.tx=UNO\nr0.ch2.tx=DOS\n");
            assertSame(list, dwx.getSimpleStatusList(list));
            // After the merge the reversed order is kept and each slot holds the same object as
            // before. Position i holds first.get(3 − i).
            for (int i = 0; i < 4; i++) {
                assertSame(first.get(3 - i), list.get(i));
            }
            assertEntry(first.get(0), 0, ReceiverChannel.CHANNEL1, "UNO");
            assertEntry(first.get(1), 0, ReceiverChannel.CHANNEL2, "DOS");
            // Receiver 1 is no longer reported but stays.
            assertEntry(first.get(2), 1, ReceiverChannel.CHANNEL1, "THREE");
            assertEntry(first.get(3), 1, ReceiverChannel.CHANNEL2, "FOUR");

            // Receiver 2 is new, so its two entries are appended after the existing four, channel
            // 1 first. Receiver 0's first entry takes its original name back in place.
            Phone.receivers(folder, RECEIVERS + "r2.ip=127.0.0.4\nr2.ch1.tx=FIVE\nr2.ch2.tx=SIX\n");
            dwx.getSimpleStatusList(list);
            assertEquals(6, list.size());
            assertEntry(first.get(0), 0, ReceiverChannel.CHANNEL1, "ONE");
            assertEntry(list.get(4), 2, ReceiverChannel.CHANNEL1, "FIVE");
            assertEntry(list.get(5), 2, ReceiverChannel.CHANNEL2, "SIX");
            // Appended entries are copies too, not the working list's objects.
            assertNotSame(dwx.workSimpleStatusList.get(4), list.get(4));

            // A failing native poll gives null and leaves the list as it was.
            Phone.receivers(folder, "r0.ip=127.0.0.2\nr0.ch1.group=twelve\n");
            assertNull(dwx.getSimpleStatusList(list));
            // Nothing is half merged: all six entries keep their size and values from the last
            // good poll.
            assertEquals(6, list.size());
            assertEntry(list.get(4), 2, ReceiverChannel.CHANNEL1, "FIVE");
        }

        /**
         * Sets each value and then reads it back before the next one, so each read reflects only
         * that one command. A setter must return true exactly when the value's name lacks
         * "UNDEFINED". Accepted values are read from a fresh detailed status of connection 0, so a
         * value that comes back unchanged proves the code sent is the one the receiver reports.
         * Refused values are not read back.
         */
        private <E extends Enum<E>> void assertSettable(E[] values, Predicate<E> set,
                Function<DetailedStatus, E> read, ReceiverChannel channel) {
            for (E value : values) {
                boolean undefined = value.name().contains("UNDEFINED");
                assertEquals(value.toString(), !undefined, set.test(value));
                if (!undefined) {
                    assertEquals(value, read.apply(dwx.getDetailedStatus(0, channel)));
                }
            }
        }

        /**
         * All channel settings below go to channel 2, so channel 1 can then be checked for changes
         * that leaked across channels.
         */
        @Test
        public void settingsAreSentAsTheCodesTheReceiverReportsBack() {
            ReceiverChannel ch2 = ReceiverChannel.CHANNEL2;
            assertSettable(RemoteSetting.values(), v -> dwx.setRemoteSetting(0, ch2, v), DetailedStatus::getRemoteSetting, ch2);
            assertSettable(AFOutput.values(), v -> dwx.setAFOutput(0, ch2, v), DetailedStatus::getAFOutput, ch2);
            assertSettable(AnalogOutputLevel.values(), v -> dwx.setAnalogOutputLevel(0, ch2, v),
                    DetailedStatus::getAnalogOutputLevel, ch2);
            // NO_DATA is left out of this list. Its name lacks "UNDEFINED", so assertSettable
            // would expect the setter to accept it.
            assertSettable(new PowerSaveStatus[] {PowerSaveStatus.SLEEP, PowerSaveStatus.ACTIVE, PowerSaveStatus.UNDEFINED},
                    v -> dwx.setPowerSaveStatus(0, ch2, v), DetailedStatus::getPowerSaveStatus, ch2);
            assertSettable(EncryptionMode.values(), v -> dwx.setEncryptionMode(0, ch2, v), DetailedStatus::getEncryptionMode, ch2);
            assertSettable(RFPowerStatus.values(), v -> dwx.setRFPowerStatus(0, ch2, v), DetailedStatus::getRfPowerStatus, ch2);
            // NO_FUNCTION is left out here in the same way.
            assertSettable(new PhantomStatus[] {PhantomStatus.ON, PhantomStatus.OFF, PhantomStatus.UNDEFINED},
                    v -> dwx.setPhantomStatus(0, ch2, v), DetailedStatus::getPhantomStatus, ch2);
            // Input level is set through setTxMicLineSelect but read back as getInputLevelStatus.
            assertSettable(InputLevelStatus.values(), v -> dwx.setTxMicLineSelect(0, ch2, v),
                    DetailedStatus::getInputLevelStatus, ch2);
            // Channel 1 kept its own settings.
            DetailedStatus ch1 = dwx.getDetailedStatus(0, ReceiverChannel.CHANNEL1);
            // These are channel 1's values from a description that sets nothing for it, so they
            // must be untouched by the channel 2 commands above.
            assertEquals(RemoteSetting.ON, ch1.getRemoteSetting());
            assertEquals(EncryptionMode.OFF, ch1.getEncryptionMode());
            assertEquals(RFPowerStatus.MID, ch1.getRfPowerStatus());
            assertEquals(InputLevelStatus.MIC, ch1.getInputLevelStatus());

            // The remaining settings take no channel and apply to the whole receiver, so channel
            // 1's detailed status is used to read them back.
            ReceiverChannel ch = ReceiverChannel.CHANNEL1;
            assertSettable(AntennaDCOutput.values(), v -> dwx.setAntennaDCOutput(0, v), DetailedStatus::getAntDCOut, ch);
            assertSettable(SyncSource.values(), v -> dwx.setSyncSource(0, v), DetailedStatus::getSyncSource, ch);
            // The A and B attenuations are set in one call. Each pass fixes the other branch at 0
            // dB, so an UNDEFINED value in either position is refused.
            assertSettable(AntennaAttenuator.values(), v -> dwx.setAntennaAttenuation(0, v, AntennaAttenuator.ANTENNA_ATT_0_DB),
                    DetailedStatus::getAntAttA, ch);
            assertSettable(AntennaAttenuator.values(), v -> dwx.setAntennaAttenuation(0, AntennaAttenuator.ANTENNA_ATT_0_DB, v),
                    DetailedStatus::getAntAttB, ch);
        }

        @Test
        public void commandResultsPassThroughExceptUnknownCodesWhichBecomeError() throws Exception {
            // E_RET_NORMAL goes with the new value actually reaching the receiver, as the
            // read-back shows.
            assertEquals(CommandResult.E_RET_NORMAL, dwx.setDelayAdjust(0, DelayAdjust.DELAY_ADJUST_ON));
            assertEquals(DelayAdjust.DELAY_ADJUST_ON, dwx.getDetailedStatus(0, ReceiverChannel.CHANNEL1).getDelayAdjust());
            // An UNDEFINED value is answered with E_RET_ERROR.
            assertEquals(CommandResult.E_RET_ERROR, dwx.setDelayAdjust(0, DelayAdjust.DELAY_ADJUST_UNDEFINED));
            // Receiver 1's description refuses commands, and that refusal also surfaces as
            // E_RET_ERROR.
            assertEquals(CommandResult.E_RET_ERROR, dwx.setDelayAdjust(1, DelayAdjust.DELAY_ADJUST_OFF));

            // changeToCommandResult is private, so it is reached through reflection. invoke boxes
            // the int it returns, and the expected ints are boxed to match.
            Method change = DWXNative.class.getDeclaredMethod("changeToCommandResult", int.class);
            change.setAccessible(true);
            // Only the native codes 0..4 pass; NO_CHANGE (6) is the app's own code, not the receiver's.
            int[] codes = {0, 1, 2, 3, 4, CommandResult.E_RET_NO_CHANGE, -1, 7, Integer.MAX_VALUE};
            // Codes 0 to 4 come back unchanged. E_RET_NO_CHANGE (6), −1, 7 and Integer.MAX_VALUE
            // all become 5, the E_RET_ERROR code.
            int[] results = {0, 1, 2, 3, 4, 5, 5, 5, 5};
            for (int i = 0; i < codes.length; i++) {
                assertEquals("code " + codes[i], results[i], change.invoke(dwx, codes[i]));
            }
        }

        @Test
        public void tablesAreConvertedAndOtherChannelsAreAnsweredWithoutANativeCall() throws Exception {
            // The LCF table comes back as 16 values: 0, then 20 to 100 in steps of 10, then 120 to
            // 220 in steps of 20.
            assertEquals(Arrays.asList(0, 20, 30, 40, 50, 60, 70, 80, 90, 100, 120, 140, 160, 180, 200, 220),
                    dwx.getLcfTable(0, ReceiverChannel.CHANNEL1));
            // From here on every native call throws, so only answers made in Java get through.
            System.setProperty(ShadowDWXNative.FILE_PROPERTY, new File(folder.getRoot(), "missing").getPath());
            assertThrows(UncheckedIOException.class, () -> dwx.getTxAttInfo(0, ReceiverChannel.CHANNEL1));
            ReceiverChannel unknown = ReceiverChannel.UNKNOWN_CHANNEL;
            // For UNKNOWN_CHANNEL no exception escapes, so these answers are built in Java: zero
            // attenuation, empty lists and zero tables.
            TxAttInfo att = dwx.getTxAttInfo(0, unknown);
            assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(att.getMin(), att.getMax(), att.getStep()));
            assertTrue(dwx.getRfPowerTable(0, unknown).isEmpty());
            assertTrue(dwx.getLcfTable(0, unknown).isEmpty());
            assertEquals(0, dwx.getInputLevelTable(0, unknown));
            assertEquals(0, dwx.getPhantomTable(0, unknown));
            // getDetailedStatus is the exception: it rejects the unknown channel with
            // InvalidParameterException instead of answering.
            assertThrows(InvalidParameterException.class, () -> dwx.getDetailedStatus(0, unknown));
        }

        /**
         * The model reads connection state from the WifiManager, so this swaps its connection info
         * for one whose supplicant state is COMPLETED or DISCONNECTED.
         */
        private static void wifiConnected(boolean connected) {
            WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSupplicantState(connected ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
            shadowOf(wifiManager).setConnectionInfo(info);
        }

        /**
         * Each call polls once for both the simple and the detailed lists, so each call counts as
         * one report for each status class. Joining flag and name into one string makes a failure
         * show both.
         */
        private static void assertShows(DWXModel model, boolean active, String tx) {
            model.updateSimpleStatus();
            model.updateDetailedStatus(0, ReceiverChannel.CHANNEL1);
            SimpleStatus simple = model.getSimpleStatusList().get(0);
            DetailedStatus detailed = model.getDetailedStatus(0, ReceiverChannel.CHANNEL1);
            assertEquals("simple", active + " " + tx, simple.isReceiverActive() + " " + simple.getTransmitterName());
            assertEquals("detailed", active + " " + tx, detailed.isReceiverActive() + " " + detailed.getTransmitterName());
        }

        /**
         * The static limits set here are restored by tearDown.
         */
        @Test
        public void modelKeepsTheLastActiveStatusForLimitPollsOnlyWhileWifiIsConnected() throws Exception {
            // Limit 2 for both classes means up to two inactive polls in a row are held back.
            SimpleStatus.setConnectionContinuanceLimit(2);
            DetailedStatus.setConnectionContinuanceLimit(2);
            DWXModel model = DWXModelFactory.getModel(RuntimeEnvironment.getApplication());
            String active = "r0.ip=127.0.0.2\nr0.ch1.tx=ONE\n";
            String inactive = "r0.ip=127.0.0.2\nr0.active=0\nr0.ch1.tx=GONE\n";
            Phone.receivers(folder, active);
            assertShows(model, true, "ONE");
            // The first two inactive polls are held back and "ONE" stays; the third is applied.
            Phone.receivers(folder, inactive);
            assertShows(model, true, "ONE");
            assertShows(model, true, "ONE");
            assertShows(model, false, "GONE");
            // An active poll shows at once and resets both counts.
            Phone.receivers(folder, active);
            assertShows(model, true, "ONE");
            Phone.receivers(folder, inactive);
            // This is one inactive poll, count 1, so it is still held back.
            assertShows(model, true, "ONE");
            assertTrue(SimpleStatus.isConnectionContinuanceEnabled());
            assertTrue(DetailedStatus.isConnectionContinuanceEnabled());

            // With Wi-Fi disconnected, the next poll turns continuance off in both classes. "GONE"
            // shows at once although only one of the two allowed polls was used.
            wifiConnected(false);
            assertShows(model, false, "GONE");
            assertFalse(SimpleStatus.isConnectionContinuanceEnabled());
            assertFalse(DetailedStatus.isConnectionContinuanceEnabled());
            // After reconnection the active report shows again.
            Phone.receivers(folder, active);
            wifiConnected(true);
            assertShows(model, true, "ONE");
        }
    }
}
