package com.draratro.promobile.wsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the app in Robolectric as a phone would: the host's Wi-Fi is on and connected at
 * 127.0.0.1, then the manifest's launcher activity starts. The arguments are the ids of views to
 * tap in order, on the screen shown; the screen is printed at the start and after each tap.
 */
public class Start {

    public static void main(String[] args) {
        // Robolectric loads Run in its own class loader, so the taps go through a system property.
        System.setProperty("start.taps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: Wi-Fi enabled and connected to "Studio" at 127.0.0.1, this machine.
     */
    public static void hostWifi(Context context) throws Exception {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifiInfo).setSSID("\"Studio\"");
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = 0x0100007f;
        dhcpInfo.netmask = 0xffffffff;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /**
     * Starts the activity that an intent names, as the system would.
     */
    public static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /**
     * Lets the background polls of the receivers run for two seconds; what they post reaches the
     * screen through the main looper, whose clock is moved on with the real one.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The page a pager shows: the child laid out where the pager is scrolled to, or none yet.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The view with an id on the screen: on a dialog on top, else on the page the detail pager
     * shows, else in the window.
     */
    private static View find(Activity activity, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        View pager = activity.findViewById(R.id.view_pager);
        View page = pager == null ? null : shownPage((ViewPager) pager);
        View view = page == null ? null : page.findViewById(id);
        return view != null ? view : activity.findViewById(id);
    }

    /**
     * The window's view tree, one visible view a line, a pager's shown page alone; a dialog on
     * top is printed after it.
     */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        print(activity.getWindow().getDecorView(), "", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            print(dialog.getWindow().getDecorView(), "", out);
        }
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof Checkable) {
            line += ((Checkable) view).isChecked() ? " [x]" : " [ ]";
        }
        if (view instanceof WebView) {
            line += " " + ((WebView) view).getUrl();
        }
        out.append(indent).append(line).append(view.isEnabled() ? "" : " (disabled)").append('\n');
        if (view instanceof ViewPager) {
            View page = shownPage((ViewPager) view);
            if (page != null) {
                print(page, indent + "  ", out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * The run itself, under Robolectric.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            // Blinking marks animate without end: frames run only as the clock is moved on.
            ShadowChoreographer.setPaused(true);
            Application application = RuntimeEnvironment.getApplication();
            hostWifi(application);
            // The activities started, the one shown last.
            List<ActivityController<? extends Activity>> shown = new ArrayList<>();
            shown.add(launch(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())));
            System.out.print(screen(shown.get(0).get()));
            for (String tap : System.getProperty("start.taps", "").split("\n")) {
                if (tap.isEmpty()) {
                    continue;
                }
                Activity activity = shown.get(shown.size() - 1).get();
                // "id" taps that view; "id:n" taps item n of a list or grid, moves a pager to page
                // n, or taps child n of a group; "id=text" types text into a field and presses Done.
                String[] part = tap.split("=", 2)[0].split(":");
                View view = find(activity, application.getResources().getIdentifier(part[0], "id", application.getPackageName()));
                System.out.println("-- tap " + tap);
                if (view == null || !view.isShown() || !view.isEnabled()) {
                    // A phone ignores a tap on a view that is disabled or not on the screen.
                    System.out.println(view != null && view.isShown() ? "the view is disabled" : "the view is not on the screen");
                    continue;
                }
                if (tap.contains("=")) {
                    ((TextView) view).setText(tap.substring(tap.indexOf('=') + 1));
                    ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
                } else if (part.length == 1) {
                    view.performClick();
                } else if (view instanceof ViewPager) {
                    ((ViewPager) view).setCurrentItem(Integer.parseInt(part[1]), false);
                } else if (view instanceof AdapterView) {
                    int position = Integer.parseInt(part[1]);
                    AdapterView<?> list = (AdapterView<?>) view;
                    View item = list.getChildAt(position - list.getFirstVisiblePosition());
                    if (item == null) {
                        System.out.println("the item is not on the screen");
                        continue;
                    }
                    list.performItemClick(item, position, position);
                } else {
                    ((ViewGroup) view).getChildAt(Integer.parseInt(part[1])).performClick();
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    // The page shown pauses while the next one starts, and stops once it shows.
                    shown.get(shown.size() - 1).pause();
                    shown.add(launch(next));
                    shown.get(shown.size() - 2).stop();
                } else {
                    settle();
                }
                // A finished activity gives way to the one below it, as on a phone.
                while (!shown.isEmpty() && shown.get(shown.size() - 1).get().isFinishing()) {
                    ActivityController<? extends Activity> done = shown.remove(shown.size() - 1);
                    done.pause();
                    if (!shown.isEmpty()) {
                        shown.get(shown.size() - 1).restart().resume();
                    }
                    done.stop().destroy();
                    settle();
                }
                if (shown.isEmpty()) {
                    System.out.println("== the app closed");
                    return;
                }
                System.out.print(screen(shown.get(shown.size() - 1).get()));
            }
        }
    }
}
