package com.draratro.promobile.wsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draratro.bprl.dwxcomms.ShadowDWXNative;
import com.draratro.promobile.wsm.activity.MonitorActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app in tests as a user would: the host's Wi-Fi, the launcher activity, taps, the
 * activities the app starts, and the end of every activity when a test is over.
 */
public class Phone {

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Forgets the app's shared model and the device stand-in's state, then sets the host's Wi-Fi.
     * Call it first in each test (@Before).
     */
    public static void reset() throws Exception {
        Field model = DWXModelFactory.class.getDeclaredField("dwxModel");
        model.setAccessible(true);
        model.set(null, null);
        ShadowDWXNative.reset();
        Start.hostWifi(RuntimeEnvironment.getApplication());
    }

    /**
     * Pauses, stops and destroys every activity a test started, which stops the app's threads.
     * Call it last in each test (@After).
     */
    public static void finish() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        System.clearProperty(ShadowDWXNative.FILE_PROPERTY);
    }

    /**
     * Writes the device stand-in's receivers to a new file in the folder and points the stand-in
     * at it, until finish. Returns the file's path.
     */
    public static String receivers(TemporaryFolder folder, String properties) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), properties.getBytes(StandardCharsets.UTF_8));
        System.setProperty(ShadowDWXNative.FILE_PROPERTY, file.getPath());
        return file.getPath();
    }

    /**
     * Starts an activity from an intent naming it, as the system would.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /**
     * Starts the launcher activity; the EULA is shown unless it was accepted before.
     */
    public static ActivityController<MonitorActivity> start() {
        return launch(MonitorActivity.class, new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class));
    }

    /**
     * Starts the app, ticks the EULA's check box, taps OK and waits for the receivers' first
     * answers on the monitor.
     */
    public static MonitorActivity monitor() throws Exception {
        MonitorActivity activity = start().get();
        tap(activity, R.id.eula_check);
        tap(activity, R.id.eula_ok);
        poll();
        return activity;
    }

    /**
     * Taps the view with the given id and runs what that posts.
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Starts the activity that the given one asked for last, or returns null if it asked for none.
     */
    public static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, intent).get();
    }

    /**
     * Waits for the background polls (the monitor polls every 500 ms) and runs what they posted.
     */
    public static void poll() throws InterruptedException {
        Thread.sleep(1200);
        idle();
    }

    /**
     * Runs what is posted to the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
