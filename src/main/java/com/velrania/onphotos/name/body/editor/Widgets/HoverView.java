/*
 * Lets the user cut a photo out by editing an alpha mask laid over it: the source bitmap is drawn
 * through a pan-and-zoom matrix, then the mask is composited on top with DST_IN so only the mask's
 * alpha decides what stays visible. Touches are mapped from view to bitmap coordinates and become
 * erase or restore strokes painted into the mask through a shared canvas, or set the seed point
 * for colour-threshold erasing and restoring across the whole image. A moving mode pans and
 * pinch-zooms instead. Finished erase strokes and mirror flips push a full copy of the mask pixels
 * onto a ten-entry history, with a flag on flips so undo and redo can flip the source back. Mode,
 * stroke paths, stroke paints and the mask canvas are static, so every instance shares them and
 * the most recently initialised view owns them.
 */
package com.velrania.onphotos.name.body.editor.Widgets;

import app.support.util.debug.DebugLog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velrania.onphotos.name.body.editor.Activity.ImageEditorActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.File;
import java.util.ArrayList;

public class HoverView extends View {
    public static final int ERASE_MODE = 0;
    /**
     * Mode codes compared against the static mode; MAGIC_MODE and MAGIC_MODE_RESTORE pick the
     * colour-threshold passes, MOVING_MODE turns touches into pan and pinch-zoom, while
     * MIRROR_MODE and HAND_CROP get no drawing in the touch handler, so touches in them paint
     * nothing.
     */
    public static int UNERASE_MODE = 1, MAGIC_MODE = 2, MAGIC_MODE_RESTORE = 3, MOVING_MODE = 4, MIRROR_MODE = 5, HAND_CROP = 6; // modes of drawing

    /**
     * bitmapWidth and bitmapHeight are the stride and size used when undo and redo write snapshots
     * back into the mask, so they must match the mask's dimensions.
     */
    public int width, height, viewWidth, viewHeight, bitmapWidth, bitmapHeight;

    /**
     * Static, so switching the mode on one view switches it for every instance.
     */
    public static int mode; // default mode is eraser

    public static int POINTER_DISTANCE;

    /**
     * mPath collects the current erase stroke and mPathErase the current restore stroke, both in
     * bitmap coordinates; drawBitmap paints them into the mask on each frame until resetPath
     * empties them.
     */
    public static Path mPath, mPathErase;

    /**
     * clearPaint wipes mask pixels to transparent; restorePaint writes opaque colour back, and
     * drawBitmap swaps its transfer mode per mode.
     */
    public static Paint clearPaint, restorePaint;

    /**
     * Wraps maskBitmap, so it has to be rebuilt whenever the mask bitmap object is replaced.
     */
    public static Canvas drawCanvas;

    public Paint circlePaint;
    public Paint circlePaintFill;
    public Paint mBitmapPaint;
    public Paint mMaskPaint;

    /**
     * Replaced in initialize by half the bitmap's shorter side, e.g. 300 for an 800 × 600 image.
     */
    public int magicTouchRange = 200;
    /**
     * Per-channel colour distance on the 0–255 scale under which a pixel counts as matching the
     * touched colour; with 15, a red of 210 matches a touched red of 200 (difference 10), while a
     * red of 216 does not.
     */
    public int magicThreshold = 15;
    /**
     * Source pixels in ARGB, row-major with the source width as stride; refreshed whenever the
     * source is flipped so magic lookups stay aligned with the mask.
     */
    public int[] originalPixels;
    /**
     * Mask pixels as of the last saveLastMaskData call; the magic passes compare against it so a
     * new threshold can take back what an earlier one did since that snapshot.
     */
    public int[] lastMaskPixels;
    /**
     * Last accepted stroke point in bitmap coordinates, the base for the movement test in
     * touch_move.
     */
    public float mX, mY;
    /**
     * Position of the red finger marker, in view coordinates.
     */
    public float mX1 = 0, mY1 = 0;
    /**
     * Raw view position where the last erase stroke lifted; switchMode moves the marker there.
     */
    public float lastUpX = 0, lastUpY = 0;
    /**
     * Minimum movement, in bitmap pixels on either axis, before touch_move adds a segment.
     */
    public static final float TOUCH_TOLERANCE = 4;
    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public Bitmap brushBitmap;
    /**
     * Brush diameter in view pixels; drawBitmap divides it by the zoom before painting.
     */
    public int strokeWidth = 40;

    public static int temp_mode;

    /**
     * Seed point for the magic passes, in bitmap coordinates.
     */
    public PointF touchPoint;
    /**
     * Where the brush icon is centred, in view coordinates, already shifted up by circleSpace in
     * erase modes.
     */
    public PointF drawingPoint;
    /**
     * 0 idle, 1 one finger down, 2 a two-finger zoom started with enough spacing.
     */
    public int touchState = 0;


    public String logTag = "sam.rivers";
    public static final float MIN_ZOOM = 1.0f, MAX_ZOOM = 4.0f;


    /**
     * True while the marker should stay put; false after an erase stroke ends, which lets the next
     * touch, or a switch to another mode, move the marker.
     */
    public boolean is_from_init = false;

    public String filename;

    /**
     * Up to ten full copies of the mask; flipHistory runs parallel, true where the entry was saved
     * by mirrorImage. historyIndex points at the entry now shown and is -1 only before the first
     * save.
     */
    public ArrayList<int[]> maskHistory;
    public ArrayList<Boolean> flipHistory;
    public int historyIndex = -1;

    /**
     * Vertical gap in pixels between the finger and the point that erases, so the stroke is not
     * hidden under the finger.
     */
    public int circleSpace = 0;

    public Context mContext;


    public HoverView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        mContext = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;

        // Gives the view its own software-drawn layer, so the DST_IN mask pass in onDraw cuts only
        // this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The width and height passed here must equal the bitmap's, because the pixel arrays are
        // sized from them but filled from the bitmap.
        initialize(bitmap, bitmapWidth, bitmapHeight);

        // Starts with the marker pinned, so touches in non-drawing modes leave it alone until an
        // erase stroke ends.
        is_from_init = true;
    }

    public int getMode() {
        return mode;
    }

    public int getCircleSpace() {
        return circleSpace;
    }

    /**
     * scaleAll is the product of all pinch steps, kept between MIN_ZOOM and MAX_ZOOM; scale is the
     * factor of the latest step.
     */
    public float scaleAll = 1.f, scale = 1.f;

    public PointF dragStart = new PointF(), downPoint = new PointF();

    public float zoomStartDistance = 1f;
    public PointF zoomMidPoint = new PointF();

    /**
     * Maps bitmap coordinates to view coordinates; it only receives translations and uniform
     * scales, which onTouchEvent relies on when inverting it.
     */
    public Matrix imageMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();

    public void initialize(Bitmap bitmap, int width, int height) {

        mPath = new Path();
        mPathErase = new Path();
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        clearPaint.setFilterBitmap(true);
        clearPaint.setDither(true);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeWidth(strokeWidth);

        restorePaint = new Paint();
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        restorePaint.setAntiAlias(true);
        restorePaint.setStyle(Paint.Style.STROKE);
        restorePaint.setStrokeJoin(Paint.Join.ROUND);
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setStrokeWidth(strokeWidth);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.TRANSPARENT);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeWidth(8);

        circlePaintFill = new Paint();
        circlePaintFill.setAntiAlias(true);
        circlePaintFill.setColor(Color.BLACK);
        circlePaintFill.setStyle(Paint.Style.STROKE);
        circlePaintFill.setStrokeJoin(Paint.Join.ROUND);
        circlePaintFill.setStrokeCap(Paint.Cap.ROUND);
        circlePaintFill.setStrokeWidth(2);

        // Centres the bitmap in the view using integer division, e.g. an 800 px wide bitmap in a
        // 1080 px view is shifted 140 px right.
        imageMatrix.postTranslate((this.viewWidth - width) / 2, (this.viewHeight - height) / 2);

        mBitmapPaint = new Paint();
        // DST_IN keeps what is already drawn only where the mask is opaque, so the mask's alpha
        // alone decides visibility and its colour is ignored.
        mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mBitmapPaint.setAntiAlias(true);

        // prepare image and mask
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);

        sourceBitmap = bitmap;
        // Works on a mutable ARGB_8888 copy, leaving the caller's bitmap untouched and giving
        // getPixels a known 32-bit layout.
        sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(maskBitmap);
        drawCanvas.save();

        // An opaque white mask keeps every source pixel visible at the start.
        drawCanvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);

        int range = width > height ? height : width;
        magicTouchRange = range / 2;

        int size = width * height;
        originalPixels = new int[size];
        sourceBitmap.getPixels(originalPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

        lastMaskPixels = new int[size];
        // Drawn at its decoded size until setEraseOffset or switchMode replaces it.
        brushBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color_select);
        touchPoint = new PointF(width / 2, height / 2);
        drawingPoint = new PointF(width / 2, height / 2);

        mX1 = width / 2;
        mY1 = height / 2;

        // Seeds the magic-mode snapshot with the all-visible mask.
        saveLastMaskData();

        maskHistory = new ArrayList<>();
        flipHistory = new ArrayList<>();
        // The untouched mask becomes history entry 0, which undo never goes below.
        saveHistory(false);

        filename = "img_" + String.format("%d.jpg", System.currentTimeMillis());

    }

    /**
     * Paints the pending stroke paths into the mask and returns the mask; the argument is not
     * read. Called from onDraw on every frame, so a stroke in progress shows up in the mask as the
     * finger moves.
     */
    public Bitmap drawBitmap(Bitmap sourceBitmap) {

        if (mode == ERASE_MODE || mode == UNERASE_MODE) {
            if (mode == ERASE_MODE) { // erase mode
                // In erase mode only mPath receives points, so the restore path drawn below is
                // empty.
                restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            }else {
                // SRC writes the paint's opaque colour straight into transparent mask pixels,
                // which brings the source back there; SRC_ATOP would draw nothing over transparent
                // pixels.
                restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }

            // Stroke width is divided by the total zoom when that is above 1, e.g. width 40 at
            // zoom 2 draws a 20 px stroke on the mask, 40 px on screen.
            float scaleStrokeWidth = scaleAll > 1 ? scaleAll : 1;
            clearPaint.setStrokeWidth(strokeWidth / scaleStrokeWidth);
            restorePaint.setStrokeWidth(strokeWidth / scaleStrokeWidth);
            drawCanvas.drawPath(mPath, clearPaint);
            drawCanvas.drawPath(mPathErase, restorePaint);
        }

        return maskBitmap;
    }

    /**
     * Entry 0 is the base state, so undo needs the index to be above it.
     */
    public boolean checkUndoEnable() {
        if (maskHistory != null && maskHistory.size() > 0 && historyIndex > 0)
            return true;
        else return false;
    }

    /**
     * True while undone entries lie ahead of the current one.
     */
    public boolean checkRedoEnable() {
        if (maskHistory != null && maskHistory.size() > 0 && historyIndex < maskHistory.size() - 1)
            return true;
        else return false;
    }

    public void undo() {

        Log.d(logTag, "Undo");
        // Drops any unfinished stroke so it is not repainted over the restored mask.
        resetPath();
        if (maskHistory == null || maskHistory.size() <= 0 || historyIndex <= 0) {
            return;
        }

        historyIndex--;
        // The entry being left was a mirror flip, so the source is flipped back; the mask needs no
        // flip because the older snapshot already holds the unflipped mask.
        if (flipHistory.get(historyIndex + 1)) {
            // flip image
            Matrix matrixFlipY = new Matrix();
            matrixFlipY.preScale(-1, 1);
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrixFlipY, true);
            // Refreshes the source pixels so magic lookups line up with the flipped image.
            sourceBitmap.getPixels(originalPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }

        int[] pixels = maskHistory.get(historyIndex);
        // Copies the snapshot into the existing mask bitmap, so drawCanvas keeps drawing into it.
        maskBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        invalidate();
    }

    public void redo() {
        Log.d(logTag, "Redo");
        resetPath();

        if (maskHistory == null || maskHistory.size() <= 0 || historyIndex >= maskHistory.size() - 1) {
            return;
        }

        historyIndex++;

        // Stepping onto a flip entry repeats the flip on the source; the snapshot itself already
        // holds the flipped mask.
        if (flipHistory.get(historyIndex)) {
            // flip image
            Matrix matrixFlipY = new Matrix();
            matrixFlipY.preScale(-1, 1);
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrixFlipY, true);
            sourceBitmap.getPixels(originalPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }

        int[] pixels = maskHistory.get(historyIndex);
        maskBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        invalidate();

    }

    /**
     * Appends a copy of the current mask as the newest entry after dropping any redo entries;
     * bottomFlip marks whether the entry comes from a mirror flip.
     */
    public void saveHistory(boolean bottomFlip) {

        // Keeps at most ten entries by dropping the oldest and shifting the index down with it; at
        // index 9 of 10 the index becomes 8, and the new entry lands back at 9.
        if (maskHistory.size() >= 10) {
            maskHistory.remove(0);
            flipHistory.remove(0);
            if (historyIndex > 0) {
                historyIndex--;
            }
        }

        if (maskHistory == null) {
            return;
        }

        // remove all the forward history
        if (historyIndex >= 0) {
            // After undos the index is below the end and everything above it is discarded; e.g.
            // index 3 in a list of 9 removes entries 8 down to 4.
            for (int i = maskHistory.size() - 1; i > historyIndex; i--) {
                maskHistory.remove(i);
                flipHistory.remove(i);
            }
        }

        // Each entry is a fresh array, so later strokes don't alter saved states.
        int[] pixels = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
        maskBitmap.getPixels(pixels, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

        maskHistory.add(pixels);
        flipHistory.add(bottomFlip);
        historyIndex = maskHistory.size() - 1;
    }


    /**
     * Snapshot taken at start, on mode switches, when a magic touch lifts and after mirroring; the
     * magic passes measure their changes from it.
     */
    public void saveLastMaskData() {
        maskBitmap.getPixels(lastMaskPixels, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
    }

    /**
     * Erases, across the whole mask rather than a connected region, every visible pixel whose
     * source colour differs from the colour under touchPoint by less than magicThreshold on all
     * three channels. Pixels visible at the last snapshot but cleared since, and no longer
     * matching, are written back, so running it again with a lower threshold takes back the extra
     * erasing. Returns the mask unchanged when touchPoint lies outside it.
     */
    public Bitmap magicEraseBitmap() {
        int maskWidth = maskBitmap.getWidth();
        int maskHeight = maskBitmap.getHeight();

        if (touchPoint != null) {
            int size = maskBitmap.getWidth() * maskBitmap.getHeight();
            int[] pixels = new int[size];
            maskBitmap.getPixels(pixels, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

            int x1 = (int) (touchPoint.x);
            int y1 = (int) (touchPoint.y);

            // touchPoint is in bitmap coordinates and falls outside the image when the touch lands
            // on the margin around it.
            if (x1 >= maskWidth || x1 < 0 || y1 >= maskHeight || y1 < 0) {
                return maskBitmap;
            }

            int position = (y1 * maskWidth + x1);
            int positionColor = pixels[position];

            // Alpha is ignored: only red, green and blue decide a match.
            int redTouch = (originalPixels[position] >> 16) & 0xFF;
            int greenTouch = (originalPixels[position] >> 8) & 0xFF;
            int blueTouch = (originalPixels[position]) & 0xFF;

            for (int y = 0; y < maskHeight; y++) {
                for (int x = 0; x < maskWidth; x++) {
                    int currentPos = y * maskWidth + x;
                    int currentAlpha = (pixels[currentPos] >> 24) & 0xFF;
                    int compAlpha = (originalPixels[currentPos] >> 24) & 0xFF;
                    int compRed = (originalPixels[currentPos] >> 16) & 0xFF;
                    int compGreen = (originalPixels[currentPos] >> 8) & 0xFF;
                    int compBlue = (originalPixels[currentPos]) & 0xFF;
                    int lastAlpha = (lastMaskPixels[currentPos] >> 24) & 0xFF;

                    if (currentAlpha > 0) {
                        if (Math.abs(compRed - redTouch) < magicThreshold
                                && Math.abs(compGreen - greenTouch) < magicThreshold
                                && Math.abs(compBlue - blueTouch) < magicThreshold) {
                            // Clearing the whole int leaves alpha 0, which hides the pixel under
                            // DST_IN.
                            pixels[currentPos] = 0; // 0 alpha
                        }
                    } else if (lastAlpha > 0 && currentAlpha == 0) {
                        if (Math.abs(compRed - redTouch) >= magicThreshold
                                || Math.abs(compGreen - greenTouch) >= magicThreshold
                                || Math.abs(compBlue - blueTouch) >= magicThreshold) {
                            // Writes the source colour with the source's own alpha, so a
                            // transparent source pixel stays hidden.
                            pixels[currentPos] = (compAlpha << 24) | (compRed << 16) | (compGreen << 8) | (compBlue);
                        }
                    }

                }
            }

            maskBitmap.setPixels(pixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
            return maskBitmap;
        }
        return maskBitmap;
    }

    /**
     * Counterpart of magicEraseBitmap: brings back every hidden pixel whose source colour matches
     * the touched colour within the threshold, and hides again pixels that were hidden at the
     * snapshot, were brought back since, and no longer match.
     */
    public Bitmap magicRestoreBitmap() {
        int maskWidth = maskBitmap.getWidth();
        int maskHeight = maskBitmap.getHeight();

        if (touchPoint != null) {
            int size = maskBitmap.getWidth() * maskBitmap.getHeight();
            int[] pixels = new int[size];
            maskBitmap.getPixels(pixels, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

            int x1 = (int) (touchPoint.x);
            int y1 = (int) (touchPoint.y);

            if (x1 >= maskWidth || x1 < 0 || y1 >= maskHeight || y1 < 0) {
                return maskBitmap;
            }

            int position = (y1 * maskWidth + x1);

            int redTouch = (originalPixels[position] >> 16) & 0xFF;
            int greenTouch = (originalPixels[position] >> 8) & 0xFF;
            int blueTouch = (originalPixels[position]) & 0xFF;

            for (int y = 0; y < maskHeight; y++) {
                for (int x = 0; x < maskWidth; x++) {
                    int currentPos = y * maskWidth + x;
                    int currentAlpha = (pixels[currentPos] >> 24) & 0xFF;
                    int lastAlpha = (lastMaskPixels[currentPos] >> 24) & 0xFF;


                    if (currentAlpha == 0) { // alpha: transparent
                        int compAlpha = (originalPixels[currentPos] >> 24) & 0xFF;
                        int compRed = (originalPixels[currentPos] >> 16) & 0xFF;
                        int compGreen = (originalPixels[currentPos] >> 8) & 0xFF;
                        int compBlue = (originalPixels[currentPos]) & 0xFF;
                        if (Math.abs(compRed - redTouch) < magicThreshold
                                && Math.abs(compGreen - greenTouch) < magicThreshold
                                && Math.abs(compBlue - blueTouch) < magicThreshold) {
                            pixels[currentPos] = (compAlpha << 24) | (compRed << 16) | (compGreen << 8) | (compBlue);
                        }
                    } else if (currentAlpha > 0 && lastAlpha == 0) {
                        int compColor = (originalPixels[currentPos]);
                        int compRed = (originalPixels[currentPos] >> 16) & 0xFF;
                        int compGreen = (originalPixels[currentPos] >> 8) & 0xFF;
                        int compBlue = (originalPixels[currentPos]) & 0xFF;
                        if (Math.abs(compRed - redTouch) >= magicThreshold
                                || Math.abs(compGreen - greenTouch) >= magicThreshold
                                || Math.abs(compBlue - blueTouch) >= magicThreshold) {
                            pixels[currentPos] = 0;
                        }
                    }

                }
            }

            maskBitmap.setPixels(pixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);
            return maskBitmap;
        }
        return maskBitmap;
    }

    /**
     * Composites source and mask, keeps the result in Share.bitmap_check and returns it.
     */
    public Bitmap save() {
        // Save the drawn bitmap
        Bitmap bitmap = Share.bitmap_check = saveDrawnBitmap();
        DebugLog.logAppended(DebugLog.newMessage("save: "), Share.gallery_bitmap, "notnull");

        return bitmap;
    }
    /**
     * Same composite, kept in Share.gallery_bitmap instead.
     */
    public Bitmap SaveGallery() {
        // Save the drawn bitmap
        Share.gallery_bitmap = saveDrawnBitmap();
        return Share.gallery_bitmap;
    }
    /**
     * Asks the media scanner to index the given file so gallery apps can list it.
     */
    private void refreshGallery(File newFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(newFile));
        mContext.sendBroadcast(intent);
    }

    /**
     * Draws the source at full resolution, then the mask with DST_IN, giving a bitmap whose erased
     * areas are transparent; pan and zoom play no part because no matrix is applied.
     */
    public Bitmap saveDrawnBitmap() {
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint dstPaint = new Paint();
        Canvas dstCanvas = new Canvas(newBitmap);
        dstCanvas.save();
        dstCanvas.drawBitmap(sourceBitmap, 0, 0, dstPaint);

        dstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        dstCanvas.drawBitmap(maskBitmap, 0, 0, dstPaint);
        return newBitmap;
    }

    /**
     * Empties both stroke paths, so drawBitmap has nothing further to add to the mask.
     */
    public void resetPath() {

        mPath.reset();
        mPathErase.reset();
    }

    /**
     * Flips source and mask left to right together, recycling the old bitmaps, then records the
     * result as a history entry flagged as a flip so undo can flip the source back.
     */
    public void mirrorImage() {

        Matrix matrixFlipY = new Matrix();

        matrixFlipY.preScale(-1, 1);

        Bitmap oldSource = sourceBitmap;
        sourceBitmap = Bitmap.createBitmap(oldSource, 0, 0, oldSource.getWidth(), oldSource.getHeight(), matrixFlipY, true);
        oldSource.recycle();
        Bitmap oldMask = maskBitmap;
        maskBitmap = Bitmap.createBitmap(oldMask, 0, 0, oldMask.getWidth(), oldMask.getHeight(), matrixFlipY, true);
        oldMask.recycle();

        sourceBitmap.getPixels(originalPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        saveLastMaskData();

        // The previous canvas wrapped the recycled mask; strokes must go to the new one.
        drawCanvas = new Canvas(maskBitmap);
        drawCanvas.save();
        ((ImageEditorActivity) mContext).updateUndoButton();
        invalidate();

        saveHistory(true);
    }

    /**
     * Sets the brush size, rescales the brush icon to value + 5 px square and drops any stroke in
     * progress.
     */
    public void setEraseOffset(int value) {

        strokeWidth = value;

        clearPaint.setStrokeWidth(value);
        restorePaint.setStrokeWidth(value);

        Bitmap tmp = BitmapFactory.decodeResource(getResources(), R.mipmap.color_select);
        brushBitmap = Bitmap.createScaledBitmap(tmp, value + 5, value + 5, false);

        mPath.reset();

        resetPath();
        invalidate();
    }

    public void setCircleSpace(int space) {
        circleSpace = space;
        invalidate();
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    /**
     * Changes the shared mode, drops unfinished strokes, snapshots the mask for the magic passes
     * and picks a brush icon: full size for magic modes, stroke width + 5 for erase modes,
     * unchanged for the rest.
     */
    public void switchMode(int mode) {
        HoverView.mode = mode;
        resetPath();
        saveLastMaskData();

        if (HoverView.mode == MAGIC_MODE || HoverView.mode == MAGIC_MODE_RESTORE) {
            brushBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color_select);
        } else if (HoverView.mode == ERASE_MODE || HoverView.mode == UNERASE_MODE) {
            Bitmap tmp = BitmapFactory.decodeResource(getResources(), R.mipmap.color_select);
            brushBitmap = Bitmap.createScaledBitmap(tmp, strokeWidth + 5, strokeWidth + 5, false);
        }
        temp_mode = HoverView.mode;
        Log.e("is_from_init", "" + is_from_init);
        // Drawing and moving modes pin the marker.
        if(temp_mode == ERASE_MODE || temp_mode == UNERASE_MODE || temp_mode == MOVING_MODE){
            is_from_init = true;
        }
        // Reached only for the other modes right after an erase stroke ended; the marker position
        // moves to where the finger lifted, raised by circleSpace.
        if (is_from_init==false) {
            Log.e("TAG", "switchMode if");
            mX1 = lastUpX;
            mY1 = lastUpY - circleSpace;
        }

        invalidate();
    }

    public void invalidateView() {
        invalidate();
    }

    /**
     * Draws the source through imageMatrix, then the mask with DST_IN so hidden parts disappear,
     * then the brush icon centred on drawingPoint and, in erase modes, a red dot of radius 10.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawBitmap(sourceBitmap, imageMatrix, mMaskPaint);
        canvas.drawBitmap(drawBitmap(sourceBitmap), imageMatrix, mBitmapPaint);

        if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE || mode == ERASE_MODE || mode == UNERASE_MODE) {
            canvas.drawBitmap(brushBitmap, drawingPoint.x - brushBitmap.getWidth() / 2, drawingPoint.y - brushBitmap.getHeight() / 2, mMaskPaint);
        }
        if (mode == ERASE_MODE || mode == UNERASE_MODE) {

            circlePaint.setColor(Color.RED);
            // mY1 was shifted up by circleSpace in onTouchEvent, so adding it back puts the dot
            // under the finger while the brush icon shows the point that erases.
            canvas.drawCircle(mX1, mY1 + circleSpace, 10, circlePaint);
        }
    }

    /**
     * Maps each touch into bitmap space, then acts by mode: erase modes build stroke paths, moving
     * mode pans with one finger and zooms with two, magic modes move touchPoint. Returns true
     * every time so the view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        if (mode == ERASE_MODE || mode == UNERASE_MODE) {
            // The working point sits circleSpace pixels above the finger.
            y -= circleSpace;
        }

        if (!is_from_init) {
            mX1 = x;
            mY1 = y;
        }

        if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE || mode == ERASE_MODE || mode == UNERASE_MODE) {
            mX1 = x;
            mY1 = y;
            this.drawingPoint.x = x;
            this.drawingPoint.y = y;
        }
        // Inverts imageMatrix: mapping the empty rectangle at the origin yields the translation,
        // and mtx[0] the scale. Example: translation 100, scale 2 and touch x 300 give bitmap x
        // (300 − 100) / 2 = 100.
        if (mode != MOVING_MODE) {
            // map view coordinates to bitmap coordinates
            float[] mtx = new float[9];
            imageMatrix.getValues(mtx);
            float scale = mtx[0];
            RectF imageViewRect = new RectF();
            imageMatrix.mapRect(imageViewRect);
            x = (x - imageViewRect.left) / scale;
            y = (y - imageViewRect.top) / scale;

        }


        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                downPoint.set(event.getX(), event.getY());

                touchState = 1;

                if (mode == ERASE_MODE || mode == UNERASE_MODE) {
                    // Stroke paths take bitmap coordinates because they are painted into the mask.
                    touch_start(x, y);
                } else if (mode == MOVING_MODE) {
                    dragStart.x = event.getX();
                    dragStart.y = event.getY();
                }

                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                zoomStartDistance = spacing(event);
                // Fingers closer than 5 px give an unreliable ratio, so zoom only starts beyond
                // that spacing.
                if (zoomStartDistance > 5f) {
                    savedMatrix.set(imageMatrix);
                    midPoint(zoomMidPoint, event);
                    touchState = 2;
                    Log.d(logTag, "mode=ZOOM");
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_UP:

                if (touchState == 2 && mode == MOVING_MODE) {
                    Log.d(logTag, "ACTION_POINTER_UP");
                }

                // Lifting any finger ends both drag and zoom, so the remaining finger does nothing
                // until a new gesture starts.
                touchState = 0;
                Log.d(logTag, "mode=NONE");
                break;

            case MotionEvent.ACTION_MOVE:

                if (touchState == 1) {
                    if (mode == ERASE_MODE || mode == UNERASE_MODE) {
                        touch_move(x, y);
                    } else if (mode == MOVING_MODE) {
                        // Pans by the finger's movement since the last event, in raw view
                        // coordinates.
                        PointF dragPoint = new PointF(event.getX() - dragStart.x, event.getY() - dragStart.y);
                        this.imageMatrix.postTranslate(dragPoint.x, dragPoint.y);
                        dragStart.x = event.getX();
                        dragStart.y = event.getY();
                    } else if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
                        this.touchPoint.x = x;
                        this.touchPoint.y = y;
                    }
                    invalidate();
                } else if (touchState == 2) {
                    if (mode == MOVING_MODE) {
                        float newDistance = spacing(event);
                        if (newDistance > 10f) {
                            this.scale = newDistance / zoomStartDistance;
                            // Clamps the step so the total zoom stays within 1 to 4; with scaleAll
                            // 3 a ratio of 1.5 would give 4.5, so the step becomes 4 / 3 and the
                            // total ends at 4.
                            this.scale = this.scale * scaleAll > MAX_ZOOM ? MAX_ZOOM / scaleAll : this.scale;
                            this.scale = this.scale * scaleAll < MIN_ZOOM ? MIN_ZOOM / scaleAll : this.scale;

                            this.scaleAll = this.scaleAll * this.scale;

                            // Scales about the midpoint fixed when the second finger went down.
                            imageMatrix.postScale(this.scale, this.scale, zoomMidPoint.x, zoomMidPoint.y);
                            // The next step is measured from here, so the zoom follows the fingers.
                            zoomStartDistance = newDistance;

                        }
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                if (mode == ERASE_MODE || mode == UNERASE_MODE) {
                    touch_up();
                    // Paints the stroke's last segment onto the mask before the snapshot below.
                    drawBitmap(sourceBitmap);
                    // Lets the next touch in another mode move the marker.
                    is_from_init = false;
                    lastUpX = event.getX();
                    lastUpY = event.getY();
                    Log.d(logTag, "add to stack");
                    // Each finished stroke becomes one undo step.
                    saveHistory(false);

                } else if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
                    this.touchPoint.x = x;
                    this.touchPoint.y = y;
                    is_from_init = true;
                    // A new snapshot makes the next magic pass measure from the mask as it now
                    // stands.
                    saveLastMaskData();
                    ((ImageEditorActivity)mContext).resetSeekBar();
                }
                ((ImageEditorActivity) mContext).updateUndoButton();
                ((ImageEditorActivity) mContext).updateRedoButton();
                invalidate();
                // The stroke now lives in the mask, so the paths are cleared before the next
                // gesture.
                resetPath();
                break;
        }

        return true;
    }

    /**
     * Midpoint of the first two pointers, in view coordinates.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Starts a fresh stroke on the path for the current mode: mPath when erasing, mPathErase
     * otherwise.
     */
    private void touch_start(float x, float y) {

        mPath.reset();
        mPathErase.reset();

        if (mode == ERASE_MODE) {
            mPath.moveTo(x, y);
        } else {
            mPathErase.moveTo(x, y);
        }

        mX = x;
        mY = y;
    }


    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            if (mode == ERASE_MODE) {
                // Curves through the previous point to the midpoint of the two, smoothing the
                // stroke; moving from (10,10) to (20,10) ends the segment at (15,10).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            } else {
                mPathErase.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            }

            mX = x;
            mY = y;
        }
    }

    /**
     * Finishes the stroke with a straight line to the last accepted point, which the midpoint
     * curves stop short of.
     */
    private void touch_up() {


        if (mode == ERASE_MODE) {
            mPath.lineTo(mX, mY);
        } else {
            mPathErase.lineTo(mX, mY);
        }

    }


}
