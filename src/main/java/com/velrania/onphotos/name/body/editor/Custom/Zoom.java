package com.velrania.onphotos.name.body.editor.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the step pager and the paint view. While is_zoom is true it takes every touch: two fingers
 * pinch-zoom, any drag pans, and all children move together so the drawing stays on the image.
 * While false it lets touches through to its children, which see them in their zoomed coordinates.
 */
public class Zoom extends FrameLayout {
    public static final float MAX_SCALE = 4.0f;
    public boolean is_zoom = false;
    public float scale = 1.0f;
    public float transX = 0.0f;
    public float transY = 0.0f;
    public float lastX;
    public float lastY;
    public ScaleGestureDetector scaleDetector;

    public Zoom(Context context) {
        this(context, null);
    }

    public Zoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                // Zooms around the fingers' focus, so the point under them stays put.
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * factor;
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * factor;
                scale = newScale;
                applyTransform();
                return true;
            }
        });
    }

    public void setIs_zoom(boolean is_zoom) {
        this.is_zoom = is_zoom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return is_zoom || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!is_zoom) {
            return super.onTouchEvent(ev);
        }
        scaleDetector.onTouchEvent(ev);
        // Pans by the movement of the fingers' centre; a lifted finger leaves the centre out.
        int action = ev.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        int count = 0;
        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skip) {
                x += ev.getX(i);
                y += ev.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        if (action == MotionEvent.ACTION_MOVE) {
            transX += x - lastX;
            transY += y - lastY;
            applyTransform();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Keeps the zoomed content covering the whole frame, then moves every child alike.
     */
    public void applyTransform() {
        transX = Math.min(0.0f, Math.max(getWidth() * (1.0f - scale), transX));
        transY = Math.min(0.0f, Math.max(getHeight() * (1.0f - scale), transY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0.0f);
            child.setPivotY(0.0f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(transX);
            child.setTranslationY(transY);
        }
    }
}
