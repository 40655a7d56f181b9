/*
 * Keeps a layer of stickers above the FrameLayout's children, draws each sticker through its own
 * matrix, and lets the user select, drag, pinch-zoom and rotate, flip, recolour or delete the
 * selected one. On every touch down, onTouchEvent records the point and picks an ActionMode: first
 * by hit-testing the icons placed during the last draw, then by finding the topmost sticker under
 * the finger. Move events rebuild the selection's matrix from the snapshot taken at down, and the
 * up event finishes the mode and notifies OnStickerOperationListener. The sticker list, the
 * selection and the lock flag are static, so every StickerView instance shares them, and touches
 * also read and write static fields of Share and TattooMyPhotoEditActivity, whose opacityList,
 * drawables_sticker and Share.FONT_TEXT2 are indexed by the same position as mStickers.
 */
package com.velrania.onphotos.name.body.editor.stickerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrania.onphotos.name.body.editor.Activity.CreateNameTattooActivity;
import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.File;
import java.util.ArrayList;

public class StickerView extends FrameLayout {
    public static final String TAG = "StickerView";

    public static final float MIN_SCALE_SIZE = 0.1f;
    public static final float MAX_SCALE_SIZE = 3.2f;
    /**
     * Draw order is list order, so the last entry is drawn on top and is hit-tested first;
     * Share.STICKER_POSITION and TattooMyPhotoEditActivity.opacityList use the same indices.
     */
    public static ArrayList<Sticker> mStickers = new ArrayList<>();
    /**
     * When true, the selection frame is not drawn and onTouchEvent defers to the default handling
     * until the next down.
     */
    public static boolean mLocked;
    public StickerView activity;
    /**
     * Baselines taken when a zoom gesture starts; each move scales by current distance over
     * mOldDistance and rotates by current angle minus mOldRotation, e.g. fingers 100 px apart at
     * start and 150 px now give a 1.5x scale.
     */
    public float mOldDistance = 0f;
    public float mOldRotation = 0f;
    public ActionMode mCurrentMode = ActionMode.NONE;
    /**
     * An up event less than 3 px from the down point on both axes counts as a click rather than a
     * drag.
     */
    public int mTouchSlop = 3;
    public Paint mBorderPaint = new Paint();
    /**
     * mSizeMatrix is scratch space for transformSticker, mDownMatrix is the selection's matrix
     * snapshotted at touch down, and mMoveMatrix is rebuilt from that snapshot on every move so
     * that transforms never compound across move events.
     */
    public Matrix mSizeMatrix;
    public Matrix mDownMatrix;
    public Matrix mMoveMatrix;
    public BitmapStickerIcon mDeleteIcon;
    public BitmapStickerIcon mZoomIcon, mTextEditIcon, mFlipIcon, mEditIcon, mColorIcon, mOpacityIcon;
    /**
     * Down position of the current gesture; drag deltas and every icon hit test measure against
     * it.
     */
    public float mDownX;
    public float mDownY;
    public OnStickerOperationListener mOnStickerOperationListener;
    /**
     * Filled in onLayout with the view's bounds in parent coordinates.
     */
    public RectF mStickerRect;
    /**
     * Pivot for zoom and rotation: the midpoint of two fingers, or the selected sticker's mapped
     * centre when the zoom icon is used.
     */
    public PointF mMidPoint;
    /**
     * The selected sticker; when null, no frame or icons are drawn and icon-dependent actions are
     * skipped.
     */
    public static Sticker mHandlingSticker;

    /**
     * Set to true when a down lands on the colour icon.
     */
    public boolean isColor;

    public StickerView(Context context) {
        this(context, null, 0);
    }

    public StickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Hit test in view coordinates, delegated to Sticker.contains.
     */
    public static boolean isInStickerArea(Sticker sticker, float x, float y) {
        return sticker.contains(x, y);
    }

    /**
     * Clearing the selection hides the frame and icons, but only on the next redraw, since nothing
     * is invalidated here.
     */
    public static void removeBorder() {
        mHandlingSticker = null;
    }

    /**
     * The border paint is black at alpha 128 out of 255, about half opacity; mEditIcon uses the
     * same close drawable as mDeleteIcon.
     */
    public StickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mBorderPaint.setAntiAlias(true);
        this.mBorderPaint.setColor(Color.BLACK);
        this.mBorderPaint.setAlpha(128);
        this.mSizeMatrix = new Matrix();
        this.mDownMatrix = new Matrix();
        this.mMoveMatrix = new Matrix();
        this.mStickerRect = new RectF();
        this.mDeleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white_18dp));
        this.mZoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_scale_white_18dp));
        this.mTextEditIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_white_18dp));
        this.mFlipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_flip));
        this.mEditIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white_18dp));
        this.mColorIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_color));
        this.mOpacityIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_opacity));
    }

    /**
     * Discards the sticker's current transform and places it again at the default size: centred in
     * the view, with its width matched to half the view width when the view is taller than wide,
     * otherwise its height matched to half the view height.
     */
    private void transformSticker(Sticker sticker) {
        float offsetX;
        float offsetY;
        if (sticker == null) {
            Log.e(TAG, "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
            return;
        }

        if (this.mSizeMatrix != null) {
            this.mSizeMatrix.reset();
        }
        // Translate first so the sticker's centre sits on the view centre; the following scale
        // pivots on that centre, so the sticker stays centred.
        offsetX = (float) ((getWidth() - sticker.getWidth()) / 2);
        offsetY = (float) ((getHeight() - sticker.getHeight()) / 2);
        mSizeMatrix.postTranslate(offsetX, offsetY);

        // Example: a 1080x1920 view and a 540x540 sticker give offsets (270, 690) and fitScale
        // 1080/540 = 2, so the post-scale is 1.0 about (540, 960) and the sticker stays 540 px
        // wide in the middle.
        float fitScale = getWidth() < getHeight() ? ((float) getWidth()) / ((float) sticker.getWidth()) : ((float) getHeight()) / ((float) sticker.getHeight());
        mSizeMatrix.postScale(fitScale / 2f, fitScale / 2f, getWidth() / 2, getHeight() / 2);
        // set overwrites all nine matrix values, so any previous drag, zoom, rotation or flip
        // transform is lost.
        sticker.getMatrix().reset();
        sticker.getMatrix().set(this.mSizeMatrix);
        invalidate();
    }

    public void setControlItemsHidden() {
        mHandlingSticker = null;
    }

    /**
     * Appends the sticker on top and makes it the selection. The transform is posted onto the
     * sticker's existing matrix, not reset, and the scale uses the drawable's intrinsic size. With
     * a view that has no size yet, fitScale is 0 and the sticker collapses until onSizeChanged
     * re-places it.
     */
    public void addSticker(Sticker sticker) {
        if (sticker == null) {
            Log.e(TAG, "Sticker to be added is null!");
            return;
        }
        float offsetX;
        float offsetY;
        offsetX = (float) ((getWidth() - sticker.getWidth()) / 2);
        offsetY = (float) ((getHeight() - sticker.getHeight()) / 2);
        sticker.getMatrix().postTranslate(offsetX, offsetY);
        float fitScale = getWidth() < getHeight() ? ((float) getWidth()) / ((float) sticker.getDrawable().getIntrinsicWidth()) : ((float) getHeight()) / ((float) sticker.getDrawable().getIntrinsicHeight());
        sticker.getMatrix().postScale(fitScale / 2f, fitScale / 2f, getWidth() / 2, getHeight() / 2);
        this.mHandlingSticker = sticker;
        this.mStickers.add(sticker);
        invalidate();
    }

    /**
     * Keeps the selected sticker's placement.
     */
    public void replace(Sticker sticker) {
        replace(sticker, true);
    }

    /**
     * With keepState true the new sticker takes over the selected sticker's matrix, flip state and list
     * slot. Nothing changes except a redraw when there is no selection or the argument is null.
     */
    public void replace(Sticker sticker, boolean keepState) {
        if (this.mHandlingSticker != null && sticker != null) {
            // keepState true takes the placement over unchanged: same matrix values and same flip
            // flag.
            Log.e("replace: ", "needStayState ==> " + keepState);
            if (keepState) {
                Log.e(TAG, "replace: " + this.mHandlingSticker.getMatrix());
                sticker.getMatrix().set(this.mHandlingSticker.getMatrix());
                sticker.setFlipped(this.mHandlingSticker.isFlipped());
            } else {
                // keepState false: the new sticker is scaled to 0.4 and its top-left corner is put
                // at the view centre, e.g. (540, 960) in a 1080x1920 view. It is appended and
                // selected first, so the index lookup that follows finds that new last entry.
                this.mHandlingSticker.getMatrix().reset();
                float width = (float) (getWidth() / 2);
                float height = (float) (getHeight() / 2);
                Matrix matrix = new Matrix();
                matrix.postScale(0.4f, 0.4f);
                matrix.postTranslate(width, height);
                sticker.getMatrix().set(matrix);
                this.mHandlingSticker = sticker;
                this.mStickers.add(sticker);
            }
            // Swaps the new sticker into the selection's slot; indexOf returns -1 when the
            // selection is not in mStickers, and set then throws. Share.STICKER_POSITION is
            // updated to the slot.
            int indexOf = this.mStickers.indexOf(this.mHandlingSticker);
            this.mStickers.set(indexOf, sticker);
            this.mHandlingSticker = sticker;
            Share.STICKER_POSITION = indexOf;
        }
        invalidate();
    }

    /**
     * Clears the selection before drawing so the frame and icons are not rendered into the bitmap;
     * the selection stays cleared afterwards. The bitmap covers the whole view, child views
     * included, at view size.
     */
    public Bitmap createBitmap() {
        this.mHandlingSticker = null;
        Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(createBitmap));
        return createBitmap;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first and the stickers after them, so stickers always appear above
        // the view's child content.
        super.dispatchDraw(canvas);
        if (canvas != null) {
            drawStickers(canvas);
        }
    }

    /**
     * Expects at least three 0-255 components (red, green, blue) and tints Share.sticker, not
     * necessarily the selection. With MULTIPLY, {255, 0, 0} turns white pixels red and leaves
     * black ones black.
     */
    public void setColor(int[] colors) {
        Share.sticker.getDrawable().setColorFilter(Color.rgb(colors[0], colors[1], colors[2]), PorterDuff.Mode.MULTIPLY);
    }


    /**
     * Goes through createBitmap, so saving also clears the current selection.
     */
    public void save(File file) {
        StickerUtils.saveImageToGallery(file, createBitmap());
        StickerUtils.notifySystemGallery(getContext(), file);
    }

    /**
     * Corner points of the selection from the most recent draw, overwritten on each frame that
     * draws the frame.
     */
    public static float[] bitmapPoints;

    /**
     * Eight values, x/y for four corners; a null sticker yields eight zeros.
     */
    public float[] getStickerPoints(Sticker sticker) {
        return sticker == null ? new float[8] : sticker.getMappedBoundPoints();
    }

    private void drawStickers(Canvas canvas) {
        for (int i = 0; i < this.mStickers.size(); i++) {
            Sticker sticker = this.mStickers.get(i);
            if (sticker != null) {
                sticker.draw(canvas);
            }
        }
        // The lines join corners 0-1, 0-2, 1-3 and 3-2, so corners 0 and 3 are diagonal; delete
        // goes on corner 0, zoom on corner 3 and text edit on corner 2. The icon positions set
        // here are the ones the next touch down tests.
        if (this.mHandlingSticker != null && !this.mLocked) {
            this.bitmapPoints = getStickerPoints(this.mHandlingSticker);
            float x0 = this.bitmapPoints[0];
            float y0 = this.bitmapPoints[1];
            float x1 = this.bitmapPoints[2];
            float y1 = this.bitmapPoints[3];
            float x2 = this.bitmapPoints[4];
            float y2 = this.bitmapPoints[5];
            float x3 = this.bitmapPoints[6];
            float y3 = this.bitmapPoints[7];
            canvas.drawLine(x0, y0, x1, y1, this.mBorderPaint);
            canvas.drawLine(x0, y0, x2, y2, this.mBorderPaint);
            canvas.drawLine(x1, y1, x3, y3, this.mBorderPaint);
            canvas.drawLine(x3, y3, x2, y2, this.mBorderPaint);
            // Icons are rotated to the angle of the edge from corner 3 to corner 2, e.g. corners
            // (0, 100) and (200, 100) give atan2(0, -200) = 180 degrees.
            float lineDegree = calculateRotation(x2, y2, x3, y3);

            // Text stickers additionally get the edit icon
            if (TattooMyPhotoEditActivity.mStickerView.getCurrentSticker().getTag().equals("TextSticker")) {
                configIconMatrix(this.mDeleteIcon, x0, y0, lineDegree);
                this.mDeleteIcon.draw(canvas, this.mBorderPaint);
                configIconMatrix(this.mZoomIcon, x3, y3, lineDegree);
                this.mZoomIcon.draw(canvas, this.mBorderPaint);
                configIconMatrix(this.mTextEditIcon, x2, y2, lineDegree);
                this.mTextEditIcon.draw(canvas, this.mBorderPaint);
            } else if (!TattooMyPhotoEditActivity.mStickerView.getCurrentSticker().getTag().equals("TextSticker")) {

                configIconMatrix(this.mDeleteIcon, x0, y0, lineDegree);
                this.mDeleteIcon.draw(canvas, this.mBorderPaint);
                configIconMatrix(this.mZoomIcon, x3, y3, lineDegree);
                this.mZoomIcon.draw(canvas, this.mBorderPaint);

            }
        }
    }

    public Sticker getCurrentSticker() {
        return this.mHandlingSticker;
    }

    /**
     * Count of the shared list, so it is the same for every StickerView instance.
     */
    public int getStickerSize() {
        if (this.mStickers != null) {
            return mStickers.size();
        }
        return 0;
    }

    /**
     * Places the icon's centre on (x, y), rotated about its own centre. The X/Y stored here are
     * what checkIconTouched tests against.
     */
    private void configIconMatrix(BitmapStickerIcon bitmapStickerIcon, float x, float y, float rotation) {
        bitmapStickerIcon.setX(x);
        bitmapStickerIcon.setY(y);
        bitmapStickerIcon.getMatrix().reset();
        float halfWidth = bitmapStickerIcon.getWidth() / 2;
        float halfHeight = bitmapStickerIcon.getHeight() / 2;
        // Rotates about the icon's own centre while still at the origin, then shifts so that
        // centre lands on (x, y); a 40x40 icon at (300, 500) rotates about (20, 20) and moves by
        // (280, 480).
        bitmapStickerIcon.getMatrix().postRotate(rotation, halfWidth, halfHeight);
        bitmapStickerIcon.getMatrix().postTranslate(x - halfWidth, y - halfHeight);
    }

    /**
     * Compares the down point with the icon centre stored by configIconMatrix at the last draw,
     * with a hit radius of twice getIconRadius. With radius 30, a touch at dx = 40, dy = 40 gives
     * 3200 <= 3600, a hit. mDownX/mDownY must already hold the current down.
     */
    private boolean checkIconTouched(BitmapStickerIcon bitmapStickerIcon) {
        float dx = bitmapStickerIcon.getX() - this.mDownX;
        float dy = bitmapStickerIcon.getY() - this.mDownY;
        float iconRadius = bitmapStickerIcon.getIconRadius();
        return (dx * dx) + (dy * dy) <= Math.pow(iconRadius + bitmapStickerIcon.getIconRadius(), 2.0d);
    }

    /**
     * On a hit, this shows the second edit panel when the main panel is gone, unlocks the view,
     * records the index and sticker in Share, and moves the opacity seek bar to opacityList's
     * value at that same index, so opacityList needs an entry for every sticker.
     */
    private Sticker findHandlingSticker() {

        Log.e("handling", "findHandlingSticker:");

        Log.e(TAG, "findHandlingSticker: " + mStickers.size());

        // Topmost sticker is checked first
        for (int i = mStickers.size() - 1; i >= 0; i--) {
            Log.e(TAG, "FORSTICKER: isInSticker");
            Log.e(TAG, "findHandlingSticker: isinSticker" + isInStickerArea(mStickers.get(i), mDownX, mDownY));
            if (mStickers.get(i).contains(mDownX, mDownY)) {
                Log.e("TOUCH", "findHandlingSticker: in area onTouch====" + i);
                if (TattooMyPhotoEditActivity.cl_main_edit.getVisibility() == GONE) {
                    Log.e("Morgan", "onTouchEvent: on-->10 ");
                    TattooMyPhotoEditActivity.cl_second_edit.setVisibility(VISIBLE);
                    TattooMyPhotoEditActivity.iv_op_done.setVisibility(VISIBLE);
                }

                setLocked(false);
                Share.isStickerTouch = true;
                Share.STICKER_POSITION = i;
                Share.sticker = mStickers.get(i);
                Log.e(TAG, "findHandlingSticker: --------> 1 ");
                // Share.isFromStickerTouch is true only for the duration of this setProgress call.
                Share.isFromStickerTouch = true;
                TattooMyPhotoEditActivity.sb_opacity.setProgress(TattooMyPhotoEditActivity.opacityList.get(i));
                Share.isFromStickerTouch = false;
                return mStickers.get(i);
            } else {

                Log.e(TAG, "FORSTICKER: isnotInSticker");
                Log.e("TOUCH", "findHandlingSticker:  out area onTouch else====" + i);

                Log.e("TOUCH", "findHandlingSticker: onNotTouch");
                Log.e("findHandlingSticker", "findHandlingSticker else");
                if (!isLocked()) {
                    Log.e(TAG, "FORSTICKER: !isLocked");
                    Share.isStickerTouch = false;
                    setLocked(true);
                    Share.sticker = null;
                    Share.isStickerAvail = true;

                } else {
                    Log.e(TAG, "FORSTICKER: isLocked");
                    Log.e(TAG, "findHandlingSticker: inElse");
                }
            }

        }
        return null;
    }

    /**
     * Returns the last, topmost sticker, or null for an empty list; the loop body returns on its
     * first pass.
     */
    private Sticker findHandlingSticker2() {
        Log.e("TAG Module", "findHandlingSticker");
        for (int size = mStickers.size() - 1; size >= 0; size--) {
            Log.e("TAG Module", "findHandlingSticker if");
            return mStickers.get(size);
        }
        return null;
    }

    /**
     * Each case rebuilds the selection's matrix from mDownMatrix, so the result depends only on
     * the down state and the current event. Modes not handled here (DELETE, FLIP_HORIZONTAL,
     * COLOR, CLICK and others) do nothing until the up event.
     */
    private void handleCurrentMode(MotionEvent motionEvent) {
        switch (this.mCurrentMode) {
            case NONE:
                return;
            case DRAG:
                if (this.mHandlingSticker != null) {
                    this.mMoveMatrix.set(this.mDownMatrix);
                    // Pure translation by the finger's offset since down, e.g. down at (100, 200)
                    // and now at (130, 180) moves the sticker by (30, -20).
                    this.mMoveMatrix.postTranslate(motionEvent.getX() - this.mDownX, motionEvent.getY() - this.mDownY);
                    this.mHandlingSticker.getMatrix().set(this.mMoveMatrix);
                }
                return;
            case ZOOM_WITH_TWO_FINGER:
                if (this.mHandlingSticker != null) {
                    float distance = calculateDistance(motionEvent);
                    float rotation = (float) calculateRotation(motionEvent);
                    this.mMoveMatrix.set(this.mDownMatrix);
                    // Scale and rotation both pivot on the midpoint captured at pointer down. If
                    // mOldDistance is 0, the float division yields infinity or NaN instead of
                    // throwing.
                    this.mMoveMatrix.postScale(distance / this.mOldDistance, distance / this.mOldDistance, this.mMidPoint.x, this.mMidPoint.y);
                    this.mMoveMatrix.postRotate(rotation - this.mOldRotation, this.mMidPoint.x, this.mMidPoint.y);
                    this.mHandlingSticker.getMatrix().set(this.mMoveMatrix);
                }

                return;
            case ZOOM_WITH_ICON:
                try {
                    if (this.mHandlingSticker != null) {
                        // Measures from the sticker's mapped centre to the finger: down 100 px
                        // from the centre and now 150 px away scales by 1.5, and the change in
                        // angle around that centre is added as rotation.
                        float distance = calculateDistance(this.mMidPoint.x, this.mMidPoint.y, motionEvent.getX(), motionEvent.getY());
                        float rotation = calculateRotation(this.mMidPoint.x, this.mMidPoint.y, motionEvent.getX(), motionEvent.getY());
                        this.mMoveMatrix.set(this.mDownMatrix);
                        this.mMoveMatrix.postScale(distance / this.mOldDistance, distance / this.mOldDistance, this.mMidPoint.x, this.mMidPoint.y);
                        this.mMoveMatrix.postRotate(rotation - this.mOldRotation, this.mMidPoint.x, this.mMidPoint.y);
                        this.mHandlingSticker.getMatrix().set(this.mMoveMatrix);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            default:
                return;
        }
    }

    /**
     * Angle of pointer 0 seen from pointer 1; with fewer than two pointers, 0.
     */
    private double calculateRotation(MotionEvent motionEvent) {
        if (motionEvent == null || motionEvent.getPointerCount() < 2) {
            return 0.0d;
        }
        return calculateRotation(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
    }

    /**
     * Degrees in (-180, 180] of the vector from (x2, y2) to (x1, y1). Callers pass points in the
     * same order at start and during moves, so the difference between two results is the rotation.
     */
    private float calculateRotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * The flag is static and shared, but only this view is invalidated.
     */
    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Runs for every event: with no selection, a visible second edit panel and done button are
        // animated down and hidden.
        if (mHandlingSticker == null && TattooMyPhotoEditActivity.cl_second_edit.getVisibility() == VISIBLE && TattooMyPhotoEditActivity.iv_op_done.getVisibility() == VISIBLE) {
            Log.e("Morgan", "onTouchEvent: on-->0 ");
            TattooMyPhotoEditActivity.cl_second_edit.startAnimation(TattooMyPhotoEditActivity.Bottom_down);
            TattooMyPhotoEditActivity.iv_op_done.startAnimation(TattooMyPhotoEditActivity.Bottom_down);
            TattooMyPhotoEditActivity.cl_second_edit.setVisibility(GONE);
            TattooMyPhotoEditActivity.iv_op_done.setVisibility(GONE);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLocked) {

            }
        }

        // While locked, touches get default FrameLayout handling and none of the sticker gestures
        // below run, except a new down, which unlocks the view below and is handled as usual.
        if (mLocked && motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(motionEvent);
        }

        // Share.event always holds the most recent event that reached the gesture handling.
        Share.event = motionEvent;

        Log.e("Action", "onTouchEvent: " + motionEvent.getActionMasked());
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new down always unlocks the view, so the lock only ever lasts until the next
                // gesture.
                if (isLocked()) {
                    Log.e("Jordan", "isLocked: ");
                    Share.isStickerTouch = true;
                    setLocked(false);
                } else {
                    Log.e("Jordan", "isNotLocked: ");
                }
                // With no selection, tapping the view hides the main edit panel if the first edit
                // panel is showing.
                if (TattooMyPhotoEditActivity.cl_main_edit.getVisibility() == VISIBLE) {
                    Log.e("Morgan", "onTouchEvent: on-->3 ");
                    if (mHandlingSticker == null) {
                        Log.e("Morgan", "onTouchEvent: on-->4 ");

                        if (TattooMyPhotoEditActivity.cl_first_edit.getVisibility() == VISIBLE) {
                            Log.e("Morgan", "onTouchEvent: on-->9");
                            TattooMyPhotoEditActivity.cl_main_edit.startAnimation(TattooMyPhotoEditActivity.Bottom_down);
                            TattooMyPhotoEditActivity.cl_main_edit.setVisibility(GONE);
                        }
                    }
                }
                // DRAG is the default mode; the icon checks below override it in a fixed priority:
                // opacity, colour, delete, text edit, flip, zoom, edit, and only if none hits, the
                // sticker hit test.
                this.mCurrentMode = ActionMode.DRAG;
                this.mDownX = motionEvent.getX();
                this.mDownY = motionEvent.getY();
                // A hit on the opacity icon leaves the mode at DRAG and skips the other checks,
                // including the sticker hit test.
                if (checkIconTouched(this.mOpacityIcon)) {

                } else {
                    if (checkIconTouched(this.mColorIcon)) {
                        isColor = true;
                        Log.e("ColorPicker", "ColorPicker: ");
                        Log.e("COLORSTICKER1", "onTouchEvent: " + Share.sticker);
                        if (null != Share.sticker) {
                            // COLOR is entered only when Share.sticker is set; the listener's
                            // onStickerColor fires at the up event.
                            this.mCurrentMode = ActionMode.COLOR;
                        }
                    } else {
                        if (this.mHandlingSticker != null && checkIconTouched(this.mDeleteIcon)) {
                            Log.e("kyaa", "onTouchEvent: " + TattooMyPhotoEditActivity.drawables_sticker.size());
                            // Removes the parallel entries at Share.STICKER_POSITION from
                            // Share.FONT_TEXT2 and drawables_sticker only when drawables_sticker
                            // is not empty. The sticker itself and its opacityList entry are
                            // removed at the up event.
                            if (TattooMyPhotoEditActivity.drawables_sticker.size() > 0) {
                                Log.e("kya", "onTouchEvent: go");
                                Share.FONT_TEXT2.remove(Share.STICKER_POSITION);
                                TattooMyPhotoEditActivity.drawables_sticker.remove(Share.STICKER_POSITION);
                            }
                            Log.e("kyaa", "onTouchEvent: " + TattooMyPhotoEditActivity.drawables_sticker.size());
                            if (TattooMyPhotoEditActivity.cl_main_edit.getVisibility() == VISIBLE) {

                                TattooMyPhotoEditActivity.cl_main_edit.startAnimation(TattooMyPhotoEditActivity.Bottom_down);
                                TattooMyPhotoEditActivity.cl_main_edit.setVisibility(GONE);
                                Log.e("Morgan", "onTouchEvent: on-->6 ");
                            }
                            Share.COLOR = 0;
                            this.mCurrentMode = ActionMode.DELETE;

                        } else {
                            if (checkIconTouched(this.mTextEditIcon)) {
                                // Opens CreateNameTattooActivity with Share.EDIT_FLAG set, and
                                // only for a selected sticker tagged TextSticker.
                                if (TattooMyPhotoEditActivity.mStickerView.getCurrentSticker() != null && TattooMyPhotoEditActivity.mStickerView.getStickerSize() != 0) {
                                    if (TattooMyPhotoEditActivity.mStickerView.getCurrentSticker().getTag() == "TextSticker") {
                                        Log.e(TAG, "jordan: touch hua");
                                        Share.EDIT_FLAG = true;
                                        Intent intent = new Intent(getContext(), CreateNameTattooActivity.class);
                                        getContext().startActivity(intent);
                                    }
                                }
                            } else {
                                if (checkIconTouched(this.mFlipIcon)) {
                                    this.mCurrentMode = ActionMode.FLIP_HORIZONTAL;
                                } else {
                                    // The baseline distance and angle run from the sticker's
                                    // mapped centre to the down point; handleCurrentMode compares
                                    // later moves against them.
                                    if (checkIconTouched(this.mZoomIcon) && this.mHandlingSticker != null) {
                                        this.mCurrentMode = ActionMode.ZOOM_WITH_ICON;
                                        this.mMidPoint = calculateMidPoint();
                                        this.mOldDistance = calculateDistance(this.mMidPoint.x, this.mMidPoint.y, this.mDownX, this.mDownY);
                                        this.mOldRotation = calculateRotation(this.mMidPoint.x, this.mMidPoint.y, this.mDownX, this.mDownY);
                                    } else {
                                        if (checkIconTouched(this.mEditIcon)) {
                                            // Share.has_text is set before the listener is told
                                            // about the edit.
                                            Share.has_text = true;
                                            this.mOnStickerOperationListener.onStickerEdit(this.mHandlingSticker);
                                        } else {
                                            // The result replaces the selection even when it is
                                            // null, so a tap on empty space deselects.
                                            this.mHandlingSticker = findHandlingSticker();

                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // Snapshot taken for handleCurrentMode; returning true keeps the rest of the
                // gesture coming to this view.
                if (this.mHandlingSticker != null) {
                    this.mDownMatrix.set(this.mHandlingSticker.getMatrix());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:

                if (isLocked()) {
                    setLocked(false);
                    Share.isStickerTouch = true;
                }
                handleCurrentMode(motionEvent);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isLocked()) {
                    Share.isStickerTouch = true;
                    setLocked(false);
                }
                // Baselines come from pointers 0 and 1. The mode switches to two-finger zoom only
                // when the second pointer lands inside the selected sticker and the original down
                // point is not on the delete icon.
                this.mOldDistance = calculateDistance(motionEvent);
                this.mOldRotation = (float) calculateRotation(motionEvent);
                this.mMidPoint = calculateMidPoint(motionEvent);
                if (this.mHandlingSticker != null && isInStickerArea(this.mHandlingSticker, motionEvent.getX(1), motionEvent.getY(1)) && !checkIconTouched(this.mDeleteIcon)) {
                    this.mCurrentMode = ActionMode.ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (this.mCurrentMode == ActionMode.ZOOM_WITH_TWO_FINGER && this.mHandlingSticker != null && this.mOnStickerOperationListener != null) {
                    this.mOnStickerOperationListener.onStickerZoomFinished(this.mHandlingSticker);
                }
                // Any pointer lifting ends the gesture, so the remaining finger no longer drags.
                this.mCurrentMode = ActionMode.NONE;
                break;

            case MotionEvent.ACTION_UP:
                // The listener is notified while the sticker is still in the list; then the
                // opacityList entry at Share.STICKER_POSITION and the sticker are removed, it is
                // released and the selection is cleared.
                if (this.mCurrentMode == ActionMode.DELETE && this.mHandlingSticker != null) {
                    if (this.mOnStickerOperationListener != null) {
                        this.mOnStickerOperationListener.onStickerDeleted(this.mHandlingSticker);
                    }
                    TattooMyPhotoEditActivity.opacityList.remove(Share.STICKER_POSITION);
                    mStickers.remove(this.mHandlingSticker);
                    this.mHandlingSticker.release();
                    this.mHandlingSticker = null;


                    invalidate();
                }
                if (this.mCurrentMode == ActionMode.FLIP_HORIZONTAL && this.mHandlingSticker != null) {
                    // preScale applies the mirror in the sticker's own coordinates, before its
                    // existing transform, about its unmapped centre, so the sticker flips in place
                    // and keeps its position and rotation; isFlipped toggles to match.
                    this.mHandlingSticker.getMatrix().preScale(-1.0f, 1.0f, this.mHandlingSticker.getCenterPoint().x, this.mHandlingSticker.getCenterPoint().y);
                    this.mHandlingSticker.setFlipped(!this.mHandlingSticker.isFlipped());
                    if (this.mOnStickerOperationListener != null) {
                        this.mOnStickerOperationListener.onStickerFlipped(this.mHandlingSticker);
                    }

                    invalidate();
                }
                if (this.mCurrentMode == ActionMode.OPACITY && this.mHandlingSticker != null) {
                    if (this.mOnStickerOperationListener != null) {
                        this.mOnStickerOperationListener.onStickerOpacity(this.mHandlingSticker);
                    }
                    invalidate();
                }
                if (this.mCurrentMode == ActionMode.COLOR && this.mHandlingSticker != null) {
                    if (this.mOnStickerOperationListener != null) {
                        this.mOnStickerOperationListener.onStickerColor(this.mHandlingSticker);
                    }
                    invalidate();
                }
                if ((this.mCurrentMode == ActionMode.ZOOM_WITH_ICON || this.mCurrentMode == ActionMode.ZOOM_WITH_TWO_FINGER) && this.mHandlingSticker != null && this.mOnStickerOperationListener != null) {
                    this.mOnStickerOperationListener.onStickerZoomFinished(this.mHandlingSticker);
                }
                // A drag that moved less than the slop on both axes becomes a click, e.g. down at
                // (100, 100) and up at (102, 99). Since the mode is now CLICK, the drag-finished
                // callback below does not fire for a tap.
                if (this.mCurrentMode == ActionMode.DRAG && Math.abs(motionEvent.getX() - this.mDownX) < ((float) this.mTouchSlop) && Math.abs(motionEvent.getY() - this.mDownY) < ((float) this.mTouchSlop) && this.mHandlingSticker != null) {
                    this.mCurrentMode = ActionMode.CLICK;
                    if (this.mOnStickerOperationListener != null) {
                        this.mOnStickerOperationListener.onStickerClicked(this.mHandlingSticker);
                    }
                }
                if (this.mCurrentMode == ActionMode.DRAG && this.mHandlingSticker != null && this.mOnStickerOperationListener != null) {
                    this.mOnStickerOperationListener.onStickerDragFinished(this.mHandlingSticker);
                }
                // Every up resets the mode, so no action carries over into the next gesture.
                this.mCurrentMode = ActionMode.NONE;
                break;
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < this.mStickers.size(); i++) {
            Sticker sticker = this.mStickers.get(i);
            if (sticker != null) {
                transformSticker(sticker);
            }
        }
    }

    /**
     * Distance between pointers 0 and 1; with fewer than two pointers, 0.
     */
    private float calculateDistance(MotionEvent motionEvent) {
        if (motionEvent == null || motionEvent.getPointerCount() < 2) {
            return 0.0f;
        }
        return calculateDistance(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.mStickerRect.left = left;
            this.mStickerRect.top = top;
            this.mStickerRect.right = right;
            this.mStickerRect.bottom = bottom;
            return;
        }
        Log.e("byggggh", "onLayout: here");
    }

    /**
     * Euclidean distance, e.g. (0, 0) to (3, 4) gives 5.
     */
    private float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2.0d) + Math.pow(y1 - y2, 2.0d));
    }

    /**
     * With fewer than two pointers, an empty PointF at (0, 0) is returned.
     */
    private PointF calculateMidPoint(MotionEvent motionEvent) {
        if (motionEvent == null || motionEvent.getPointerCount() < 2) {
            return new PointF();
        }
        return new PointF((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * The selection's centre in view coordinates, used as the pivot for icon zoom; (0, 0) with no
     * selection.
     */
    private PointF calculateMidPoint() {
        if (this.mHandlingSticker == null) {
            return new PointF();
        }
        return this.mHandlingSticker.getMappedCenterPoint();
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.e(TAG, "onFocusChanged: " + gainFocus);
    }

    /**
     * postInvalidate lets these setters be called from a non-UI thread; the new icon is placed at
     * the next draw.
     */
    public void setDeleteIcon(BitmapStickerIcon bitmapStickerIcon) {
        this.mDeleteIcon = bitmapStickerIcon;
        postInvalidate();
    }

    public void setZoomIcon(BitmapStickerIcon bitmapStickerIcon) {
        mZoomIcon = bitmapStickerIcon;
        postInvalidate();
    }

    public BitmapStickerIcon getDeleteIcon() {
        return mDeleteIcon;
    }

    public BitmapStickerIcon getFlipIcon() {
        return mFlipIcon;
    }

    public BitmapStickerIcon getEditIcon() {
        return mEditIcon;
    }

    public BitmapStickerIcon getZoomIcon() {
        return mZoomIcon;
    }

    public void setFlipIcon(BitmapStickerIcon bitmapStickerIcon) {
        mFlipIcon = bitmapStickerIcon;
        postInvalidate();
    }

    public void setEditIcon(BitmapStickerIcon bitmapStickerIcon) {
        this.mEditIcon = bitmapStickerIcon;
        postInvalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.mOnStickerOperationListener = onStickerOperationListener;
    }

    /**
     * A mode is chosen on down or pointer down, applied on each move by handleCurrentMode, and
     * finished on up, which resets it to NONE.
     */
    enum ActionMode {
        NONE, EDIT, DRAG, ZOOM_WITH_TWO_FINGER, ZOOM_WITH_ICON, DELETE, FLIP_HORIZONTAL, CLICK, OPACITY, COLOR
    }

    /**
     * Callbacks fire from touch handling with the selected sticker: deletion, flip, colour,
     * opacity, click, drag and zoom ends on up (zoom also on pointer up), and edit on down when
     * the edit icon is hit.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerColor(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerEdit(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerOpacity(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);
    }
}
