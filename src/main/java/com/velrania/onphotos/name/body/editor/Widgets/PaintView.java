/*
 * Implements a touch drawing view that edits one working bitmap, mBitmap, which holds the
 * background image centred in the view. Touch gestures become smoothed paths: eraser strokes use a
 * CLEAR paint, other strokes use a shader over mBitmap itself, and each finished stroke is stored
 * in paths with its own paint copy, so undo and redo only move entries between paths and
 * undonePaths and redraw. In the magic modes, lifting the finger also records the end point and a
 * snapshot of mBitmap's pixels; magicEraseBitmap and magicRestoreBitmap then rewrite mBitmap by
 * comparing each colour in originalPixels with the colour at that point. The expected order is
 * construction, setBackgroundBitmap, then the first onSizeChanged, which draws the image and fills
 * originalPixels. Each onDraw ends by notifying the OnDrawChangedListener.
 */
package com.velrania.onphotos.name.body.editor.Widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velrania.onphotos.name.body.editor.Activity.ImageEditorActivity;
import com.velrania.onphotos.name.body.editor.Listener.OnDrawChangedListener;
import com.velrania.onphotos.name.body.editor.R;

import java.util.ArrayList;

public class PaintView extends View implements View.OnTouchListener {

    public static final int DEFAULT_ERASER_SIZE = 50;
    public static final int DEFAULT_STROKE_SIZE = 7;
    /**
     * Mode values held in mode; setMode accepts STROKE, ERASER, MAGIC and MAGIC_MODE_RESTORE,
     * while setSize only handles STROKE and ERASER.
     */
    public static final int ERASER = 1;
    public static final int MAGIC = 2;
    public static int MAGIC_MODE_RESTORE = 3;
    public static final int STROKE = 0;
    public String logTag = "PaintView";
    public static final float TOUCH_TOLERANCE = 4.0f;
    public float strokeSize = 7.0f;
    public int strokeColor = Color.BLACK;
    public float eraserSize = 50.0f;
    public int background = 0;
    /**
     * Last stroke point, with y already shifted up by circleSpace; onDraw centres the size ring
     * here, and touch_up copies it into touchPoint in the magic modes.
     */
    public float mX = 0.0f;
    public float mY = 0.0f;
    /**
     * Vertical gap in pixels between the finger and the point actually drawn, so the stroke isn't
     * hidden under the finger.
     */
    public int circleSpace = 0;
    /**
     * Committed strokes in drawing order, each paired with a paint snapshot; also the undo stack,
     * popped from the end.
     */
    public ArrayList<Pair<Path, Paint>> paths = new ArrayList();
    /**
     * Redo stack; touch_start clears it, so a new stroke discards anything undone.
     */
    public ArrayList<Pair<Path, Paint>> undonePaths = new ArrayList();
    /**
     * Working image; created only once in onSizeChanged and edited in place by the magic methods.
     */
    public Bitmap mBitmap = null;
    public Canvas mCanvas;
    public Context mContext;
    public BitmapShader fillBMPshader;
    public Paint mMaskPaint;
    public Paint fillPaint;
    public Paint mPaint;
    public Path mPath;
    public Paint circlePaint;
    public Paint circlePaintFill;
    public int mode = 0;
    public int width;
    public int height;
    public Bitmap oBitmap;
    public OnDrawChangedListener onDrawChangedListener;
    public Bitmap cursorBitmap;
    /**
     * Seed point for the magic methods, set from mX and mY when a magic stroke ends.
     */
    public PointF touchPoint;
    /**
     * Snapshot of mBitmap taken by saveLastMaskData at the end of each magic stroke; the magic
     * methods read its alpha to tell which pixels were visible before the threshold changed.
     */
    public int maskPixels[];
    /**
     * Unedited colours of the image, laid out like mBitmap after onSizeChanged; the magic methods
     * take every colour they compare or restore from here.
     */
    public int originalPixels[];
    public boolean is_zoom = false;
    public Matrix drawMatrix;

    /**
     * Raw finger position, without the circleSpace shift, where onDraw centres the magic cursor.
     */
    public PointF drawingPoint;

    /**
     * Per-channel colour distance; a channel matches only when its difference is strictly below
     * this.
     */
    public int magicThreshold = 15;

    public PaintView(Context context, AttributeSet atr) {
        super(context, atr);
        this.mContext = context;

        // The hosting context has to implement OnDrawChangedListener, or this cast throws
        // ClassCastException.
        onDrawChangedListener = (OnDrawChangedListener) context;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(0);
        setOnTouchListener(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setColor(this.strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(this.strokeSize);
        this.mPath = new Path();
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(0);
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
        this.mMaskPaint = new Paint();
        this.mMaskPaint.setAntiAlias(true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // Display size is only a first guess: onSizeChanged replaces width and height with the
        // view's size, but both pixel arrays stay sized from the display.
        this.width = d.getWidth();
        this.height = d.getHeight();
        this.touchPoint = new PointF((float) (this.width / 2), (float) (this.height / 2));
        this.drawingPoint = new PointF((float) (this.width / 2), (float) (this.height / 2));
        this.mX = (float) (this.width / 2);
        this.mY = (float) (this.height / 3);
        this.originalPixels = new int[(this.width * this.height)];
        this.maskPixels = new int[(this.width * this.height)];
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.drawMatrix = new Matrix();
    }

    /**
     * Copies mBitmap into maskPixels using mBitmap's width as the row stride, so indexes match the
     * ones used by the magic methods; it needs mBitmap to exist already.
     */
    public void saveLastMaskData() {
        this.mBitmap.getPixels(this.maskPixels, 0, this.mBitmap.getWidth(), 0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
    }

    public int getCircleSpace() {
        return this.circleSpace;
    }

    public void setCircleSpace(int space) {
        this.circleSpace = space;
        invalidate();
    }

    public ArrayList<Pair<Path, Paint>> getPaths() {
        return this.paths;
    }

    public void setPaths(ArrayList<Pair<Path, Paint>> paths) {
        this.paths = paths;
    }

    public ArrayList<Pair<Path, Paint>> getUndonePaths() {
        return this.undonePaths;
    }

    public void setUndonePaths(ArrayList<Pair<Path, Paint>> undonePaths) {
        this.undonePaths = undonePaths;
    }

    public void setOnDrawChangedListener(OnDrawChangedListener listener) {
        this.onDrawChangedListener = listener;
    }

    /**
     * Changes the stroke or eraser width and switches to that mode; any other element, MAGIC
     * included, is only logged and leaves size and mode unchanged.
     */
    public void setSize(int size, int element) {
        switch (element) {
            case STROKE:
                this.strokeSize = (float) size;
                setMode(STROKE);
                return;
            case ERASER:
                this.eraserSize = (float) size;
                setMode(ERASER);
                return;
            default:
                Log.e(this.logTag, "Wrong element choosen: " + element);
                return;
        }
    }

    public void setMagicThreshold(int threshold) {
        this.magicThreshold = threshold;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        Log.e("setBackgroundBitmap", "Called");
        // Immutable bitmaps are copied into a mutable one first; a null config falls back to
        // ARGB_8888.
        if (!bitmap.isMutable()) {
            Bitmap.Config bConfig = bitmap.getConfig();
            if (bConfig == null) {
                bConfig = Bitmap.Config.ARGB_8888;
            }
            bitmap = bitmap.copy(bConfig, true);
        }
        // Scaled against the view width, so the image fits a width-by-width square.
        this.oBitmap = scaleDown(bitmap, (float) this.width, false);
        // This fill uses oBitmap's own stride; onSizeChanged later overwrites originalPixels with
        // the centred layout of mBitmap.
        this.oBitmap.getPixels(this.originalPixels, 0, this.oBitmap.getWidth(), 0, 0, this.oBitmap.getWidth(), this.oBitmap.getHeight());
        // onSizeChanged configures this paint, so this call has to come before it; otherwise
        // onSizeChanged throws inside its try and skips the shader setup.
        this.fillPaint = new Paint();
    }

    /**
     * Scales by the smaller of the two ratios, so the longer side becomes maxImageSize and the
     * aspect ratio is kept; 2000x1000 with 1080 gives ratio 0.54 and 1080x540, and smaller images
     * are scaled up the same way.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        Log.e("TAG", "scaleDown");
        float ratio = Math.min(maxImageSize / ((float) realImage.getWidth()), maxImageSize / ((float) realImage.getHeight()));
        return Bitmap.createScaledBitmap(realImage, Math.round(((float) realImage.getWidth()) * ratio), Math.round(((float) realImage.getHeight()) * ratio), filter);
    }

    @Override
    public void onSizeChanged(int w, int h, int prevw, int preh) {
        super.onSizeChanged(w, h, prevw, preh);
        Log.e("TAG", "onSizeChanged");
        try {
            this.width = w;
            this.height = h;
            // Made only once, so later size changes reuse the first bitmap and its dimensions.
            if (this.mBitmap == null) {
                this.mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            this.mCanvas = new Canvas(this.mBitmap);
            this.mCanvas.drawColor(0);
            if (this.oBitmap != null) {
                // Centred by integer halves; a 1080x540 image in a 1080x1500 view lands at left 0,
                // top 750 - 270 = 480.
                this.mCanvas.drawBitmap(this.oBitmap, (float) ((this.width / 2) - (this.oBitmap.getWidth() / 2)), (float) ((this.height / 2) - (this.oBitmap.getHeight() / 2)), this.mPaint);
                // The original colours are read back as centred, so they line up with mBitmap.
                this.mBitmap.getPixels(this.originalPixels, 0, this.mBitmap.getWidth(), 0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
            }
            // The stroke paint draws mBitmap's own pixels at the same coordinates, so a stroke
            // repaints the image where it passes rather than a flat colour.
            this.fillBMPshader = new BitmapShader(this.mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.fillPaint.setColor(Color.WHITE);
            this.fillPaint.setShader(this.fillBMPshader);
            this.fillPaint.setShadowLayer(10.0f, this.strokeSize, this.strokeSize, 0);
            this.fillPaint.setColor(0);
            this.fillPaint.setStyle(Paint.Style.STROKE);
            this.fillPaint.setShader(this.fillBMPshader);
            this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
            this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
            this.fillPaint.setStrokeWidth(this.strokeSize);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setFilterBitmap(true);
            this.fillPaint.setDither(true);
        } catch (Exception e) {
            // Any failure here is only printed, leaving fillPaint partly configured.
            e.printStackTrace();
        }
    }

    /**
     * Smooths the path with a quadratic curve whose control point is the previous touch and whose
     * end is the midpoint; from (100,100) to (110,120) the segment ends at (105,110).
     */
    private void touch_move(float x, float y) {
        this.mPath.quadTo(this.mX, this.mY, (this.mX + x) / 2.0f, (this.mY + y) / 2.0f);
        this.mX = x;
        this.mY = y;
    }

    private void touch_up(MotionEvent event) {
        // Closes the curve at the last touch, since touch_move only reaches midpoints.
        this.mPath.lineTo(this.mX, this.mY);
        // A stroke is kept only for a single-pointer gesture with a non-empty path; an eraser
        // stroke is also dropped when nothing is stored and no background image is set.
        if (event.getPointerCount() != 2 && event.getPointerCount() == 1 && ((this.paths.size() != 0 || this.mode != ERASER || this.oBitmap != null) && !this.mPath.isEmpty())) {
            if (this.mode == ERASER) {
                // Stores a copy of the paint so later changes to mPaint or fillPaint don't restyle
                // saved strokes.
                this.paths.add(new Pair(this.mPath, new Paint(this.mPaint)));
            } else {
                this.paths.add(new Pair(this.mPath, new Paint(this.fillPaint)));
            }
        }
        // True only for MAGIC or MAGIC_MODE_RESTORE: the end point becomes the seed, the current
        // pixels become the mask snapshot, and the host activity resets its seek bar.
        if (!(this.mode != MAGIC && this.mode != MAGIC_MODE_RESTORE)) {
            this.touchPoint.x = this.mX;
            this.touchPoint.y = this.mY;
            saveLastMaskData();
            ((ImageEditorActivity) this.mContext).resetSeekBar();
        }
        // A fresh path is needed because the old one is now owned by paths; resetting it would
        // wipe the stored stroke.
        this.mPath = new Path();
    }

    private void touch_start(float x, float y, MotionEvent event) {
        // Starting a new stroke makes the redo history invalid.
        this.undonePaths.clear();
        if (this.mode == ERASER) {
            this.mPaint.setColor(this.strokeColor);
            // CLEAR makes eraser strokes turn the pixels they cover transparent.
            this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.mPaint.setStrokeWidth(this.eraserSize);
        } else {
            // Rebuilt on each stroke so the shader samples mBitmap as it is now, including earlier
            // magic edits.
            this.fillBMPshader = new BitmapShader(this.mBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            this.fillPaint = new Paint();
            this.fillPaint.setColor(Color.WHITE);
            this.fillPaint.setStyle(Paint.Style.STROKE);
            this.fillPaint.setShader(this.fillBMPshader);
            this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
            this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
            this.fillPaint.setStrokeWidth(this.strokeSize);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setFilterBitmap(true);
            this.fillPaint.setDither(true);
            Log.e("Repaire", "touch_start Repaire");
        }
        // Resetting drops anything left from a gesture that never reached ACTION_UP.
        this.mPath.reset();
        this.mPath.moveTo(x, y);
        this.mX = x;
        this.mY = y;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (this.mode == MAGIC || this.mode == MAGIC_MODE_RESTORE) {
            this.drawingPoint.x = x;
            this.drawingPoint.y = y;
        }
        // Drawing happens circleSpace pixels above the finger; with circleSpace 100 a touch at
        // y=600 draws at y=500, while onDraw puts the red dot back at 600.
        y -= (float) this.circleSpace;
        // ACTION_MASK strips the pointer index, and only down, up and move are handled, so extra
        // fingers going down or up are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y, event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public int getStrokeSize() {
        // Rounds the float width, so 7.5 reports as 8.
        return (int) Math.round((double) this.strokeSize);
    }

    public int getUndoCount() {
        return this.paths.size();
    }

    public int getRedoCount() {
        return this.undonePaths.size();
    }

    public boolean is_zoom() {
        return this.is_zoom;
    }

    public void setIs_zoom(boolean is_zoom) {
        this.is_zoom = is_zoom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e("TAG", "onDraw");
        canvas.drawColor(0);
        if (this.mBitmap != null) {
            Log.e("TAG", "onDraw if");
            // Layers are drawn back to front: working bitmap, stored strokes, the stroke in
            // progress, then cursors.
            canvas.drawBitmap(this.mBitmap, new Matrix(), null);
        }
        for (Pair<Path, Paint> pair : this.paths) {
            Log.e("TAG", "onDraw for");
            canvas.drawPath(pair.first, pair.second);
        }
        if (this.mode == ERASER) {
            canvas.drawPath(this.mPath, this.mPaint);
        } else if (this.mode == STROKE) {
            canvas.drawPath(this.mPath, this.fillPaint);
        } else {
            // In the magic modes there is no live stroke; mBitmap is drawn again through
            // drawMatrix and the mask paint.
            canvas.drawBitmap(this.mBitmap, this.drawMatrix, this.mMaskPaint);
        }
        // While not zoomed, a ring as wide as the active brush marks the draw point and a red dot
        // of radius 10 marks the finger.
        if (!this.is_zoom) {
            if (this.mode == ERASER) {
                canvas.drawCircle(this.mX, this.mY, this.eraserSize / 2.0f, this.circlePaintFill);
            } else {
                canvas.drawCircle(this.mX, this.mY, this.strokeSize / 2.0f, this.circlePaintFill);
            }
            this.circlePaint.setColor(Color.RED);
            canvas.drawCircle(this.mX, this.mY + ((float) this.circleSpace), 10.0f, this.circlePaint);
        }
        // In stroke mode with a background set, mBitmap is overlaid again at alpha 100 of 255 on
        // top of the strokes.
        if (!(this.oBitmap == null || this.mode != STROKE || this.is_zoom)) {
            Paint paint = new Paint();
            paint.setAlpha(100);
            canvas.drawBitmap(this.mBitmap, new Matrix(), paint);
        }
        if (this.mode == MAGIC || this.mode == MAGIC_MODE_RESTORE) {
            // The cursor image is decoded from resources on each draw in the magic modes.
            this.cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color_select);
        }
        // The MAGIC cursor is shown even while zoomed; the restore cursor only when not zoomed.
        if (this.mode == MAGIC || (this.mode == MAGIC_MODE_RESTORE && !this.is_zoom)) {
            Log.e("TAG", "Magic");
            canvas.drawBitmap(this.cursorBitmap, this.drawingPoint.x - ((float) (this.cursorBitmap.getWidth() / 2)), this.drawingPoint.y - ((float) (this.cursorBitmap.getHeight() / 2)), this.mMaskPaint);
        }
        // Runs on every redraw, so the listener sees each invalidate.
        this.onDrawChangedListener.onDrawChanged();
    }

    public void setMode(int mode) {
        // Unknown values are ignored, but the view still redraws.
        if (mode == STROKE || mode == ERASER || mode == MAGIC || mode == MAGIC_MODE_RESTORE) {
            this.mode = mode;
        }
        invalidate();
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Bakes the stored strokes into a mutable copy of mBitmap; mBitmap, paths and undonePaths are
     * left as they are.
     */
    public Bitmap getBitmapTransparent() {
        Bitmap dummy = this.mBitmap.copy(this.mBitmap.getConfig(), true);
        Canvas canvas = new Canvas(dummy);
        canvas.drawColor(0);
        for (Pair<Path, Paint> pair : this.paths) {
            canvas.drawPath(pair.first, pair.second);
        }
        return dummy;
    }

    /**
     * Clears both stroke stacks only; pixel edits made by the magic methods stay in mBitmap.
     */
    public void erase() {
        this.paths.clear();
        this.undonePaths.clear();
        invalidate();
    }

    /**
     * Moves the newest stroke to the redo stack; magic pixel edits are not part of this history.
     */
    public void undo() {
        if (this.paths.size() >= 1) {
            this.undonePaths.add(this.paths.remove(this.paths.size() - 1));
            invalidate();
        }
    }

    /**
     * Restores the most recently undone stroke to the end of paths.
     */
    public void redo() {
        if (this.undonePaths.size() > 0) {
            this.paths.add(this.undonePaths.remove(this.undonePaths.size() - 1));
            invalidate();
        }
    }

    // Clears pixels whose original color is close to the color at the touch point.
    public Bitmap magicEraseBitmap() {
        int width = this.mBitmap.getWidth();
        int height = this.mBitmap.getHeight();
        if (this.touchPoint != null) {
            int i;
            int j;
            int pixels[] = new int[(this.mBitmap.getWidth() * this.mBitmap.getHeight())];
            this.mBitmap.getPixels(pixels, 0, this.mBitmap.getWidth(), 0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
            int selectedX = (int) this.touchPoint.x;
            int selectedY = (int) this.touchPoint.y;
            // A seed outside the bitmap leaves the image unchanged.
            if (selectedX >= width || selectedX < 0 || selectedY >= height || selectedY < 0) {
                return this.mBitmap;
            }
            int index = (selectedY * width) + selectedX;
            int A = pixels[index];
            int A2;
            // The index uses mBitmap's row width; onSizeChanged fills originalPixels from mBitmap
            // with the image centred, so the two line up.
            int selectedR = (this.originalPixels[index] >> 16) & 255;
            int selectedG = (this.originalPixels[index] >> 8) & 255;
            int selectedB = this.originalPixels[index] & 255;
            int R = 0;
            int G = 0;
            int B = 0;
            for (i = 0; i < height; i++) {
                for (j = 0; j < width; j++) {
                    index = (i * width) + j;
                    A = (pixels[index] >> 24) & 255;
                    A2 = (this.originalPixels[index] >> 24) & 255;
                    R = (this.originalPixels[index] >> 16) & 255;
                    G = (this.originalPixels[index] >> 8) & 255;
                    B = this.originalPixels[index] & 255;
                    int VA = (this.maskPixels[index] >> 24) & 255;
                    // A visible pixel is cleared when its original colour is within the threshold
                    // on all three channels; with threshold 15 and seed colour (200,100,50), a
                    // pixel of (210,95,60) differs by 10, 5 and 10 and is cleared.
                    if (A > 0 && Math.abs(R - selectedR) < this.magicThreshold && Math.abs(G - selectedG) < this.magicThreshold && Math.abs(B - selectedB) < this.magicThreshold) {
                        pixels[index] = 0;
                    } else if (VA > 0 && A == 0 && (Math.abs(R - selectedR) >= this.magicThreshold || Math.abs(G - selectedG) >= this.magicThreshold || Math.abs(B - selectedB) >= this.magicThreshold)) {
                        // Rebuilt from originalPixels' own alpha and channels, so the pixel gets
                        // its unedited value.
                        pixels[index] = ((A2 << 24) | (R << 16)) | ((G << 8) | B);
                    }
                }
            }
            // Writes the result straight into mBitmap, the same object this method returns.
            this.mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return this.mBitmap;
    }

    // Restores pixels whose original color is close to the color at the touch point.
    public Bitmap magicRestoreBitmap() {
        Log.e("TAG", "magicRestoreBitmap");
        int width = this.mBitmap.getWidth();
        int height = this.mBitmap.getHeight();
        if (this.touchPoint != null) {
            int i;
            int j;
            int pixels[] = new int[(this.mBitmap.getWidth() * this.mBitmap.getHeight())];
            this.mBitmap.getPixels(pixels, 0, this.mBitmap.getWidth(), 0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight());
            int selectedX = (int) this.touchPoint.x;
            int selectedY = (int) this.touchPoint.y;
            // Same bounds rule as magicEraseBitmap: a seed outside the bitmap changes nothing.
            if (selectedX >= width || selectedX < 0 || selectedY >= height || selectedY < 0) {
                return this.mBitmap;
            }
            int index = (selectedY * width) + selectedX;
            // The seed colour comes from the unedited image, so a spot already erased still gives
            // its original colour.
            int selectedR = (this.originalPixels[index] >> 16) & 255;
            int selectedG = (this.originalPixels[index] >> 8) & 255;
            int selectedB = this.originalPixels[index] & 255;
            for (i = 0; i < height; i++) {
                for (j = 0; j < width; j++) {
                    index = (i * width) + j;
                    int A = (pixels[index] >> 24) & 255;
                    int VA = (this.maskPixels[index] >> 24) & 255;
                    // A transparent pixel whose original colour matches on all three channels is
                    // restored to its original value.
                    if (A == 0) {
                        int A2 = (this.originalPixels[index] >> 24) & 255;
                        int R = (this.originalPixels[index] >> 16) & 255;
                        int G = (this.originalPixels[index] >> 8) & 255;
                        int B = this.originalPixels[index] & 255;
                        if (Math.abs(R - selectedR) < this.magicThreshold && Math.abs(G - selectedG) < this.magicThreshold && Math.abs(B - selectedB) < this.magicThreshold) {
                            pixels[index] = ((A2 << 24) | (R << 16)) | ((G << 8) | B);
                        }
                    } else if (A > 0 && VA == 0) {
                        int E = this.originalPixels[index];
                        int Rmult = (this.originalPixels[index] >> 16) & 255;
                        int Gmult = (this.originalPixels[index] >> 8) & 255;
                        int Bmult = this.originalPixels[index] & 255;
                        if (Math.abs(Rmult - selectedR) >= this.magicThreshold || Math.abs(Gmult - selectedG) >= this.magicThreshold || Math.abs(Bmult - selectedB) >= this.magicThreshold) {
                            pixels[index] = 0;
                        }
                    }
                }
            }
            // As in magicEraseBitmap, the changes are written in place into mBitmap.
            this.mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return this.mBitmap;
    }
}
