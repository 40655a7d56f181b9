package com.velrania.onphotos.name.body.editor.stickerView;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar running through the hues from left to right. Touching or dragging along it hands
 * the colour under the finger, as red, green and blue from 0 to 255, to the screen that hosts it
 * when that screen implements ColorpickerProgress.
 */
public class SetColorToView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SetColorToView(Context context) {
        super(context);
    }

    public SetColorToView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * The colour at x: the hue goes from 0 at the left edge to 360 at the right one.
     */
    private int colorAt(float x) {
        float fraction = getWidth() <= 0 ? 0f : Math.max(0f, Math.min(1f, x / getWidth()));
        return Color.HSVToColor(new float[]{fraction * 360f, 1f, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int color = colorAt(event.getX());
            ColorpickerProgress listener = findListener();
            if (listener != null) {
                listener.onColorPicked(new int[]{Color.red(color), Color.green(color), Color.blue(color)});
            }
        }
        return true;
    }

    private ColorpickerProgress findListener() {
        Context context = getContext();
        while (context != null) {
            if (context instanceof ColorpickerProgress) {
                return (ColorpickerProgress) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public interface ColorpickerProgress {
        void onColorPicked(int[] colorArray);
    }
}
