package com.velrania.onphotos.name.body.editor.Custom;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public class AlphaHelper {
    @SuppressLint({"NewApi"})
    public static void setAlpha(View view, float f) {
        int i = Build.VERSION.SDK_INT;
        view.setAlpha(f);
    }
}
