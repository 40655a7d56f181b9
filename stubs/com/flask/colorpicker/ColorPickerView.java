// Replacement for the QuadFlask colorpicker library (not served by the registry): own code, only
// the members this app calls. A plain swatch grid instead of a wheel: `density` hues across, one
// row each of dark, full and pale shades, and a grey row from black to white.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ColorPickerView extends View {
    /**
     * Only FLOWER is declared here, while the library also offers CIRCLE; the wheel type has no
     * effect on this swatch grid.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int ROWS = 4;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final ArrayList<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Paint framePaint = new Paint();

    public ColorPickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.DKGRAY);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        requestLayout();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colour of the cell in the given column and row. */
    private int colorAt(int column, int row) {
        if (row == ROWS - 1) {
            int grey = Math.round(255f * column / (density - 1));
            return Color.rgb(grey, grey, grey);
        }
        float hue = 360f * column / density;
        float[][] shades = {{1f, 0.55f}, {1f, 1f}, {0.45f, 1f}};
        return Color.HSVToColor(new float[]{hue, shades[row][0], shades[row][1]});
    }

    private float cellSize() {
        return (float) getWidth() / density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = Math.round(300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width * ROWS / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < density; column++) {
                int color = colorAt(column, row);
                paint.setColor(color);
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
                if (color == selectedColor) {
                    canvas.drawRect(column * cell + 2, row * cell + 2, (column + 1) * cell - 2, (row + 1) * cell - 2, framePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = cellSize();
            int column = Math.min(density - 1, Math.max(0, (int) (event.getX() / cell)));
            int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() / cell)));
            selectedColor = colorAt(column, row);
            invalidate();
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
