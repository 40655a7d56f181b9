/*
 * Walks a view tree depth-first and sets one shared typeface on every TextView it finds, loading
 * the font from assets on the first call and reusing it afterwards.
 */
package com.velrania.onphotos.name.body.editor.Crop;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text view of a screen the app's font, assets/fonts/applechancery.ttf.
 */
public class FontUtils {

    public static final String FONT_PATH = "fonts/applechancery.ttf";
    private static Typeface typeface;

    public static void setFont(ViewGroup root) {
        // The typeface is cached in a static field, so the asset is read only once for all
        // screens.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(root.getContext().getAssets(), FONT_PATH);
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Subclasses such as Button and EditText count as TextView and get the font too; the
            // root itself is not checked, only its descendants.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup) child);
            }
        }
    }
}
