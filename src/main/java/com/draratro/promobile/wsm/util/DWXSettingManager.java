package com.draratro.promobile.wsm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draratro.promobile.wsm.R;

/**
 * Static store for app settings. initialize must run first. Getters wrapped in try return their
 * defaults if it did not, and setters do nothing. The monitor view methods have no try and throw
 * instead.
 */
public class DWXSettingManager
{
    //setting file name
    private static final String SETTING_READ_ONLY_MODE = "read_only_mode";
    private static final String SETTING_APPVERSION_ACCEPT_EULA = "appver_accept_eula";
    private static final String SETTING_SORT_TYPE = "sort_type";
    /**
     * Monitor grid settings go in this separate private file. Everything else uses the default
     * shared preferences.
     */
    private static final String MONITOR_SHARED_PREF_NAME = "monitor";

    /**
     * EULA flag.
     */
    private static final String SETTING_EULA_FLAG = "eula_flag";
    private static final boolean EULA_ON  = true;
    private static final boolean EULA_OFF = false;

    //DB File name
    public static final String CHINA_DATABASE    = "DWL_CN_131223A.sqlite";
    public static final String JAPANESE_DATABASE = "DWL_J_140807A.sqlite";
    public static final String USA_DATABASE      = "DWL_U_150723A.sqlite";
    public static final String EUROPEAN_DATABASE = "DWL_CE_150723A.sqlite";

    /**Sort Type.**/
    public static final int ALPHABETICAL_SORT_LIST_ITEM = R.id.radioSortType0;//Alphabetical
    public static final int FREQUENCY_SORT_LIST_ITEM = R.id.radioSortType1;//Frequency
    public static final int NO_SORT_LIST_ITEM = R.id.radioSortType2;//No Sort

    /**
     * Read Only Mode flag.
     */
    private static final boolean READ_ONLY_ON  = true;
    private static final boolean READ_ONLY_OFF = false;

    /**
     * Start page when lunching DWX.
     *   EULA_PAGE  : Lunching EULA page.
     *   LICENSE_INFO_PAGE : Lunching License Info page.
     *   HELP_PAGE  : Lunching Help page.
     *   MONITOR_PAGE: Lunching Monitor page.
     *   Detailed page of a selected device. : Lunching Detailed page.
     */
    private static final int EULA_PAGE = 10000;
    private static final int LICENSE_INFO_PAGE = 30000;
    private static final int HELP_PAGE  = 20000;
    private static final int MONITOR_PAGE  = -1;
    private static final String START_PAGE = "start_page";

    /** setting for Monitor View. */
    private static final int MONITOR_DEFAULT_GRID_ITEM_WIDTH = 1024;
    private static final int MONITOR_DEFAULT_GRID_ITEM_HEIGHT = 1024;
    private static final int MONITOR_DEFAULT_GRID_ITEM_SCROLLY = 0;
    private static final String MONITOR_SETTING_GRID_ITEM_WIDTH = "gridItemWidth";
    private static final String MONITOR_SETTING_GRID_ITEM_HEIGHT = "gridItemHeight";
    private static final String MONITOR_SETTING_GRID_ITEM_SCROLLY = "gridScrollY";

    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences mSettings;
    /**
     * call to initialise DWXSettingFile.
     * @param context
     */
    public static void initialize(Context context)
    {
        // On failure the exception is only printed and both fields stay null, so later calls fall
        // back as described above.
        try
        {
            mSharedPreferences =
                    context.getSharedPreferences(MONITOR_SHARED_PREF_NAME, Context.MODE_PRIVATE);
            mSettings =
                    PreferenceManager.getDefaultSharedPreferences(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * setting to SharedPreferences.Editor Sort Type.
     * @param sortType
     */
    public static void setSortType(int sortType)
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_SORT_TYPE , sortType);
            // apply updates the in-memory value at once and writes to disk in the background, so
            // an immediate get sees the new value.
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns Sort Type.
     * @return Sort Type (int).
     */
    public static int getSortType()
    {
        int type = DWXSettingManager.NO_SORT_LIST_ITEM;
        try
        {
            type = mSettings.getInt(SETTING_SORT_TYPE , DWXSettingManager.NO_SORT_LIST_ITEM);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * setting to SharedPreferences.Editor Read Only Mode.
     * @param readOnly
     */
    public static void setReadMode(boolean readOnly)
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(SETTING_READ_ONLY_MODE , readOnly);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * setting to SharedPreferences.Editor. ON Read Only Mode.
     */
    public static void onReadMode()
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(SETTING_READ_ONLY_MODE , READ_ONLY_ON);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * setting to SharedPreferences.Editor. OFF Read Only Mode.
     */
    public static void offReadMode()
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(SETTING_READ_ONLY_MODE , READ_ONLY_OFF);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns Read Only Mode flag.
     * @return READ_ONLY_ON : Read Only Mode
     *         READ_ONLY_OFF: Normal Mode
     */
    public static boolean isReadMode()
    {
        // if an exception was occurred when openning Setting file, Read Only Mode will be turned on.
        boolean readOnlyMode = true;

        try
        {
            // A missing key also means read-only, so read-only mode stays on until something turns
            // it off.
            readOnlyMode = mSettings.getBoolean(SETTING_READ_ONLY_MODE , READ_ONLY_ON);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return readOnlyMode;
    }

    /**
     * setting to SharedPreferences.Editor. Start page is EULA.
     */
    public static void setEulaPage()
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(START_PAGE , EULA_PAGE);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns flag of first lunching EULA.
     * @return true : first lunching EULA.
     *         false: another page.
     */
    public static boolean isStartEulaPage()
    {
        boolean isStartEulaPage = false;
        try
        {
            // An absent key reads as MONITOR_PAGE and gives false. The same holds for the other
            // isStart checks.
            if( mSettings.getInt(START_PAGE, MONITOR_PAGE) == EULA_PAGE )
            {
                isStartEulaPage = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return isStartEulaPage;
    }

    /**
     * setting to SharedPreferences.Editor. Start page is LicenseInfo.
     */
    public static void setLicenseInfoPage()
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(START_PAGE , LICENSE_INFO_PAGE);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns flag of first lunching LicenseInfo.
     * @return true : first lunching LicenseInfo.
     *         false: another page.
     */
    public static boolean isStartLicenseInfoPage()
    {
        boolean isStartLicenseInfoPage = false;
        try
        {
            if( mSettings.getInt(START_PAGE, MONITOR_PAGE) == LICENSE_INFO_PAGE )
            {
                isStartLicenseInfoPage = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return isStartLicenseInfoPage;
    }

    /**
     * setting to SharedPreferences.Editor. Start page is Help.
     */
    public static void setHelpPage()
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(START_PAGE , HELP_PAGE);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns flag of first lunching Help.
     * @return true : first lunching Help.
     *         false: another page.
     */
    public static boolean isStartHelpPage()
    {
        boolean isStartHelpPage = false;
        try
        {
            if( mSettings.getInt(START_PAGE, MONITOR_PAGE) == HELP_PAGE )
            {
                isStartHelpPage = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return isStartHelpPage;
    }

    /**
     * setting to SharedPreferences.
     * @param position position of detailed
     */
    public static void setDetailedDevicePage(int position)
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            // Written to the same key as the page markers, replacing any pending EULA, help or
            // license page.
            editor.putInt(START_PAGE , position);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * remove start page.
     */
    public static void removeStartPage()
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            // After removal getStartPage returns MONITOR_PAGE.
            editor.remove(START_PAGE);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns start page.
     * @return start page number
     */
    public static int getStartPage() {
        int startPage = MONITOR_PAGE;
        try
        {
            startPage = mSettings.getInt(START_PAGE, MONITOR_PAGE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return startPage;
    }

    /** write Monitor View setting.
     * @param gridItemWidth grid item width
     * @param gridItemHeight grid item height
     * @param gridScrollY grid scroll position
     */
    public static void setMonitorViewSetting(int gridItemWidth, int gridItemHeight, int gridScrollY)
    {
        // No exception handling here. This throws if initialize has not set mSharedPreferences.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(MONITOR_SETTING_GRID_ITEM_WIDTH   , gridItemWidth);
        editor.putInt(MONITOR_SETTING_GRID_ITEM_HEIGHT  , gridItemHeight);
        editor.putInt(MONITOR_SETTING_GRID_ITEM_SCROLLY , gridScrollY);
        editor.apply();
    }


    /** read Monitor View setting.
     * @return width of monitor grid item view
     */
    public static int getMonitorViewSettingGridWidth()
    {
        // 1024 until a width has been saved. Height behaves the same.
        return mSharedPreferences.getInt(MONITOR_SETTING_GRID_ITEM_WIDTH , MONITOR_DEFAULT_GRID_ITEM_WIDTH);
    }


    /** read Monitor View setting.
     * @return height of monitor grid item view
     */
    public static int getMonitorViewSettingGridHeight()
    {
        return mSharedPreferences.getInt(MONITOR_SETTING_GRID_ITEM_HEIGHT , MONITOR_DEFAULT_GRID_ITEM_HEIGHT);
    }


    /** read Monitor View setting.
     * @return scroll position of monitor grid view
     */
    public static int getMonitorViewSettingGridScrollY()
    {
        return mSharedPreferences.getInt(MONITOR_SETTING_GRID_ITEM_SCROLLY , MONITOR_DEFAULT_GRID_ITEM_SCROLLY);
    }

    /**
     * set on EULA flag.
     */
    public static void onEulaFlag()
    {
        setEulaFlag(EULA_ON);
    }

    /**
     * set off EULA flag.
     */
    public static void offEulaFlag()
    {
        setEulaFlag(EULA_OFF);
    }

    /**
     * Returns status of EULA flag.
     * @return true: flag on.
     * false: flag off.
     */
    public static boolean isEulaFlag()
    {
        try
        {
            // Off when never set or when reading fails.
            return mSettings.getBoolean(SETTING_EULA_FLAG, EULA_OFF);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * setting to SharedPreferences.Editor Eula Accept flag.
     * @param eulaFlag
     */
    private static void setEulaFlag(boolean eulaFlag)
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(SETTING_EULA_FLAG , eulaFlag);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * get the app version in which the EULA has been accepted.
     **/
    public static int getAppVersionAcceptEula()
    {
        try
        {
            // 0 when no acceptance has been recorded or reading fails.
            return mSettings.getInt(SETTING_APPVERSION_ACCEPT_EULA, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Sets the app version in which the EULA is accepted.
     **/
    public static void setAppVersionAcceptEula(int appVersionCode)
    {
        try
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_APPVERSION_ACCEPT_EULA, appVersionCode);
            editor.apply();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
