/*
 * Prepares the app when its process starts. It copies four channel plan SQLite files out of the
 * assets into the app's files directory, then configures log4j and initializes the setting
 * manager. An IOException from any copy skips the remaining copies and both setup steps and shows
 * a toast instead.
 */
package com.draratro.promobile.wsm.application;

import android.app.Application;
import android.widget.Toast;

import com.draratro.promobile.wsm.util.ConfigureLog4J;
import com.draratro.promobile.wsm.util.DWXSettingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Custom Application Implementation for WSM.  Copies the channel plan databases out of the assets, sets up log4j
 * and initializes the setting manager.
 *
 */
public class DWXMobileApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        try {
            copyDatabase("DWL_CE_150723A.sqlite");
            copyDatabase("DWL_J_140807A.sqlite");
            copyDatabase("DWL_U_150723A.sqlite");
            copyDatabase("DWL_CN_131223A.sqlite");
            
            // Configure log4j.
            ConfigureLog4J.configure(getApplicationContext());

            // Initialize Setting Manager
            DWXSettingManager.initialize(getApplicationContext());
        } catch (IOException e) {
	        e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to copy required files", Toast.LENGTH_LONG).show();
        }
    }



    private void copyDatabase(String fileName) throws IOException
    {
        File databaseFile = new File(getFilesDir().getAbsolutePath() + "/" + fileName);
        // A file that already exists is kept as it is, so a newer asset under the same name is not
        // copied over it.
        if (!databaseFile.exists()) {
            try (
                InputStream in = getApplicationContext().getAssets().open(fileName);
                OutputStream out = new FileOutputStream(databaseFile.getAbsolutePath())) {
                
                byte[] buffer = new byte[1024];
                int read = 0;
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the bytes actually read.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
	            }
            }
        }
    }
}
