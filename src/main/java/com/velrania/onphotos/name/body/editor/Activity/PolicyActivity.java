/*
 * Shows the policy layout and, once the user accepts, moves on to the main menu.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velrania.onphotos.name.body.editor.R;

/**
 * Privacy policy step between the splash Start and the main menu; accepting opens the menu.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PolicyActivity.this, MainMenuActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // Finishing removes this screen from the back stack, so pressing back on the menu
                // does not return to the policy.
                finish();
            }
        });
    }
}
