/*
 * Sets a view's opacity by passing the alpha straight to View.setAlpha.
 */
package com.velrania.onphotos.name.body.editor.Custom;

import android.annotation.SuppressLint;
import android.view.View;

public class AlphaHelper {
    @SuppressLint({"NewApi"})
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
