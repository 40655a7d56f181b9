package com.velrania.onphotos.name.body.editor.Widgets;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's photo presets: "original" and 21 effects. Each effect is a colour matrix set as the
 * ImageView's colour filter, so a new call replaces the previous effect, the effect stays when the
 * view is given another bitmap or drawable, and it is drawn with the view (and so is saved).
 */
public class Effects {

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return matrix;
    }

    /**
     * Multiplies each channel by its factor, then adds offset (0..255) to all three.
     */
    private static ColorMatrix scale(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Spreads the channels around mid grey: 1 keeps them, above 1 raises the contrast.
     */
    private static ColorMatrix contrast(float value) {
        return scale(value, value, value, 128f * (1f - value));
    }

    private static ColorMatrix mix(float[] rows) {
        float[] m = new float[20];
        for (int row = 0; row < 3; row++) {
            System.arraycopy(rows, row * 3, m, row * 5, 3);
        }
        m[18] = 1;
        return new ColorMatrix(m);
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        first.postConcat(second);
        return first;
    }

    private static ColorMatrix sepia() {
        return mix(new float[]{0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f});
    }

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, sepia());
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        apply(imageView, scale(-1f, -1f, -1f, 255f));
    }

    /** Warm. */
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, scale(1.15f, 1f, 0.8f, 0f));
    }

    /** Cool. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(0.8f, 1f, 1.15f, 0f));
    }

    /** Vivid. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, saturation(1.8f));
    }

    /** Faded. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, then(saturation(0.6f), contrast(0.75f)));
    }

    /** Punch: more contrast. */
    public static void applyEffect8(ImageView imageView) {
        apply(imageView, contrast(1.5f));
    }

    /** Bright. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, scale(1f, 1f, 1f, 45f));
    }

    /** Dark. */
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, scale(0.65f, 0.65f, 0.65f, 0f));
    }

    /** Vintage: faded sepia. */
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, then(sepia(), contrast(0.8f)));
    }

    /** Rose. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, scale(1.2f, 0.9f, 1f, 0f));
    }

    /** Green. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, scale(0.9f, 1.15f, 0.9f, 0f));
    }

    /** Ocean. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(0.75f, 0.95f, 1.25f, 0f));
    }

    /** Channel swap: red from blue, green from red, blue from green. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, mix(new float[]{0, 0, 1, 1, 0, 0, 0, 1, 0}));
    }

    /** Polaroid. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, then(mix(new float[]{1.438f, -0.062f, -0.062f, -0.122f, 1.378f, -0.122f, -0.016f, -0.016f, 1.483f}),
                scale(1f, 1f, 1f, -8f)));
    }

    /** Hard black and white. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, then(saturation(0f), contrast(1.7f)));
    }

    /** Golden. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.08f, 0.7f, 0f));
    }

    /** Purple. */
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, scale(1.1f, 0.8f, 1.2f, 0f));
    }

    /** Night: pale and blue. */
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, then(saturation(0.3f), scale(0.7f, 0.8f, 1.1f, 0f)));
    }

    /** Lomo: saturated with strong contrast. */
    public static void applyEffect21(ImageView imageView) {
        apply(imageView, then(saturation(1.5f), contrast(1.3f)));
    }
}
