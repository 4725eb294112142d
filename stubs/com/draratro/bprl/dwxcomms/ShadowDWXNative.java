/*
 * Stand-in for the maker's native library "dwxcomms" and the wireless-microphone receivers behind
 * it: a Robolectric shadow of DWXNative that answers every private native call* method from
 * simulated receivers read from a settings file. Nothing is sent over a network.
 */
package com.draratro.bprl.dwxcomms;

import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentChannel;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentInfo;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentReceiver;
import com.draratro.bprl.dwxcomms.data.TxAttInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

/**
 * Robolectric shadow of {@link DWXNative}, registered with shadows= in robolectric.properties.
 * <p>
 * The receivers come from a properties file: {@value #DEFAULT_FILE}, or the file named by the
 * system property {@value #FILE_PROPERTY}, read relative to the working directory. Receiver n
 * (0, 1, ... up to the first without an ip) has connection index n and the keys rn.FIELD; its
 * channels 1 and 2 have the keys rn.ch1.FIELD and rn.ch2.FIELD. A key left out takes its value
 * from {@link #DEFAULTS}. Codes are those StatusDecoder reads and DWXNative's encode methods send.
 * <p>
 * All state is static, shared by every DWXNative instance; tests call {@link #reset()}.
 */
@Implements(value = DWXNative.class, isInAndroidSdk = false)
public class ShadowDWXNative {

    /** System property naming another settings file. */
    public static final String FILE_PROPERTY = "dwx.receivers";

    /** Settings file used when the system property is not set. */
    public static final String DEFAULT_FILE = "stubs/receivers.properties";

    /** Channel number of the receiver-wide keys; DWXNative only sends 0 (unknown), 1 and 2. */
    private static final int RX = -1;

    /** Values of the keys a settings file leaves out; text keys (ip, name, tx, ...) are empty. */
    private static final Properties DEFAULTS = new Properties();

    static {
        try {
            DEFAULTS.load(new StringReader(
                    // receiver: model, version, destination, band, state and receiver settings
                    "model=3\nversion=1.00\nsimuke=36\nbandBlock=255\nband=1\nactive=1\nrefuse=0\n"
                    + "v2=1\nmodel2=1\nwordSync=0\nsync=0\nsyncLock=1\nattA=0\nattB=0\ndcOut=0\n"
                    + "delay=0\ndiversity=1\ncanSet=1\n"
                    // channel: transmitter, group/channel, lamps, levels and channel settings
                    + "txType=1\ngroup=0\nchannel=0\npower=1\nlink=3\nremote=1\npowerSave=1\n"
                    + "metaSync=1\nafOutput=3\nafLevel=-20\nrssiA=60\nrssiB=50\nql=5040\n"
                    + "battery=80\nrfOver=0\nrfLow=0\nqlLow=0\naudioPeak=0\nbatteryLow=0\n"
                    + "encUnmatch=0\ncodecUnmatch=0\nenc=1\nanalogOut=0\nrfPower=2\n"
                    + "inputLevel=1\nlcf=0\natt=0\nphantom=0\nunbalAtt=0\ngroundLift=0\nsg=0\n"
                    + "swLock=0\nrm=1\n"
                    // channel tables: RF power (level bit | mW), input level and phantom bits,
                    // LCF in 5 Hz units, attenuation min,max,step
                    + "rfPowerTable=0x1001,0x200A,0x4032\ninputTable=0x07\nphantomTable=0x01\n"
                    + "lcfTable=0,4,6,8,10,12,14,16,18,20,24,28,32,36,40,44\nattInfo=0,48,3\n"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Properties state;
    private static String loadedFile;
    private static volatile boolean connected;
    private static volatile boolean tcpSocketEnabled;
    private static volatile Properties snapshot;
    private static volatile Properties read;
    private static final Map<String, int[]> scans = new ConcurrentHashMap<>();

    /**
     * Forgets the connection, the socket flag, snapshots, scans and every change; the settings
     * file is read again on the next call.
     */
    public static synchronized void reset() {
        state = null;
        loadedFile = null;
        connected = false;
        tcpSocketEnabled = false;
        snapshot = null;
        read = null;
        scans.clear();
    }

    /**
     * @return the flag last given to enableTCPSocket
     */
    public static boolean isTcpSocketEnabled() {
        return tcpSocketEnabled;
    }

    /** The simulated state, (re)read when the settings file named by the property changes. */
    private static synchronized Properties state() {
        String file = System.getProperty(FILE_PROPERTY, DEFAULT_FILE);
        if (!file.equals(loadedFile)) {
            state = load(file);
            loadedFile = file;
        }
        return state;
    }

    private static Properties load(String file) {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    private static Properties copy(Properties p) {
        Properties c = new Properties();
        c.putAll(p);
        return c;
    }

    private static String key(int ci, int ch, String field) {
        return "r" + ci + (ch == RX ? "." : ".ch" + ch + ".") + field;
    }

    private static String s(Properties p, String key) {
        String v = p.getProperty(key);
        if (v == null) {
            v = DEFAULTS.getProperty(key.substring(key.lastIndexOf('.') + 1), "");
        }
        return v.trim();
    }

    private static int i(Properties p, String key) {
        return Integer.decode(s(p, key));
    }

    private static String s(int ci, int ch, String field) {
        return s(state(), key(ci, ch, field));
    }

    private static int i(int ci, int ch, String field) {
        return i(state(), key(ci, ch, field));
    }

    private static boolean b(int ci, int ch, String field) {
        return i(ci, ch, field) != 0;
    }

    private static int[] table(int ci, int ch, String field) {
        String v = s(ci, ch, field);
        return v.isEmpty() ? new int[0]
                : Arrays.stream(v.split(",")).mapToInt(n -> Integer.decode(n.trim())).toArray();
    }

    private static String[] pairing(int ci, int ch) {
        String v = s(ci, ch, "pairing");
        return v.isEmpty() ? new String[0] : v.split("\\s*,\\s*");
    }

    /** A seen receiver (and channel 1 or 2, or RX): connected and present in the settings. */
    private static boolean live(int ci, int ch) {
        return connected && state().getProperty(key(ci, RX, "ip")) != null
                && (ch == RX || ch == 1 || ch == 2);
    }

    /** A seen, active receiver that does not refuse commands. */
    private static boolean accepts(int ci, int ch) {
        return live(ci, ch) && b(ci, RX, "active") && !b(ci, RX, "refuse");
    }

    private static boolean txActive(int ci, int ch) {
        int powerSave = i(ci, ch, "powerSave");
        return powerSave == 1 || powerSave == 3;
    }

    /** Stores a valid value of a receiver that accepts commands; false otherwise. */
    private static boolean set(int ci, int ch, String field, Object value, boolean valid) {
        if (!valid || !accepts(ci, ch)) {
            return false;
        }
        state().setProperty(key(ci, ch, field), String.valueOf(value));
        return true;
    }

    // ---- connection ----

    @Implementation
    protected void callEnableTCPSocket(boolean block) {
        tcpSocketEnabled = block;
    }

    /** Keeps the connection flag: true once callInitializeConnection has succeeded. */
    @Implementation
    protected boolean callReinitializeConnection() {
        return connected;
    }

    @Implementation
    protected boolean callInitializeConnection(String host, int port, String broadcastAddress, boolean isBonjour) {
        state();
        connected = true;
        return true;
    }

    @Implementation
    protected byte callGetDestinationCode(int ci) {
        return (byte) (live(ci, RX) ? i(ci, RX, "simuke") : 0);
    }

    @Implementation
    protected int callGetCurrentDestinationCode(int ci) {
        return live(ci, RX) ? i(ci, RX, "simuke") : 0;
    }

    @Implementation
    protected String callGetSystemVersion(int ci) {
        return live(ci, RX) ? s(ci, RX, "version") : "";
    }

    // ---- status ----

    /** Fills the list with one SimpleStatus per channel of every seen receiver, in file order. */
    @Implementation
    protected List<SimpleStatus> callGetSimpleStatusList(List<SimpleStatus> list) {
        synchronized (ShadowDWXNative.class) {
            int k = 0;
            for (int ci = 0; live(ci, RX); ci++) {
                boolean active = b(ci, RX, "active");
                String name = s(ci, RX, "name");
                byte band = (byte) i(ci, RX, "band");
                int bandBlock = i(ci, RX, "bandBlock");
                int simuke = i(ci, RX, "simuke");
                for (int ch = 1; ch <= 2; ch++, k++) {
                    boolean tx = txActive(ci, ch);
                    byte type = (byte) i(ci, ch, "txType");
                    String txName = s(ci, ch, "tx");
                    boolean rfOver = b(ci, ch, "rfOver"), rfLow = b(ci, ch, "rfLow");
                    boolean qlLow = b(ci, ch, "qlLow"), peak = b(ci, ch, "audioPeak");
                    boolean batLow = b(ci, ch, "batteryLow"), enc = b(ci, ch, "encUnmatch");
                    int group = i(ci, ch, "group"), channel = i(ci, ch, "channel");
                    int link = i(ci, ch, "link"), remote = i(ci, ch, "remote");
                    int powerSave = i(ci, ch, "powerSave"), sync = i(ci, ch, "metaSync");
                    int af = i(ci, ch, "afOutput"), power = i(ci, ch, "power");
                    if (k < list.size()) {
                        list.get(k).update(active, tx, ci, ch, name, type, txName, rfOver, rfLow,
                                qlLow, peak, batLow, enc, group, channel, band, bandBlock, link,
                                remote, powerSave, sync, af, power, simuke);
                    } else {
                        list.add(new SimpleStatus(active, tx, ci, ch, name, type, txName, rfOver,
                                rfLow, qlLow, peak, batLow, enc, group, channel, band, bandBlock,
                                link, remote, powerSave, sync, af, power, simuke));
                    }
                }
            }
            while (list.size() > k) {
                list.remove(list.size() - 1);
            }
            return list;
        }
    }

    /** An unseen receiver or channel gives an inactive, powered-off status of default values. */
    @Implementation
    protected DetailedStatus callGetDetailedStatus(int ci, int ch) {
        boolean live = live(ci, ch);
        int c = live ? ci : -1;
        int h = live ? ch : 1;
        int power = live ? i(c, h, "power") : 0;
        int rfPower = i(c, h, "rfPower");
        int rfPowerValue = 0;
        for (int v : table(c, h, "rfPowerTable")) {
            if ((v & rfPower << 12) != 0) {
                rfPowerValue = v & 0x3F;
            }
        }
        boolean canSet = b(c, RX, "canSet");
        // A receiver that is not active sends no RF levels and selects no branch.
        boolean on = live && b(c, RX, "active");
        return new DetailedStatus(b(c, RX, "v2"), b(c, RX, "model2"), on,
                b(c, RX, "wordSync"), ci, ch, i(c, RX, "sync"), i(c, RX, "syncLock"),
                i(c, RX, "attA"), i(c, RX, "attB"), i(c, RX, "dcOut"), (byte) i(c, RX, "band"),
                i(c, RX, "bandBlock"), i(c, RX, "delay"), s(c, RX, "name"),
                (byte) i(c, h, "txType"), s(c, h, "tx"), b(c, h, "rfOver"), b(c, h, "rfLow"),
                b(c, h, "qlLow"), b(c, h, "audioPeak"), b(c, h, "batteryLow"),
                b(c, h, "encUnmatch"), b(c, h, "codecUnmatch"), on ? i(c, RX, "diversity") : 2,
                on ? i(c, h, "rssiA") : 0, on ? i(c, h, "rssiB") : 0, i(c, h, "ql"), i(c, h, "afLevel"),
                (byte) i(c, h, "group"), i(c, h, "channel"), i(c, h, "enc"),
                i(c, h, "analogOut"), i(c, h, "link"), i(c, h, "remote"), i(c, h, "battery"),
                rfPower, rfPowerValue, i(c, h, "powerSave"), i(c, h, "inputLevel"),
                i(c, h, "lcf"), i(c, h, "att"), i(c, h, "phantom"), i(c, h, "unbalAtt"),
                i(c, h, "groundLift"), i(c, h, "sg"), i(c, h, "swLock"), power,
                i(c, h, "metaSync"), i(c, h, "afOutput"), power, i(c, RX, "simuke"),
                canSet, canSet, canSet, canSet, canSet);
    }

    // ---- scans ----

    @Implementation
    protected boolean callStartClearChannelScan(int ci, int ch, byte startChannel, byte endChannel) {
        return startScan(ci, ch, startChannel & 0xFF, endChannel & 0xFF);
    }

    @Implementation
    protected boolean callStartSpectrumScan(int ci, int ch, byte startChannel, byte endChannel,
            int scanStart, int scanEnd) {
        return startScan(ci, ch, startChannel & 0xFF, endChannel & 0xFF);
    }

    private static boolean startScan(int ci, int ch, int start, int end) {
        if (start > end || !accepts(ci, ch)) {
            return false;
        }
        scans.put(key(ci, ch, "scan"), new int[] {start, end});
        return true;
    }

    /**
     * Per channel index of the scanned range, the strongest RF level of the seen, powered channels
     * on it in the scanning channel's destination, band and group; 0 where none is.
     */
    @Implementation
    protected ChannelScanResults callGetChannelScanResults(int ci, int ch) {
        int[] range = scans.get(key(ci, ch, "scan"));
        if (range == null || !live(ci, ch)) {
            return new ChannelScanResults(false, false, new ChannelMetadata[0]);
        }
        ChannelMetadata[] found = new ChannelMetadata[range[1] - range[0] + 1];
        for (int index = range[0]; index <= range[1]; index++) {
            int level = 0;
            for (int cj = 0; live(cj, RX); cj++) {
                for (int hj = 1; hj <= 2; hj++) {
                    if (b(cj, RX, "active") && b(cj, hj, "power") && i(cj, hj, "channel") == index
                            && i(cj, RX, "simuke") == i(ci, RX, "simuke")
                            && i(cj, RX, "band") == i(ci, RX, "band")
                            && i(cj, hj, "group") == i(ci, ch, "group")) {
                        level = Math.max(level, Math.max(i(cj, hj, "rssiA"), i(cj, hj, "rssiB")));
                    }
                }
            }
            found[index - range[0]] = new ChannelMetadata(index, level);
        }
        return new ChannelScanResults(true, false, found);
    }

    // ---- group, channel, band, remote and pairing ----

    @Implementation
    protected boolean callSetGroupAndChannel(int ci, int ch, byte group, byte channel, int fix) {
        return set(ci, ch, "group", group & 0xFF, true)
                && set(ci, ch, "channel", channel & 0xFF, true);
    }

    @Implementation
    protected boolean callSetBandSelect(int ci, byte band) {
        return set(ci, RX, "band", band, band >= 0);
    }

    @Implementation
    protected boolean callSetRemoteSetting(int ci, int ch, int code) {
        return set(ci, ch, "remote", code, code >= 0 && code <= 2);
    }

    @Implementation
    protected String[] callGetPairingList(int ci, int ch) {
        return live(ci, ch) ? pairing(ci, ch) : new String[0];
    }

    /** Takes the chosen name as the channel's transmitter name. */
    @Implementation
    protected boolean callSetPairingSelect(int ci, int ch, int index, String name) {
        return set(ci, ch, "tx", name,
                name != null && index >= 0 && index < pairing(ci, ch).length);
    }

    /** Turns the channel's remote setting ON. */
    @Implementation
    protected boolean callSetPairingComplete(int ci, int ch) {
        return set(ci, ch, "remote", 1, true);
    }

    @Implementation
    protected boolean callSendGroupToTransmitter(int ci, int ch) {
        return accepts(ci, ch);
    }

    // ---- receiver settings ----

    @Implementation
    protected boolean callSetAntennaAttenuation(int ci, int attA, int attB) {
        boolean valid = attA >= 0 && attA <= 2 && attB >= 0 && attB <= 2;
        return set(ci, RX, "attA", attA, valid) && set(ci, RX, "attB", attB, valid);
    }

    @Implementation
    protected boolean callSetAntennaDCOutput(int ci, int code) {
        return set(ci, RX, "dcOut", code, code >= 0 && code <= 2);
    }

    @Implementation
    protected boolean callSetSyncSource(int ci, int code) {
        return set(ci, RX, "sync", code, code >= 0 && code <= 2);
    }

    @Implementation
    protected int callSetDelayAdjust(int ci, int code) {
        return set(ci, RX, "delay", code, code == 0 || code == 1)
                ? CommandResult.E_RET_NORMAL : CommandResult.E_RET_ERROR;
    }

    @Implementation
    protected boolean callSetReceiverName(int ci, String name) {
        return set(ci, RX, "name", name, name != null && name.length() <= 16);
    }

    // ---- channel settings ----

    @Implementation
    protected boolean callSetAFOutput(int ci, int ch, int code) {
        return set(ci, ch, "afOutput", code, code >= 1 && code <= 3);
    }

    @Implementation
    protected boolean callSetAnalogOutputLevel(int ci, int ch, int code) {
        return set(ci, ch, "analogOut", code, code == 0 || code == 1);
    }

    @Implementation
    protected boolean callSetPowerSaveStatus(int ci, int ch, int code) {
        return set(ci, ch, "powerSave", code, code == 1 || code == 3);
    }

    @Implementation
    protected boolean callSetEncryptionMode(int ci, int ch, int code) {
        return set(ci, ch, "enc", code, code >= 1 && code <= 3);
    }

    @Implementation
    protected String callGetEncryptionPassword(int ci, int ch) {
        return live(ci, ch) ? s(ci, ch, "password") : "";
    }

    @Implementation
    protected boolean callSetEncryptionPassword(int ci, int ch, String password) {
        return set(ci, ch, "password", password, password != null);
    }

    /** Takes the frequency in Hz; it must be in the channel's LCF table. */
    @Implementation
    protected boolean callSetLowCutFilterFrequency(int ci, int ch, int hz) {
        return set(ci, ch, "lcf", hz,
                IntStream.of(table(ci, ch, "lcfTable")).anyMatch(v -> v * 5 == hz));
    }

    @Implementation
    protected boolean callSetRFPowerStatus(int ci, int ch, int code) {
        return set(ci, ch, "rfPower", code, (code == 1 || code == 2 || code == 4)
                && IntStream.of(table(ci, ch, "rfPowerTable")).anyMatch(v -> (v & code << 12) != 0));
    }

    @Implementation
    protected boolean callSetPhantomStatus(int ci, int ch, int code) {
        return set(ci, ch, "phantom", code,
                code == 1 || code == 2 && (i(ci, ch, "phantomTable") & 2) != 0);
    }

    @Implementation
    protected boolean callSetTxAtt(int ci, int ch, int att) {
        int[] info = table(ci, ch, "attInfo");
        return set(ci, ch, "att", att, att >= info[0] && att <= info[1]);
    }

    @Implementation
    protected boolean callSetTransmitterName(int ci, int ch, String name) {
        return set(ci, ch, "tx", name, name != null && name.length() <= 16);
    }

    /** The level must be in the channel's input table (bits 1, 2, 4 and 0x10 for codes 1 to 4). */
    @Implementation
    protected boolean callTxMicLineSelect(int ci, int ch, int code) {
        int bit = code == 4 ? 0x10 : 1 << (code - 1);
        return set(ci, ch, "inputLevel", code, code >= 1 && code <= 4
                && (i(ci, ch, "inputTable") & bit) != 0);
    }

    @Implementation
    protected boolean callSetBatteryTimeReset(int ci, int ch) {
        return accepts(ci, ch);
    }

    @Implementation
    protected boolean callSetInternalSG(int ci, int ch, boolean on) {
        return set(ci, ch, "sg", on ? 1 : 0, true);
    }

    @Implementation
    protected boolean callSetPowerSWLock(int ci, int ch, boolean lock) {
        return set(ci, ch, "swLock", lock ? 1 : 0, true);
    }

    // ---- tables ----

    @Implementation
    protected List<Short> callGetRfPowerTable(int ci, int ch) {
        List<Short> list = new ArrayList<>();
        if (live(ci, ch)) {
            for (int v : table(ci, ch, "rfPowerTable")) {
                list.add((short) v);
            }
        }
        return list;
    }

    @Implementation
    protected int callGetInputLevelTable(int ci, int ch) {
        return live(ci, ch) ? i(ci, ch, "inputTable") : 0;
    }

    /** The LCF table in 5 Hz units. */
    @Implementation
    protected List<Byte> callGetLcfTable(int ci, int ch) {
        List<Byte> list = new ArrayList<>();
        if (live(ci, ch)) {
            for (int v : table(ci, ch, "lcfTable")) {
                list.add((byte) v);
            }
        }
        return list;
    }

    @Implementation
    protected TxAttInfo callGetTxAttInfo(int ci, int ch) {
        int[] info = live(ci, ch) ? table(ci, ch, "attInfo") : new int[3];
        return new TxAttInfo(info[0], info[1], info[2]);
    }

    @Implementation
    protected int callGetPhantomTable(int ci, int ch) {
        return live(ci, ch) ? i(ci, ch, "phantomTable") : 0;
    }

    // ---- snapshots ----

    /** Copies the current state as the snapshot. */
    @Implementation
    protected boolean callTakeSnapshot() {
        if (!connected) {
            return false;
        }
        snapshot = copy(state());
        return true;
    }

    /** Writes the snapshot (a properties file in the settings format). */
    @Implementation
    protected boolean callWriteSnapshot(String fileName) {
        Properties p = snapshot;
        if (p == null) {
            return false;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
            p.store(w, "dwxcomms stand-in snapshot");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads a snapshot file for getReadStats; with startStop its receivers become the state. */
    @Implementation
    protected boolean callReadSnapshot(String fileName, boolean startStop) {
        try {
            Properties p = load(fileName);
            state();
            read = p;
            if (startStop) {
                synchronized (ShadowDWXNative.class) {
                    state = copy(p);
                }
            }
            return true;
        } catch (UncheckedIOException e) {
            return false;
        }
    }

    @Implementation
    protected SnapshotStats callGetSnapshotStats() {
        return stats(snapshot);
    }

    @Implementation
    protected SnapshotStats callGetReadStats() {
        return stats(read);
    }

    /**
     * Channel slots, channels of active receivers, of active transmitters and with remote ON, and
     * the number of keys whose value differs from the current state.
     */
    private static SnapshotStats stats(Properties p) {
        int slots = 0, receivers = 0, transmitters = 0, paired = 0, changes = 0;
        if (p != null) {
            for (int ci = 0; p.getProperty(key(ci, RX, "ip")) != null; ci++) {
                for (int ch = 1; ch <= 2; ch++) {
                    boolean active = i(p, key(ci, RX, "active")) != 0;
                    int powerSave = i(p, key(ci, ch, "powerSave"));
                    slots++;
                    receivers += active ? 1 : 0;
                    transmitters += active && (powerSave == 1 || powerSave == 3) ? 1 : 0;
                    paired += i(p, key(ci, ch, "remote")) == 1 ? 1 : 0;
                }
            }
            Properties now = state();
            Set<Object> keys = new HashSet<>(p.keySet());
            keys.addAll(now.keySet());
            for (Object k : keys) {
                changes += Objects.equals(p.get(k), now.get(k)) ? 0 : 1;
            }
        }
        return new SnapshotStats(slots, receivers, transmitters, paired, changes);
    }

    // ---- system information ----

    /** Adds every seen receiver: IP, model, version, active status, channels' type and RM. */
    @Implementation
    protected SystemEnvironmentInfo callGetSystemEnvironment(SystemEnvironmentInfo info) {
        for (int ci = 0; live(ci, RX); ci++) {
            SystemEnvironmentReceiver receiver = new SystemEnvironmentReceiver(
                    (byte) i(ci, RX, "active"), s(ci, RX, "ip"), (byte) i(ci, RX, "model"),
                    s(ci, RX, "version"));
            for (int ch = 1; ch <= 2; ch++) {
                receiver.addChannelInfo(new SystemEnvironmentChannel(
                        (byte) (txActive(ci, ch) ? i(ci, ch, "txType") : 0x7F), (byte) i(ci, ch, "rm")));
            }
            info.addReceiver(receiver);
        }
        return info;
    }
}
