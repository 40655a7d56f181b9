/*
 * Opens the link of one entry from GlobalData.more_apps_data in whatever app handles ACTION_VIEW,
 * rotating through that list across calls. The cursor lives in SharedPrefs under COUNT, so the
 * rotation survives restarts: each call reads it, launches that entry, moves it forward, wraps it
 * to 0 at the list size and saves it back.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

public class AccountRedirectActivity {


    public static String[] url_array = {
    };



    /**
     * Needs a non-empty list and a saved index below its size. With three entries, index 2
     * launches the third link, becomes 3, wraps to 0 and is stored.
     */
    public static void get_url(Context mContext) {



        int appIndex = SharedPrefs.getInt(mContext, SharedPrefs.COUNT);
        Log.e("TAG", "flag1 => " + appIndex);
        // Index 0 moves on to 1, or back to 0 when the list has one entry.
        if (appIndex == 0) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(GlobalData.more_apps_data.get(appIndex).app_link));
            mContext.startActivity(i);
            appIndex = appIndex + 1;
            if (appIndex == GlobalData.more_apps_data.size()) {
                appIndex = 0;
            }
            SharedPrefs.save(mContext, SharedPrefs.COUNT, appIndex);
          return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(GlobalData.more_apps_data.get(appIndex).app_link));
        mContext.startActivity(i);
        appIndex = appIndex + 1;
        // wrap around to the first app after the last one
        if (appIndex == GlobalData.more_apps_data.size()) {
            appIndex = 0;
        }
        SharedPrefs.save(mContext, SharedPrefs.COUNT, appIndex);

    }
}
