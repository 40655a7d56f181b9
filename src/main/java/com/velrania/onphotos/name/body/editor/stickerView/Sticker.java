package com.velrania.onphotos.name.body.editor.stickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * One movable item on the StickerView. Its matrix maps the sticker's own bounds
 * (0, 0, width, height) to view coordinates; getMatrix returns that live matrix, so callers move,
 * scale, rotate and flip the sticker by changing it.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flipped;
    /**
     * Kept as the very instance that was set, because callers compare it with ==.
     */
    private String tag = "";

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Copies the values of the given matrix; null resets to the identity.
     */
    public Sticker setMatrix(Matrix newMatrix) {
        if (newMatrix == null) {
            matrix.reset();
        } else {
            matrix.set(newMatrix);
        }
        return this;
    }

    public String getTag() {
        return tag;
    }

    public Sticker setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public Sticker setFlipped(boolean flipped) {
        this.flipped = flipped;
        return this;
    }

    /**
     * The four corners of the sticker's own bounds: top-left, top-right, bottom-left,
     * bottom-right, as x,y pairs.
     */
    private float[] getBoundPoints() {
        return new float[]{0f, 0f, getWidth(), 0f, 0f, getHeight(), getWidth(), getHeight()};
    }

    /**
     * The same four corners in view coordinates.
     */
    public float[] getMappedBoundPoints() {
        float[] points = getBoundPoints();
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The centre of the sticker's own bounds, before the matrix.
     */
    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * The centre in view coordinates.
     */
    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * True when the view point (x, y) falls on the sticker as it is shown, rotated or scaled.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0f && point[0] <= getWidth() && point[1] >= 0f && point[1] <= getHeight();
    }

    /**
     * Called once the sticker is removed from the view. The drawable is kept: its bitmap may
     * still be held by the screens that made it.
     */
    public void release() {
    }
}
