/*
 * Checks, under Robolectric, the values DWXSettingManager's static getters report after
 * Phone.reset, and how its start-page setters replace one another. startPage() folds the page
 * number and the three page checks into one string, so each step is a single assertion.
 */
package com.draratro.promobile.wsm.util;

import static org.junit.Assert.assertEquals;

import com.draratro.promobile.wsm.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings store on a fresh install and the start page that brings a page back on resume. */
@RunWith(RobolectricTestRunner.class)
public class DWXSettingManagerTest {

    @Before
    public void setUp() throws Exception {
        // The fresh-install test depends on the state reset leaves here.
        Phone.reset();
    }

    @After
    public void tearDown() {
        Phone.finish();
    }

    /** The start page, then E, H and L for each of the EULA, help and license checks that hold. */
    private static String startPage() {
        // Each check is tested separately, so a state with two checks on would show two letters;
        // the tests expect at most one.
        return DWXSettingManager.getStartPage() + (DWXSettingManager.isStartEulaPage() ? " E" : "")
                + (DWXSettingManager.isStartHelpPage() ? " H" : "")
                + (DWXSettingManager.isStartLicenseInfoPage() ? " L" : "");
    }

    @Test
    public void freshInstallIsReadOnlyWithoutEulaOrStartPageUnsortedAndWithTheGridDefaults() {
        // All defaults go into one string so that a failure message shows every value at once.
        assertEquals("read-only true, EULA false 0, sort " + DWXSettingManager.NO_SORT_LIST_ITEM
                + ", grid 1024x1024 at 0, start -1",
                "read-only " + DWXSettingManager.isReadMode() + ", EULA " + DWXSettingManager.isEulaFlag() + " "
                + DWXSettingManager.getAppVersionAcceptEula() + ", sort " + DWXSettingManager.getSortType()
                + ", grid " + DWXSettingManager.getMonitorViewSettingGridWidth() + "x"
                + DWXSettingManager.getMonitorViewSettingGridHeight() + " at "
                + DWXSettingManager.getMonitorViewSettingGridScrollY() + ", start " + startPage());
    }

    @Test
    public void startPageHoldsOnePageAtATimeADetailPositionReplacesItAndRemovingGivesTheMonitor() {
        // The EULA, help and license setters each give a fixed page number and turn on only their
        // own check, clearing the previous one.
        DWXSettingManager.setEulaPage();
        assertEquals("10000 E", startPage());
        DWXSettingManager.setHelpPage();
        assertEquals("20000 H", startPage());
        DWXSettingManager.setLicenseInfoPage();
        assertEquals("30000 L", startPage());
        // A detail position, even 0, replaces the page and clears all three checks, which is why 0
        // and 3 show no letter.
        DWXSettingManager.setDetailedDevicePage(0);
        assertEquals("0", startPage());
        DWXSettingManager.setDetailedDevicePage(3);
        assertEquals("3", startPage());
        // removeStartPage gives -1, the value a fresh install reports.
        DWXSettingManager.removeStartPage();
        assertEquals("-1", startPage());
    }
}
