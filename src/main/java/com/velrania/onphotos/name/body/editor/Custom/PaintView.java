/*
 * Provides a finger-drawing canvas with stroke and eraser modes, undo and redo, and export of the
 * drawing as a bitmap. Touch events flow through onTouch into touch_start, touch_move and
 * touch_up, which build mPath and, on lift, store it in paths together with a snapshot of the
 * current paint. onDraw repaints the optional background bitmap, every stored path, the stroke
 * still in progress and a cursor circle, then notifies the draw listener. Undo and redo move the
 * last entry between paths and undonePaths, and starting a new stroke clears undonePaths.
 */
package com.velrania.onphotos.name.body.editor.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrania.onphotos.name.body.editor.Activity.DrawTattooActivity;
import com.velrania.onphotos.name.body.editor.Listener.OnDrawChangedListener;

import java.util.ArrayList;
import java.util.Iterator;

public class PaintView extends View implements View.OnTouchListener {
    public static final int DEFAULT_ERASER_SIZE = 50;
    public static final int DEFAULT_STROKE_SIZE = 7;
    public static final int ERASER = 1;
    public static final int STROKE = 0;
    public static final float TOUCH_TOLERANCE = 4.0f;
    public int background;
    /**
     * Vertical offset subtracted from each touch so the drawn point sits above the finger.
     */
    public int circleSpace;
    public Paint circlePaint;
    public Paint circlePaintFill;
    public Context mContext;
    public float eraserSize;
    public int height;
    public boolean isBackgroundSet;
    /**
     * Export target reused across calls to getBitmapTransparent; set to null when the canvas is
     * emptied so the next export makes a fresh one.
     */
    public Bitmap mBitmap;
    public Bitmap mBitmapBack;
    public Paint mPaint;
    public Path mPath;
    public float mX;
    public float mY;
    public int mode;
    public String logTag;
    public OnDrawChangedListener onDrawChangedListener;
    /**
     * Finished strokes in draw order, each with its own paint copy; getPaths and setPaths share
     * this list object directly.
     */
    public ArrayList<Pair<Path, Paint>> paths;
    public int strokeColor;
    public float strokeSize;
    /**
     * Redo stack filled by undo and emptied whenever a new stroke starts.
     */
    public ArrayList<Pair<Path, Paint>> undonePaths;
    public int width;

    public PaintView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);


        this.logTag = "PaintView";
        this.strokeSize = DEFAULT_STROKE_SIZE;
        this.strokeColor = Color.BLACK;
        this.eraserSize = DEFAULT_ERASER_SIZE;
        this.background = 0;
        this.mX = 0.0f;
        this.mY = 0.0f;
        this.circleSpace = 0;
        this.paths = new ArrayList<>();
        this.undonePaths = new ArrayList<>();
        this.mode = STROKE;
        this.isBackgroundSet = false;
        this.mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        setBackgroundColor(0);
        setOnTouchListener(this);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setFilterBitmap(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(this.strokeColor);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStrokeWidth(this.strokeSize);
        this.mPath = new Path();
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(Color.RED);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.circlePaint.setStrokeJoin(Paint.Join.ROUND);
        this.circlePaint.setStrokeWidth(8.0f);
        this.circlePaintFill = new Paint();
        this.circlePaintFill.setAntiAlias(true);
        this.circlePaintFill.setColor(Color.BLACK);
        this.circlePaintFill.setStyle(Paint.Style.STROKE);
        this.circlePaintFill.setStrokeJoin(Paint.Join.ROUND);
        this.circlePaintFill.setStrokeCap(Paint.Cap.ROUND);
        this.circlePaintFill.setStrokeWidth(2.0f);
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = defaultDisplay.getWidth();
        int displayHeight = defaultDisplay.getHeight();
        // Puts the cursor circle at the horizontal centre and one third down the display before
        // any touch, e.g. 1080 x 1920 gives (540, 640).
        this.mX = (float) (displayWidth / 2);
        this.mY = (float) (displayHeight / 3);
        // A software layer lets the CLEAR transfer mode used by the eraser clear pixels already
        // drawn into this view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private void touch_move(float x, float y) {
        Log.e("", "");


        // Smooths the line by using the previous point as control and the midpoint as end, e.g.
        // from (10, 20) to a touch at (30, 40) the curve ends at (20, 30).
        this.mPath.quadTo(this.mX, this.mY, (x + this.mX) / 2.0f, (y + this.mY) / 2.0f);


        this.mX = x;
        this.mY = y;


    }

    private void touch_start(float x, float y, MotionEvent motionEvent) {
        // A new stroke discards the redo history, as in most undo models.
        this.undonePaths.clear();
        if (DrawTattooActivity.iv_restart_draw != null) {
            DrawTattooActivity.iv_restart_draw.setEnabled(true);
        }
        if (DrawTattooActivity.iv_save != null) {
            DrawTattooActivity.iv_save.setEnabled(true);
        }
        // Mode, color and width are applied here, so changes from setMode, setSize or
        // setStrokeColor take effect on the next stroke, not the current one.
        if (this.mode == ERASER) {
            this.mPaint.setColor(strokeColor);
            this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.mPaint.setStrokeWidth(this.eraserSize);
        } else {
            this.mPaint.setXfermode(null);
            this.mPaint.setColor(this.strokeColor);
            this.mPaint.setStrokeWidth(this.strokeSize);
        }
        // With no stored strokes the export bitmap is dropped so the next export starts blank.
        if (this.paths.size() == 0) {
            this.mBitmap = null;
            erase();
        }
        this.mPath.reset();
        this.mPath.moveTo(x, y);
        this.mX = x;
        this.mY = y;
    }

    private void touch_up(MotionEvent motionEvent) {
        this.mPath.lineTo(this.mX, this.mY);
        // Keeps the stroke only when exactly one pointer is down, and skips an eraser stroke on a
        // canvas that has neither strokes nor an export bitmap.
        if (motionEvent.getPointerCount() != 2 && motionEvent.getPointerCount() == 1 && (this.paths.size() != 0 || this.mode != ERASER || this.mBitmap != null)) {
            if (!this.mPath.isEmpty()) {
                // The paint is copied so later changes to mPaint do not alter strokes already
                // stored.
                this.paths.add(new Pair<>(this.mPath, new Paint(this.mPaint)));
            }
        }
        // A new Path object is needed because the old one is now held in paths.
        this.mPath = new Path();
    }

    public void erase() {
        this.paths.clear();
        this.undonePaths.clear();
        invalidate();
    }

    public Bitmap getBitmapTransparent() {


        if (this.paths.size() == 0) {
            return null;
        }
        // Created lazily at the measured size, so the view must be measured first;
        // Bitmap.createBitmap throws if width or height is zero.
        if (this.mBitmap == null) {
            this.mBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.mBitmap.eraseColor(this.background);
        }
        Canvas canvas = new Canvas(this.mBitmap);
        // Clears the previous export before redrawing background and strokes, so each call
        // reflects only the current paths.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (this.mBitmapBack != null) {
            canvas.drawBitmap(this.mBitmapBack, 0.0f, 0.0f, null);
        }
        Iterator<Pair<Path, Paint>> it = this.paths.iterator();
        while (it.hasNext()) {
            Pair<Path, Paint> next = it.next();
            canvas.drawPath(next.first, next.second);
        }
        return this.mBitmap;
    }

    public int getCircleSpace() {
        return this.circleSpace;
    }

    public int getMode() {
        return this.mode;
    }

    public ArrayList<Pair<Path, Paint>> getPaths() {
        return this.paths;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * Rounds to the nearest whole size, e.g. 7.5 gives 8.
     */
    public int getStrokeSize() {
        return Math.round(this.strokeSize);
    }

    public int getUndoneCount() {
        return this.undonePaths.size();
    }

    public ArrayList<Pair<Path, Paint>> getUndonePaths() {
        return this.undonePaths;
    }

    public void onDraw(Canvas canvas) {

        if (this.mBitmapBack != null) {
            canvas.drawBitmap(this.mBitmapBack, 0.0f, 0.0f, null);
        }
        Iterator<Pair<Path, Paint>> it = this.paths.iterator();
        while (it.hasNext()) {
            Pair<Path, Paint> next = it.next();
            canvas.drawPath(next.first, next.second);
        }
        // The stroke in progress is drawn with the live paint on top of the stored ones, so it
        // shows before it is committed on lift.
        canvas.drawPath(this.mPath, this.mPaint);
        // The eraser cursor is an outline as wide as the eraser; the stroke cursor is a circle
        // filled with the stroke color plus an outline.
        if (this.mode == ERASER) {
            canvas.drawCircle(this.mX, this.mY, this.eraserSize / 2.0f, this.circlePaintFill);
        } else {
            this.circlePaint.setColor(this.strokeColor);
            canvas.drawCircle(this.mX, this.mY, this.strokeSize / 2.0f, this.circlePaint);
            canvas.drawCircle(this.mX, this.mY, this.strokeSize / 2.0f, this.circlePaintFill);
        }
        // Called on every redraw, including those from touch, undo and redo.
        this.onDrawChangedListener.onDrawChanged();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are taken from the specs as given, whatever their measure mode.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(this.width, this.height);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        // Example: with circleSpace 100, a touch at y = 500 draws at y = 400.
        float y = motionEvent.getY() - ((float) this.circleSpace);
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                touch_up(motionEvent);
                invalidate();
            } else if (action == MotionEvent.ACTION_MOVE) {
                touch_move(x, y);
                invalidate();
            }
        } else {
            touch_start(x, y, motionEvent);
            invalidate();
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Does nothing when the redo stack is empty; otherwise restores the most recently undone
     * stroke.
     */
    public void redo() {
        if (this.undonePaths.size() > 0) {
            this.paths.add(this.undonePaths.remove(this.undonePaths.size() - 1));
            invalidate();
        }
    }

    /**
     * An immutable bitmap is replaced by a mutable copy, falling back to ARGB_8888 when its config
     * is unknown.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (!bitmap.isMutable()) {
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            bitmap = bitmap.copy(config, true);
        }
        this.mBitmapBack = bitmap;
    }

    public void setCircleSpace(int space) {
        this.circleSpace = space;
    }

    /**
     * Values other than STROKE and ERASER are ignored and the current mode is kept.
     */
    public void setMode(int mode) {
        if (mode == STROKE || mode == ERASER) {
            this.mode = mode;
        }
    }

    public void setOnDrawChangedListener(OnDrawChangedListener onDrawChangedListener) {
        this.onDrawChangedListener = onDrawChangedListener;
    }

    public void setPaths(ArrayList<Pair<Path, Paint>> paths) {
        this.paths = paths;
    }

    /**
     * An unknown element is only logged; both sizes stay as they were.
     */
    public void setSize(int size, int element) {
        if (element == STROKE) {
            this.strokeSize = size;
        } else if (element != ERASER) {
            Log.e(this.logTag, "Wrong element choosen: " + element);
        } else {
            this.eraserSize = size;
        }
    }

    /**
     * The cursor circle uses the new color at once, while strokes use it from the next touch down.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setUndonePaths(ArrayList<Pair<Path, Paint>> undonePaths) {
        this.undonePaths = undonePaths;
    }

    /**
     * Does nothing on an empty canvas; otherwise moves the newest stroke onto the redo stack.
     */
    public void undo() {
        if (this.paths.size() >= 1) {
            this.undonePaths.add(this.paths.remove(this.paths.size() - 1));
            invalidate();
        }
    }
}
