package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the smiley rating view (not served by a registry); own code written from the
 * app's one caller. Five faces, terrible (0) to great (4), left to right; a tap selects a face and
 * tells the listener which one and whether it was already selected.
 */
public class SmileRating extends View {

    public static final int NONE = -1;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private OnSmileySelectionListener listener;
    private int selected = NONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mouth = new RectF();

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / 5, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int face = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
            boolean reselected = face == selected;
            selected = face;
            invalidate();
            if (listener != null) {
                listener.onSmileySelected(face, reselected);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float r = Math.min(cell, getHeight()) * 0.4f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selected ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx - r / 3, cy - r / 4, r / 8, paint);
            canvas.drawCircle(cx + r / 3, cy - r / 4, r / 8, paint);
            // The mouth bends from a frown (0) through a flat line (2) to a smile (4).
            float bend = (i - 2) * r / 6;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 10);
            if (bend == 0) {
                canvas.drawLine(cx - r / 2, cy + r / 3, cx + r / 2, cy + r / 3, paint);
            } else {
                mouth.set(cx - r / 2, cy + r / 3 - Math.abs(bend), cx + r / 2, cy + r / 3 + Math.abs(bend));
                canvas.drawArc(mouth, bend > 0 ? 0 : 180, 180, false, paint);
            }
        }
    }
}
