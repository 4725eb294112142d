/*
 * Packs diagnostics into a zip named after the current time in the public Downloads folder and
 * returns the zip's absolute path, or null if that folder can't be made or any I/O step throws.
 * Entries are written one after another: a logcat dump, a text summary of each receiver and its
 * channels from DWXNative, then a raw copy of every file in the log4j directory. Each entry is
 * closed before the next putNextEntry because ZipOutputStream writes entries in sequence. The
 * finally block releases the logcat process and the raw file streams on both success and failure.
 */
package com.draratro.promobile.wsm.util;

import android.os.Environment;
import android.text.format.Time;

import com.draratro.bprl.dwxcomms.DWXNative;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentChannel;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class SaveLog {
    private final Logger log = Logger.getLogger(SaveLog.class);

    public SaveLog() {
    }

    public String saveLogFile() {
        File publicDir;
        String outputFileName = null;
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        Process process = null;
        try {
            publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!publicDir.exists()) {
                if (!publicDir.mkdir()) {
                    return null;
                }
            }
            Time now = new Time();
            now.setToNow();
            // Android Time counts months from 0, hence the +1; Locale.US keeps ASCII digits
            // whatever the device locale, giving names of the form YYYYMMDD_HHMMSS_log.zip. Names
            // only go down to the second, so two saves in the same second open the same path, and
            // FileOutputStream truncates the earlier file.
            outputFileName = publicDir.getAbsolutePath() + File.separator + String.format(Locale.US, "%04d%02d%02d_%02d%02d%02d_log.zip",
                    now.year, now.month + 1, now.monthDay, now.hour, now.minute, now.second);

            outputStream = new FileOutputStream(outputFileName);

            ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
            zipOutputStream.putNextEntry(new ZipEntry("logcat.log"));
            List<String> commands = new ArrayList<String>();
            // "-d" dumps the current buffer and exits rather than streaming, which is what lets
            // the readLine loop below reach end of stream; "-v time" prefixes each line with a
            // timestamp, and "-s *:*" selects every tag at every priority.
            commands.add("logcat");
            commands.add("-d");
            commands.add("-v");
            commands.add("time");
            commands.add("-s");
            commands.add("*:*");
            process = Runtime.getRuntime().exec(commands.toArray(new String[commands.size()]));
            Charset charset = StandardCharsets.UTF_8;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), charset), 1024);
            String line = reader.readLine();
            while (line != null) {
                // readLine strips line terminators, so "\n" is appended to keep one logcat line
                // per line in the entry.
                byte[] writeData = (line + "\n").getBytes(charset);
                zipOutputStream.write(writeData, 0, writeData.length);
                line = reader.readLine();
            }
            reader.close();
            zipOutputStream.closeEntry();
            zipOutputStream.putNextEntry(new ZipEntry("SystemEnvironment.log"));
            List<SystemEnvironmentReceiver> receiverList = new DWXNative().getSystemEnvironmentInfo().getReceiverList();
            // Receivers are labelled from 0, while channels below are labelled from 1 and read at
            // j - 1; a receiver with three channels prints CHANNEL1 to CHANNEL3 for list indexes 0
            // to 2.
            for (int i = 0; i < receiverList.size(); i++) {
                SystemEnvironmentReceiver receiver = receiverList.get(i);
                zipOutputStream.write(("===== Receiver[" + i + "] =====\n").getBytes(charset));
                zipOutputStream.write(("IP ADDRESS[" + receiver.getIpAddress() + "]\n").getBytes(charset));
                zipOutputStream.write(("MODEL[" + receiver.getReceiverType() + "]\n").getBytes(charset));
                zipOutputStream.write(("VERSION[" + receiver.getReceiverVersion() + "]\n").getBytes(charset));
                zipOutputStream.write(("ACTIVE STATUS[" + receiver.getActiveStatus() + "]\n").getBytes(charset));
                List<SystemEnvironmentChannel> channels = receiver.getChannelList();
                for (int j = 1; j <= channels.size(); j++) {
                    SystemEnvironmentChannel channel = channels.get(j - 1);
                    zipOutputStream.write(("CHANNEL" + j + " Transmitter Type [" + channel.getTransmitterType() + "]\n").getBytes(charset));
                    zipOutputStream.write(("CHANNEL" + j + " RM Version [" + channel.getRmVersion() + "]\n").getBytes(charset));
                }
            }
            zipOutputStream.closeEntry();
            // Each log file becomes its own entry under its bare file name and is copied in
            // 1024-byte chunks; only the count returned by read is written, so the last partial
            // chunk carries no stale bytes.
            for (File f : (new File(ConfigureLog4J.getLogDirPath())).listFiles()) {
                inputStream = new FileInputStream(f);
                zipOutputStream.putNextEntry(new ZipEntry(f.getName()));
                byte[] outputBuff = new byte[1024];
                int resultBytes = 0;
                while ((resultBytes = inputStream.read(outputBuff)) != -1) {
                    zipOutputStream.write(outputBuff, 0, resultBytes);
                }
                inputStream.close();
                zipOutputStream.closeEntry();
            }
            // Closing the zip writes its central directory and also closes outputStream, so the
            // later close in finally has nothing left to flush.
            zipOutputStream.close();
        } catch (IOException e) {
            // Any I/O failure is logged and reported as null rather than as a path.
            LogUtility.outputStackTrace(log, e);
            return null;
        } finally {
            // Ends logcat if it still runs and closes its streams, the reader's too.
            if (process != null) {
                process.destroy();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    LogUtility.outputStackTrace(log, e1);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LogUtility.outputStackTrace(log, e2);
                }
            }
        }
        return outputFileName;
    }
}
