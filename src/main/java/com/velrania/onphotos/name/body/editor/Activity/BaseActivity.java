package com.velrania.onphotos.name.body.editor.Activity;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.velrania.onphotos.name.body.editor.Share.Share;

/**
 * Superclass of the splash screen: holds the one progress dialog its download tasks show and hide.
 */
public class BaseActivity extends AppCompatActivity {

    public Dialog progressDialog;

    public void ShowProgressDialog(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = Share.showProgress(activity, message);
        progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing and from a worker thread: the dismiss runs on the UI
     * thread.
     */
    public void hideProgressDialog() {
        final Dialog dialog = progressDialog;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
