/*
 * Checks, under Robolectric, what the first start of the app does. The four region databases must
 * land in the app's files directory. The EULA check box, OK and cancel then decide whether the
 * monitor opens or the activity finishes. Each test begins with Phone.reset and ends with
 * Phone.finish, so the EULA flag and settings it reads are the ones set for it, not ones left over
 * from another test.
 */
package com.draratro.promobile.wsm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.GridView;

import com.draratro.promobile.wsm.Phone;
import com.draratro.promobile.wsm.R;
import com.draratro.promobile.wsm.util.DWXSettingManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    @Test
    public void appStartCopiesTheDatabasesAndSetsUpTheSettings() {
        Application application = RuntimeEnvironment.getApplication();
        for (String name : new String[] {DWXSettingManager.EUROPEAN_DATABASE, DWXSettingManager.JAPANESE_DATABASE,
                DWXSettingManager.USA_DATABASE, DWXSettingManager.CHINA_DATABASE}) {
            // File.length is 0 for a file that doesn't exist. This check therefore fails for a
            // database that was never copied as well as for an empty one, and the database name
            // serves as the assertion message.
            assertTrue(name, new File(application.getFilesDir(), name).length() > 0);
        }
        DWXSettingManager.setReadMode(false);
        assertFalse(DWXSettingManager.isReadMode());
    }

    @Test
    public void eulaOkIsEnabledByTheCheckBoxAndOpensTheMonitor() throws Exception {
        MonitorActivity activity = Phone.start().get();
        // OK starts disabled, and only ticking eula_check enables it.
        assertFalse(activity.findViewById(R.id.eula_ok).isEnabled());
        Phone.tap(activity, R.id.eula_check);
        assertTrue(activity.findViewById(R.id.eula_ok).isEnabled());
        Phone.tap(activity, R.id.eula_ok);
        Phone.poll();
        assertTrue(DWXSettingManager.isEulaFlag());
        // Five cells is the number of active, powered channels in the default receivers, as
        // MonitorScreenTest lists them.
        assertEquals(5, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void eulaCancelClosesTheApp() {
        MonitorActivity activity = Phone.start().get();
        Phone.tap(activity, R.id.eula_cancel);
        // Cancel finishes the activity without setting the EULA flag.
        assertTrue(activity.isFinishing());
        assertFalse(DWXSettingManager.isEulaFlag());
    }
}
