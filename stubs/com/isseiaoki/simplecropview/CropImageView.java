// Replacement for the crop view of the SimpleCropView library, which no registry serves: own code
// written from MainFragment's calls. It shows the image fitted in the view under a crop frame of the
// chosen aspect (drag inside the frame to move it, drag a corner to resize it), rotates the image in
// 90-degree steps and really crops the bitmap, writing the result as PNG to the given Uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    public enum RotateDegrees {
        /**
         * The library's enum also has 180 and 270 degree steps in both directions; this stub has
         * only the quarter turn clockwise and the quarter turn counter-clockwise.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Loaded images are sampled down until their long side is at most this many pixels. */
    private static final int MAX_LOAD_SIZE = 2048;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** The crop frame in pixels of the shown bitmap. */
    private final RectF mFrame = new RectF();
    /** The shown image, rotation applied. */
    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.FREE;
    private int mCustomX = 1, mCustomY = 1;
    /** Maps bitmap pixels to view pixels; set in onDraw. */
    private float mScale, mLeft, mTop;
    private int mTouchCorner = -1;
    private boolean mMoving;
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetFrame();
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int x, int y) {
        mCustomX = x;
        mCustomY = y;
        setCropMode(CropMode.CUSTOM);
    }

    /** Rotates the shown image; positive degrees turn it clockwise. */
    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /** Decodes the image off the main thread, shows it, then calls back on the main thread. */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        final Context context = getContext();
        EXECUTOR.execute(() -> {
            Bitmap bitmap;
            try {
                // The decode here never reads the EXIF orientation tag, so a photo stored sideways
                // is shown and cropped sideways; the library reads that tag on load and turns the
                // image upright.
                bitmap = decode(context, uri);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            final Bitmap loaded = bitmap;
            mHandler.post(() -> {
                if (loaded == null) {
                    callback.onError();
                } else {
                    setImageBitmap(loaded);
                    callback.onSuccess();
                }
            });
        });
    }

    /**
     * Crops the shown image to the frame (a circle with transparent corners in CIRCLE mode), hands
     * the result to cropCallback, writes it as PNG to saveUri and then calls saveCallback, all
     * callbacks on the main thread.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Context context = getContext();
        final Bitmap source = mBitmap;
        final RectF frame = new RectF(mFrame);
        final boolean circle = mCropMode == CropMode.CIRCLE;
        EXECUTOR.execute(() -> {
            final Bitmap cropped;
            try {
                // The crop is cut from the shown bitmap, which may be sampled down to at most 2048
                // pixels on its long side. The library cuts an image loaded from a Uri from that
                // source at full resolution with a region decoder.
                cropped = crop(source, frame, circle);
            } catch (RuntimeException e) {
                mHandler.post(() -> {
                    cropCallback.onError();
                    saveCallback.onError();
                });
                return;
            }
            mHandler.post(() -> cropCallback.onSuccess(cropped));
            try {
                save(context, cropped, saveUri);
                mHandler.post(() -> saveCallback.onSuccess(saveUri));
            } catch (IOException | RuntimeException e) {
                mHandler.post(saveCallback::onError);
            }
        });
    }

    private static Bitmap crop(Bitmap source, RectF frame, boolean circle) {
        Rect r = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
        if (!r.intersect(0, 0, source.getWidth(), source.getHeight()) || r.isEmpty()) {
            throw new IllegalStateException("Empty crop frame");
        }
        // Always a new bitmap, so the result outlives the source (which an image loader may reuse).
        Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (circle) {
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shift = new Matrix();
            shift.setTranslate(-r.left, -r.top);
            shader.setLocalMatrix(shift);
            paint.setShader(shader);
            canvas.drawOval(new RectF(0, 0, r.width(), r.height()), paint);
        } else {
            canvas.drawBitmap(source, r, new Rect(0, 0, r.width(), r.height()), paint);
        }
        return out;
    }

    private static void save(Context context, Bitmap bitmap, Uri uri) throws IOException {
        OutputStream out = "file".equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : context.getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("No output stream for " + uri);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_LOAD_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The frame's aspect as {x, y}, or null when any aspect goes (FREE). */
    private float[] ratio() {
        switch (mCropMode) {
            case FIT_IMAGE: return new float[]{mBitmap.getWidth(), mBitmap.getHeight()};
            case RATIO_4_3: return new float[]{4, 3};
            case RATIO_3_4: return new float[]{3, 4};
            case RATIO_16_9: return new float[]{16, 9};
            case RATIO_9_16: return new float[]{9, 16};
            case CUSTOM: return new float[]{mCustomX, mCustomY};
            case FREE: return null;
            default: return new float[]{1, 1};
        }
    }

    /** The largest frame of the current aspect, centred on the image. */
    private void resetFrame() {
        if (mBitmap == null) return;
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float fw = w, fh = h;
        float[] r = ratio();
        if (r != null) {
            if (w * r[1] > h * r[0]) fw = h * r[0] / r[1];
            else fh = w * r[1] / r[0];
        }
        mFrame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        float density = getResources().getDisplayMetrics().density;
        float pad = 16 * density;
        mScale = Math.min((getWidth() - 2 * pad) / mBitmap.getWidth(), (getHeight() - 2 * pad) / mBitmap.getHeight());
        if (mScale <= 0) return;
        mLeft = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mTop = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        RectF image = new RectF(mLeft, mTop, mLeft + mBitmap.getWidth() * mScale, mTop + mBitmap.getHeight() * mScale);
        RectF frame = new RectF(mLeft + mFrame.left * mScale, mTop + mFrame.top * mScale,
                mLeft + mFrame.right * mScale, mTop + mFrame.bottom * mScale);
        boolean circle = mCropMode == CropMode.CIRCLE || mCropMode == CropMode.CIRCLE_SQUARE;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        canvas.drawBitmap(mBitmap, null, image, mPaint);
        // Dims the image outside the frame.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (circle) outside.addOval(frame, Path.Direction.CW);
        else outside.addRect(frame, Path.Direction.CW);
        mPaint.setColor(0xAA000000);
        canvas.drawPath(outside, mPaint);

        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(i == 0 || i == 3 ? frame.left : frame.right, i < 2 ? frame.top : frame.bottom, 6 * density, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        canvas.drawRect(frame, mPaint);
        if (circle) canvas.drawOval(frame, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mScale <= 0) return false;
        float x = (event.getX() - mLeft) / mScale, y = (event.getY() - mTop) / mScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
                float reach = 24 * getResources().getDisplayMetrics().density / mScale;
                mTouchCorner = -1;
                for (int i = 0; i < 4; i++) {
                    float cx = i == 0 || i == 3 ? mFrame.left : mFrame.right, cy = i < 2 ? mFrame.top : mFrame.bottom;
                    if (Math.hypot(x - cx, y - cy) < reach) mTouchCorner = i;
                }
                mMoving = mTouchCorner < 0 && mFrame.contains(x, y);
                mLastX = x;
                mLastY = y;
                return mTouchCorner >= 0 || mMoving;
            case MotionEvent.ACTION_MOVE:
                if (mMoving) {
                    mFrame.offset(clamp(x - mLastX, -mFrame.left, mBitmap.getWidth() - mFrame.right),
                            clamp(y - mLastY, -mFrame.top, mBitmap.getHeight() - mFrame.bottom));
                } else if (mTouchCorner >= 0) {
                    resizeTo(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                mTouchCorner = -1;
                mMoving = false;
                return true;
        }
    }

    /** Moves the touched corner to (x, y), the opposite corner fixed, keeping the aspect and the image bounds. */
    private void resizeTo(float x, float y) {
        boolean left = mTouchCorner == 0 || mTouchCorner == 3, top = mTouchCorner < 2;
        float ax = left ? mFrame.right : mFrame.left, ay = top ? mFrame.bottom : mFrame.top;
        float maxW = left ? ax : mBitmap.getWidth() - ax, maxH = top ? ay : mBitmap.getHeight() - ay;
        float min = Math.min(Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 8f, Math.min(maxW, maxH));
        float w = clamp(Math.abs(x - ax), min, maxW), h = clamp(Math.abs(y - ay), min, maxH);
        float[] r = ratio();
        if (r != null) {
            h = w * r[1] / r[0];
            if (h > maxH) {
                h = maxH;
                w = h * r[0] / r[1];
            }
        }
        mFrame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
