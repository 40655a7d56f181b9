package com.velrania.onphotos.name.body.editor.stickerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A control icon of the selection frame. StickerView places its centre at (x, y) through the
 * matrix; a touch within twice the icon radius of that centre hits it.
 */
public class BitmapStickerIcon extends DrawableSticker {
    public static final float DEFAULT_ICON_RADIUS = 20f;

    private float x;
    private float y;
    private final float iconRadius = DEFAULT_ICON_RADIUS;

    public BitmapStickerIcon(Drawable drawable) {
        super(drawable);
    }

    /**
     * A disc of the icon radius in the paint under the icon, then the icon itself.
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, iconRadius, paint);
        draw(canvas);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getIconRadius() {
        return iconRadius;
    }
}
