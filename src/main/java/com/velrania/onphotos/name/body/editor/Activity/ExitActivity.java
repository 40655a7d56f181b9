package com.velrania.onphotos.name.body.editor.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * End of the splash exit path: closes every screen of the app's task.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
