/*
 * Runs a tattoo drawing screen. A ViewPager shows the reference images for the first step of one
 * entry in the shared Share.datalist, and a PaintView above it takes strokes that the user can
 * draw, erase, undo and redo. onCreate must call InitView, setListeners, setToolBar,
 * InitViewAction and updateMode in that order, because each later step uses views, listeners or
 * the pager adapter that the earlier ones set up. The MODE enum decides what is shown and the
 * DRAWMODE enum decides what touches do; updateMode and drawMode turn them into icon visibility,
 * paint-view enabling and zoom. Saving hands the transparent drawing through Share.DrawBitmap to
 * the SaveImage task, which writes a PNG.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velrania.onphotos.name.body.editor.Adapter.MainPagerAdapter;
import com.velrania.onphotos.name.body.editor.Custom.PaintView;
import com.velrania.onphotos.name.body.editor.Custom.Zoom;
import com.velrania.onphotos.name.body.editor.Databse.DBAdapter;
import com.velrania.onphotos.name.body.editor.Fragment.IntroDialogFragment;
import com.velrania.onphotos.name.body.editor.Listener.OnDrawChangedListener;
import com.velrania.onphotos.name.body.editor.Model.ImageObject;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.NetworkManager;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for the toolbar and menu icons, the check listener for the size
 * checkbox, and the PaintView's draw-change listener that keeps the undo and redo icons current.
 */
public class DrawTattooActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnDrawChangedListener {
    public static final String TAG = "DrawTattooActivity";

    /**
     * Zero-based index of the page last scrolled to, written by the pager listener. Because it is
     * static, every instance of this screen shares it.
     */
    public static int currentPage = 0;
    public int size;
    public static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Chooses what is visible: reference images only, canvas only, or both. It starts as BOTH in
     * InitView and is cycled by the mode icons in onClick.
     */
    public MODE mode;
    public ImageView iv_prev, iv_next;
    public ViewPager view_pager;
    /**
     * Chooses how touches act on the canvas: pen, eraser, or none (pinch zoom instead). drawMode
     * applies it.
     */
    public DRAWMODE drawmode;
    public View popup_color_picker, popupPen_Eraser_Size;
    public PopupWindow colorPickerPopup;
    public CheckBox cb_size_inc_dec;
    public PaintView paintView;
    public ArrayList<ImageObject.dataobj> dataList;
    public CheckBox cb_fav;
    public ColorPicker picker;
    /**
     * Starts false, and nothing in this class sets it true, so onBackPressed calls finish unless
     * other code changes it.
     */
    public boolean unFav = false;
    public ImageView iv_mode_both, iv_mode_img, iv_mode_canvas, iv_undo, iv_redo, colorPickCloseIcon,
            iv_paint_draw, iv_paint_earse, iv_paint_enbale, iv_paint_disable,
            iv_colorpicker, iv_zoom_out_screen;
    /**
     * Static, so onDestroy sets both to null to release this screen. setListeners disables both at
     * startup.
     */
    public static ImageView iv_restart_draw, iv_save;
    public Toolbar toolbar;
    public Zoom zfl_main;
    public LinearLayout ll_menu;
    public TextView tv_pagenumber, tv_paint_mode;
    /**
     * imageOpacitySize is the 0-255 alpha applied to every reference image, and brushOpacity is
     * the last value reported by the opacity bar. Both start fully opaque at 255.
     */
    public int draw_color, imageOpacitySize = 255, brushOpacity = 255;
    public MainPagerAdapter pagerAdapter;
    public Bitmap drawBitmap;

    public ImageLoader imageLoader;
    public SeekBar sb_size, sb_img_seekbar, sb_circle_seekbar;

    public AdView adView;
    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;
    public DBAdapter dbAdapter;
    public TextView tv_image_opacity, tv_pen_brush_opacity, tv_pen_erase_size;
    /**
     * seekBarStrokeSize mirrors penSize or eraserSize, whichever belongs to the active tool. The
     * defaults of 15 are replaced with saved values in setListeners.
     */
    public int seekBarStrokeSize = 15, eraserSize = 15, penSize = 15;
    public SaturationBar saturationBar;
    public OpacityBar opacitybar;
    public ValueBar valueBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super
                .onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_tattoo);

        // The banner is built with the unit id from resources and added to banner_container before
        // it loads, so it appears above the content as soon as it arrives.
        adView = new AdView(this, this.getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        imageLoader = ImageLoader.getInstance();
        // onSaveInstanceState stores Share.datalist as a JSON string. A String is Serializable, so
        // getSerializable returns non-null whenever that key was saved. The TypeToken gives Gson
        // the generic type, so elements come back as ImageObject.dataobj rather than plain maps.
        // This runs before InitViewAction, which indexes into the list.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("datalist") != null) {
                Share.datalist = new Gson().fromJson(savedInstanceState.getString("datalist", ""), new TypeToken<ArrayList<ImageObject.dataobj>>() {
                }.getType());
                Log.e(TAG, "onCreate: " + Share.datalist.size());
                Log.e(TAG, "onCreate: " + Share.datalist.size());
            }
        }
        InitView();
        setListeners();
        setToolBar();
        InitViewAction();
        updateMode();
        // Shows the intro dialog only while the IS_INTODUCED flag is not set in SharedPrefs.
        if (!SharedPrefs.getBoolean(this, "IS_INTODUCED")) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            IntroDialogFragment newFragment = new IntroDialogFragment();
            newFragment.show(ft, "Intro");
        }
    }

    /**
     * Looks up all the views and builds the colour picker popup once. It also inflates the
     * size/opacity popup layout, which showPenSizeDialog reuses on every open. The value,
     * saturation and opacity bars are all attached to the picker, so picker.getColor combines
     * them. The opacity bar sits in the size popup rather than the colour popup, but its alpha
     * still ends up in the colour the pen uses.
     */
    private void InitView() {
        mode = MODE.BOTH;
        drawmode = DRAWMODE.DRAW;
        view_pager = findViewById(R.id.pager);
        paintView = findViewById(R.id.paintView);
        toolbar = findViewById(R.id.toolbar);
        zfl_main = findViewById(R.id.zfl_main);
        ll_menu = findViewById(R.id.ll_menu);
        tv_pagenumber = findViewById(R.id.tv_pagenumber);
        tv_paint_mode = findViewById(R.id.tv_paint_mode);
        iv_prev = findViewById(R.id.iv_prev);
        iv_next = findViewById(R.id.iv_next);
        iv_restart_draw = findViewById(R.id.iv_restart_draw);
        iv_save = findViewById(R.id.iv_save);
        iv_colorpicker = findViewById(R.id.iv_colorpicker);
        cb_size_inc_dec = findViewById(R.id.cb_size_inc_dec);
        iv_undo = findViewById(R.id.iv_undo);
        iv_redo = findViewById(R.id.iv_redo);
        iv_mode_both = findViewById(R.id.iv_mode_both);
        iv_mode_canvas = findViewById(R.id.iv_mode_canvas);
        iv_mode_img = findViewById(R.id.iv_mode_img);
        iv_paint_draw = findViewById(R.id.iv_paint_draw);
        iv_paint_earse = findViewById(R.id.iv_paint_earse);
        iv_paint_enbale = findViewById(R.id.iv_paint_enbale);
        iv_paint_disable = findViewById(R.id.iv_paint_disable);
        popup_color_picker = getLayoutInflater().inflate(R.layout.popup_color_picker, null);
        picker = popup_color_picker.findViewById(R.id.picker);
        colorPickCloseIcon = popup_color_picker.findViewById(R.id.iv_color_pic_close);
        valueBar = popup_color_picker.findViewById(R.id.valuebar);
        saturationBar = popup_color_picker.findViewById(R.id.saturationbar);
        colorPickerPopup = new PopupWindow(this);
        colorPickerPopup.setContentView(popup_color_picker);
        colorPickerPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        colorPickerPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        colorPickerPopup.setFocusable(true);
        // A PopupWindow only closes on an outside touch on older platform versions when it has a
        // background, so an empty drawable is set for that.
        colorPickerPopup.setBackgroundDrawable(new BitmapDrawable());
        picker.addValueBar(valueBar);
        picker.addSaturationBar(saturationBar);
        popupPen_Eraser_Size = getLayoutInflater().inflate(R.layout.popup_sketch_eraser, null);
        // Intrinsic pixel width of the circle drawable.
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
        sb_size = popupPen_Eraser_Size.findViewById(R.id.sb_size);
        // Both seek bars take their starting positions from the field defaults (stroke 15, image
        // alpha 255). showPenSizeDialog repositions them each time it opens.
        sb_size.setProgress(seekBarStrokeSize);
        sb_img_seekbar = popupPen_Eraser_Size.findViewById(R.id.sb_img_seekbar);
        sb_img_seekbar.setProgress(imageOpacitySize);
        opacitybar = popupPen_Eraser_Size.findViewById(R.id.opacitybar);
        picker.addOpacityBar(opacitybar);
        tv_image_opacity = popupPen_Eraser_Size.findViewById(R.id.tv_image_opacity);
        tv_pen_brush_opacity = popupPen_Eraser_Size.findViewById(R.id.tv_pen_brush_opacity);
        tv_pen_erase_size = popupPen_Eraser_Size.findViewById(R.id.tv_pen_erase_size);
        iv_zoom_out_screen = findViewById(R.id.iv_zoom_out_screen);
    }

    /**
     * Reads the selected index from the "position" extra into Share.position (default 0), sets the
     * title and builds one pager page per image of the entry's first step. The title lookup sits
     * outside the try, so Share.datalist must hold an entry at that index. Any exception inside
     * the try is caught silently and leaves the pager without an adapter; updateMode then fails
     * quietly in its own catch.
     */
    private void InitViewAction() {
        // The canvas stays disabled until updateMode calls drawMode(DRAW).
        paintView.setEnabled(false);
        Share.position = getIntent().getIntExtra("position", 0);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        TextView title = toolbar.findViewById(R.id.tv_title_img_gallery);
        title.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), "fonts/applechancery.ttf"));
        title.setText(Share.datalist.get(Share.position).category);
        dbAdapter = new DBAdapter(this);
        try {
            // ViewPager clamps the requested item to the valid range, so tapping next on the last
            // page, or previous on the first, leaves the page unchanged.
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
                }
            });
            iv_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(view_pager.getCurrentItem() - 1);
                }
            });
            // Holds only the selected entry.
            dataList = new ArrayList<>();
            dataList.add(Share.datalist.get(Share.position));
            pagerAdapter = new MainPagerAdapter();
            ArrayList<ImageObject.dataobj.stepobj.imageobj> imagesList = Share.datalist.get(Share.position).steps.get(0).images;
            // Each pass inflates a page, shows its spinner and hides its image until one of the
            // loads below finishes. The loop variable is copied into finalI because the retry
            // listener needs an effectively final value.
            for (int i = 0; i < Share.datalist.get(Share.position).steps.get(0).images.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.viewpager_item, null);
                final ImageView iv_zoom = view.findViewById(R.id.iv_zoom);
                final ProgressBar progress = view.findViewById(R.id.progress);
                final Button tryAgain = view.findViewById(R.id.btn_tryagain);
                progress.setVisibility(View.VISIBLE);
                iv_zoom.setVisibility(View.GONE);
                Log.e("Image Url ", "" + Share.datalist.get(Share.position).steps.get(0).images.get(i).image);
                // Online, the retry button is wired to load the same image again. Offline, the
                // image comes from a bundled drawable, and the retry button is never wired.
                if (NetworkManager.isInternetConnected(this)) {
                    final int finalI = i;
                    tryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageLoader.loadImage(Share.datalist.get(Share.position).steps.get(0).images.get(finalI).image, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    progress.setVisibility(View.GONE);
                                    tryAgain.setVisibility(View.GONE);
                                    iv_zoom.setVisibility(View.VISIBLE);
                                    iv_zoom.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    progress.setVisibility(View.GONE);
                                    tryAgain.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                } else {
                    // Builds a drawable name from the image URL: the last path segment, with
                    // ".png" removed and "a" put in front. For example, a segment "x12.png"
                    // becomes "ax12". getIdentifier returns 0 when no drawable has that name, and
                    // the page then stays blank with both the spinner and the retry button hidden.
                    int drawableId = getResources().getIdentifier("a" + Share.datalist.get(Share.position).steps.get(0).images.get(i).image.split("/")[Share.datalist.get(Share.position).steps.get(0).images.get(i).image.split("/").length - 1].replace(".png", ""), "drawable", getPackageName());
                    if (drawableId != 0) {
                        progress.setVisibility(View.GONE);
                        tryAgain.setVisibility(View.GONE);
                        iv_zoom.setVisibility(View.VISIBLE);
                        iv_zoom.setImageResource(drawableId);
                    } else {
                        progress.setVisibility(View.GONE);
                        tryAgain.setVisibility(View.GONE);
                    }
                }
                // Shows the spinner again before the second load, which restarts the page's
                // loading state whatever the first block did.
                progress.setVisibility(View.VISIBLE);
                iv_zoom.setVisibility(View.GONE);
                // A second load runs for every page regardless of the branch above. If it fails,
                // the retry button shows.
                if (NetworkManager.isInternetConnected(this)) {
                    imageLoader.loadImage(Share.datalist.get(Share.position).steps.get(0).images.get(i).image, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress.setVisibility(View.GONE);
                            iv_zoom.setVisibility(View.VISIBLE);
                            iv_zoom.setImageBitmap(loadedImage);
                            tryAgain.setVisibility(View.GONE);
                            iv_zoom.invalidate();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress.setVisibility(View.GONE);
                            tryAgain.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Uses the same name derivation as the first offline lookup, with the same
                    // blank-page result when the resource id is 0.
                    int drawableId = getResources().getIdentifier("a" + Share.datalist.get(Share.position).steps.get(0).images.get(i).image.split("/")[Share.datalist.get(Share.position).steps.get(0).images.get(i).image.split("/").length - 1].replace(".png", ""), "drawable", getPackageName());
                    if (drawableId != 0) {
                        progress.setVisibility(View.GONE);
                        iv_zoom.setVisibility(View.VISIBLE);
                        tryAgain.setVisibility(View.GONE);
                        iv_zoom.setImageResource(drawableId);
                        iv_zoom.invalidate();
                    } else {
                        progress.setVisibility(View.GONE);
                        tryAgain.setVisibility(View.GONE);
                    }
                }
                // Pages are stored by index i. updateMode and the image-opacity handler later
                // fetch each page's iv_zoom by that same index.
                pagerAdapter.addView(view, i);
            }
            view_pager.setAdapter(pagerAdapter);
            // Updates the counter on every scroll callback, padding both numbers to two digits.
            // With 7 images on index 0 it shows "01/07". With 12 images on index 9 it shows
            // "10/12", since 9+1 is above 9 and is not padded. Counts of 100 or more print at full
            // width.
            view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    try {
                        // The page index is also copied into Share.current_item_position.
                        currentPage = position;
                        Share.current_item_position = position;
                        int size = Share.datalist.get(Share.position).steps.get(0).images.size();
                        String pageCountText;
                        String pageNumberText;
                        if (size <= 9) {
                            pageCountText = "0" + String.valueOf(size);
                        } else {
                            pageCountText = String.valueOf(size);
                        }
                        if (currentPage + 1 <= 9) {
                            pageNumberText = "0" + String.valueOf(currentPage + 1);
                        } else {
                            pageNumberText = String.valueOf(currentPage + 1);
                        }
                        tv_pagenumber.setText(pageNumberText + "/" + pageCountText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets Share.Fragment and opens FullScreenImageActivity with a slide transition. This screen
     * is not finished, so it stays on the back stack.
     */
    private void NextActivity() {
        Share.Fragment = "MyPhotosFragment";
        Intent intent = new Intent(DrawTattooActivity.this, FullScreenImageActivity.class);
        intent.putExtra("avairy", "");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }

    /**
     * True only when write access to external storage is already granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user's answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE (200).
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Routes every icon click to onClick and restores the saved pen colour, falling back to black.
     * It syncs the colour bars to that colour, registers the picker listeners, and loads the saved
     * pen and eraser sizes. It must run after InitView, because every view it touches is found
     * there.
     */
    private void setListeners() {
        iv_restart_draw.setEnabled(false);
        iv_save.setEnabled(false);
        iv_restart_draw.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_colorpicker.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        cb_size_inc_dec.setOnCheckedChangeListener(this);
        paintView.setOnDrawChangedListener(this);
        iv_mode_img.setOnClickListener(this);
        iv_mode_canvas.setOnClickListener(this);
        iv_mode_both.setOnClickListener(this);
        iv_zoom_out_screen.setOnClickListener(this);
        iv_paint_draw.setOnClickListener(this);
        iv_paint_earse.setOnClickListener(this);
        iv_paint_disable.setOnClickListener(this);
        iv_paint_enbale.setOnClickListener(this);
        if (SharedPrefs.contain(DrawTattooActivity.this, "DRAW_COLOR")) {
            picker.setColor(SharedPrefs.getInt(DrawTattooActivity.this, "DRAW_COLOR"));
        } else {
            picker.setColor(Color.BLACK);
        }
        // Each bar is set to the restored colour so it starts from the saved value rather than its
        // own default.
        opacitybar.setColor(picker.getColor());
        valueBar.setColor(picker.getColor());
        saturationBar.setColor(picker.getColor());
        opacitybar.setOpacity(brushOpacity);
        opacitybar.setColor(picker.getColor());
        picker.setOldCenterColor(picker.getColor());
        paintView.setStrokeColor(picker.getColor());
        // Passing false registers the colour, value, saturation and opacity listeners without
        // opening the popup, so colour changes reach the canvas from the start.
        showColorPicker(false);
        tv_paint_mode.setText(getResources().getString(R.string.paint_mode_on));
        if (SharedPrefs.contain(DrawTattooActivity.this, "PEN_SIZE")) {
            penSize = SharedPrefs.getInt(DrawTattooActivity.this, "PEN_SIZE");
        } else {
            penSize = 15;
        }
        if (SharedPrefs.contain(DrawTattooActivity.this, "eraser_size")) {
            eraserSize = SharedPrefs.getInt(DrawTattooActivity.this, "eraser_size");
        } else {
            eraserSize = 15;
        }
        // The stroke size starts from the pen, because the initial draw mode is DRAW.
        seekBarStrokeSize = penSize;
        // Tints both seek bars with the restored colour.
        updateSeekcolor();
    }

    private void setToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_header_back);
    }

    /**
     * Opens the colour popup when show is true, then reattaches every picker-related listener,
     * replacing any set by an earlier call. The popup sits below the toolbar and menu bar with a
     * 10 px gap. With a 56 px toolbar and a 48 px menu the y offset is 114. In full screen the
     * toolbar is hidden and only the menu height counts, giving 58. Exceptions are printed and
     * ignored.
     */
    private void showColorPicker(boolean show) {
        try {
            if (show) {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    colorPickerPopup.showAtLocation(iv_colorpicker, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toolbar.getMeasuredHeight() + ll_menu.getMeasuredHeight() + 10);
                } else {
                    colorPickerPopup.showAtLocation(iv_colorpicker, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ll_menu.getMeasuredHeight() + 10);
                }
            }
            colorPickCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorPickerPopup.dismiss();
                }
            });
            // An opacity change reapplies picker.getColor, which already includes the opacity
            // bar's alpha. The new value is also shown in the size popup.
            opacitybar.setOnOpacityChangedListener(new OpacityBar.OnOpacityChangedListener() {
                @Override
                public void onOpacityChanged(int opacity) {
                    paintView.setStrokeColor(picker.getColor());
                    paintView.invalidate();
                    brushOpacity = opacity;
                    tv_pen_brush_opacity.setText("" + opacity);
                }
            });
            // Refreshes the size popup labels from the current fields so they match whenever the
            // picker is opened.
            tv_pen_erase_size.setText("" + seekBarStrokeSize);
            tv_image_opacity.setText("" + imageOpacitySize);
            picker.setOldCenterColor(picker.getColor());
            // Every colour change is written to DRAW_COLOR so the next session restores it, and
            // the seek bars are retinted to match.
            picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    picker.setOldCenterColor(color);
                    paintView.setStrokeColor(picker.getColor());
                    paintView.invalidate();
                    SharedPrefs.save(DrawTattooActivity.this, "DRAW_COLOR", picker.getColor());
                    updateSeekcolor();
                }
            });
            valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
                @Override
                public void onValueChanged(int value) {
                    paintView.setStrokeColor(picker.getColor());
                    paintView.invalidate();
                    SharedPrefs.save(DrawTattooActivity.this, "DRAW_COLOR", picker.getColor());
                    updateSeekcolor();
                }
            });
            saturationBar.setOnSaturationChangedListener(new SaturationBar.OnSaturationChangedListener() {
                @Override
                public void onSaturationChanged(int saturation) {
                    paintView.setStrokeColor(picker.getColor());
                    paintView.invalidate();
                    SharedPrefs.save(DrawTattooActivity.this, "DRAW_COLOR", picker.getColor());
                    updateSeekcolor();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel button has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(DrawTattooActivity.this).setMessage(message).setPositiveButton(getResources().getString(R.string.ok), okListener).setNegativeButton(getResources().getString(R.string.cancel), null).create().show();
    }

    /**
     * Only checking the box opens the size popup. The popup's dismiss listener unchecks it again,
     * so the next tap opens it once more.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_size_inc_dec:
                if (isChecked) {
                    showPenSizeDialog();
                }
                break;

        }
    }

    /**
     * Builds a new popup each time, reusing the inflated size/opacity view, and shows it below the
     * menu bar 100 ms later. The size bar edits the pen or the eraser depending on which tool icon
     * is visible. The image bar sets the alpha of every reference page.
     */
    private void showPenSizeDialog() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final PopupWindow popup = new PopupWindow(DrawTattooActivity.this);
        // A view can have only one parent, so the shared content view is removed from the popup it
        // was last shown in before it is attached to the new one.
        if (popupPen_Eraser_Size != null) {
            ViewGroup parent = (ViewGroup) popupPen_Eraser_Size.getParent();
            if (parent != null) {
                parent.removeView(popupPen_Eraser_Size);
            }
        }
        try {
            popup.setContentView(popupPen_Eraser_Size);
        } catch (Exception ignored) {
        }
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_size_inc_dec.setChecked(false);
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                popup.showAsDropDown(ll_menu);
            }
        }, 100L);
        sb_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int progressValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressValue = progress;
                tv_pen_erase_size.setText("" + progressValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releases at 0, 1 or 2 change nothing: the label shows the value, but the stored
                // size stays as it was. For example, dragging from 15 to 2 keeps 15. drawMode
                // makes exactly one of the pen and eraser icons visible, and that icon picks which
                // size and which SharedPrefs key are updated.
                if (progressValue > 2) {
                    seekBarStrokeSize = progressValue;
                    if (iv_paint_draw.getVisibility() == View.VISIBLE) {
                        penSize = progressValue;
                        paintView.setSize(penSize, 0);
                        SharedPrefs.save(DrawTattooActivity.this, "PEN_SIZE", progressValue);
                    } else if (iv_paint_earse.getVisibility() == View.VISIBLE) {
                        eraserSize = progressValue;
                        paintView.setSize(eraserSize, 1);
                        SharedPrefs.save(DrawTattooActivity.this, "eraser_size", progressValue);
                    }
                }
                paintView.invalidate();
            }
        });
        // Starts the size bar at the active tool's size, so switching tools between openings shows
        // the right value.
        if (iv_paint_earse.getVisibility() == View.VISIBLE) {
            seekBarStrokeSize = eraserSize;
        } else {
            seekBarStrokeSize = penSize;
        }
        sb_size.setProgress(seekBarStrokeSize);
        sb_img_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imageOpacitySize = progress;
                // Applies the 0-255 alpha to every page's image, not only the current one. A value
                // of 128 draws the images at about half opacity.
                for (int i = 0; i < view_pager.getAdapter().getCount(); i++) {
                    ImageView imageView = pagerAdapter.getView(i).findViewById(R.id.iv_zoom);
                    imageView.setAlpha(imageOpacitySize);
                }
                pagerAdapter.notifyDataSetChanged();
                tv_image_opacity.setText("" + imageOpacitySize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sb_img_seekbar.setProgress(imageOpacitySize);
    }

    /**
     * Shows only the icon of the current mode, shows or hides the canvas and every page image to
     * match, then applies a draw mode. BOTH and CANVAS reset the draw mode to DRAW. IMAGE hides
     * the canvas, forces the pen icon visible and sets NONE. Any exception, such as a pager with
     * no adapter, is swallowed and can leave the visibility changes half applied.
     */
    private void updateMode() {
        try {
            int currentPage = view_pager.getCurrentItem();
            if (mode == MODE.BOTH) {
                iv_mode_both.setVisibility(View.VISIBLE);
                iv_mode_canvas.setVisibility(View.GONE);
                iv_mode_img.setVisibility(View.GONE);
                paintView.setVisibility(View.VISIBLE);
                for (int i = 0; i < view_pager.getAdapter().getCount(); i++) {
                    ImageView imageView = pagerAdapter.getView(i).findViewById(R.id.iv_zoom);
                    imageView.setVisibility(View.VISIBLE);
                }
                pagerAdapter.notifyDataSetChanged();
                drawmode = DRAWMODE.DRAW;
                drawMode(drawmode);
            } else if (mode == MODE.CANVAS) {
                iv_mode_both.setVisibility(View.GONE);
                iv_mode_canvas.setVisibility(View.VISIBLE);
                iv_mode_img.setVisibility(View.GONE);
                paintView.setVisibility(View.VISIBLE);
                for (int i = 0; i < view_pager.getAdapter().getCount(); i++) {
                    ImageView imageView = pagerAdapter.getView(i).findViewById(R.id.iv_zoom);
                    imageView.setVisibility(View.GONE);
                }
                pagerAdapter.notifyDataSetChanged();
                drawmode = DRAWMODE.DRAW;
                drawMode(drawmode);
            } else if (mode == MODE.IMAGE) {
                iv_mode_both.setVisibility(View.GONE);
                iv_mode_canvas.setVisibility(View.GONE);
                iv_mode_img.setVisibility(View.VISIBLE);
                iv_paint_draw.setVisibility(View.VISIBLE);
                iv_paint_earse.setVisibility(View.GONE);
                paintView.setVisibility(View.GONE);
                for (int i = 0; i < view_pager.getAdapter().getCount(); i++) {
                    ImageView imageView = pagerAdapter.getView(i).findViewById(R.id.iv_zoom);
                    imageView.setVisibility(View.VISIBLE);
                }
                pagerAdapter.notifyDataSetChanged();
                drawmode = DRAWMODE.NONE;
                drawMode(drawmode);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches icon taps. Undo and redo go straight to the PaintView, and its onDrawChanged
     * callback then updates the icons' dimming.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_colorpicker:
                showColorPicker(true);
                break;
            case R.id.iv_redo:
                paintView.redo();
                break;
            case R.id.iv_undo:
                paintView.undo();
                break;
            case R.id.iv_restart_draw:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DrawTattooActivity.this, R.style.MyAlertDialog);
                builder.setMessage(getResources().getString(R.string.clear_draw_msg));
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the canvas only when PaintView has a drawing bitmap; otherwise it
                        // shows a toast.
                        if (paintView.getBitmapTransparent() != null) {
                            paintView.erase();
                        } else {
                            Toast.makeText(DrawTattooActivity.this, "Can not clear blank image", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            case R.id.iv_save:
                // The bitmap travels through Share.DrawBitmap, and SaveImage reads it back in
                // onPreExecute on the UI thread.
                if (paintView.getBitmapTransparent() != null) {
                    Share.DrawBitmap = paintView.getBitmapTransparent();
                    new SaveImage().execute();
                } else {
                    Toast.makeText(DrawTattooActivity.this, "Blank image can't save", Toast.LENGTH_SHORT).show();
                }
                break;
            // Only the current mode's icon is visible, and tapping it moves to the next mode in
            // the cycle: BOTH to CANVAS to IMAGE and back to BOTH. Here the image icon, shown in
            // IMAGE, leads back to BOTH.
            case R.id.iv_mode_img:
                mode = MODE.BOTH;
                updateMode();
                break;
            case R.id.iv_mode_canvas:
                mode = MODE.IMAGE;
                updateMode();
                break;
            case R.id.iv_mode_both:
                mode = MODE.CANVAS;
                updateMode();
                break;
            case R.id.iv_paint_draw:
                // The enable icon is visible while painting is on, so a pen tap then switches to
                // the eraser. While painting is off, the tap turns the pen back on. In IMAGE mode
                // it also returns to BOTH, because IMAGE hides the canvas, and updateMode then
                // applies DRAW itself.
                if (iv_paint_enbale.getVisibility() == View.VISIBLE) {
                    drawmode = DRAWMODE.ERASE;
                    drawMode(drawmode);
                } else {
                    drawmode = DRAWMODE.DRAW;
                    if (mode == MODE.IMAGE) {
                        mode = MODE.BOTH;
                        updateMode();
                    } else {
                        drawMode(drawmode);
                    }
                }
                break;
            case R.id.iv_paint_earse:
                // The eraser icon is visible only in ERASE, and tapping it goes back to the pen.
                drawmode = DRAWMODE.DRAW;
                drawMode(drawmode);
                break;
            case R.id.iv_paint_enbale:
                // Turns painting off: the paint view is disabled and pinch zoom returns.
                drawmode = DRAWMODE.NONE;
                drawMode(drawmode);
                tv_paint_mode.setText(getResources().getString(R.string.paint_mode_off));
                break;
            // Turns painting back on as the pen and resets the view to BOTH; updateMode applies
            // DRAW a second time, with the same outcome.
            case R.id.iv_paint_disable:
                drawmode = DRAWMODE.DRAW;
                drawMode(drawmode);
                mode = MODE.BOTH;
                updateMode();
                tv_paint_mode.setText(getResources().getString(R.string.paint_mode_on));
                break;
            // Leaves full screen by restoring the toolbar and the paint-mode label. This undoes
            // the menu_full_screen action.
            case R.id.iv_zoom_out_screen:
                iv_zoom_out_screen.setVisibility(View.GONE);
                tv_paint_mode.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * DRAW and ERASE turn off zoom on the container so touches reach the canvas. They then apply
     * the stored size with mode code 0 for the pen or 1 for the eraser, and show only that tool's
     * icon. NONE turns zoom back on and disables the canvas. It leaves the pen and eraser icons as
     * they were, so a later pen tap knows which tool was last shown.
     */
    private void drawMode(DRAWMODE drawmode) {
        try {
            if (drawmode == DRAWMODE.DRAW) {
                zfl_main.setIs_zoom(false);
                paintView.setEnabled(true);
                paintView.setMode(0);
                seekBarStrokeSize = penSize;
                paintView.setSize(seekBarStrokeSize, 0);
                paintView.invalidate();
                iv_paint_enbale.setVisibility(View.VISIBLE);
                tv_paint_mode.setText(getResources().getString(R.string.paint_mode_on));
                iv_paint_disable.setVisibility(View.GONE);
                iv_paint_draw.setVisibility(View.VISIBLE);
                iv_paint_earse.setVisibility(View.GONE);
            } else if (drawmode == DRAWMODE.ERASE) {
                zfl_main.setIs_zoom(false);
                paintView.setEnabled(true);
                paintView.setMode(1);
                seekBarStrokeSize = eraserSize;
                paintView.setSize(seekBarStrokeSize, 1);
                paintView.invalidate();
                iv_paint_enbale.setVisibility(View.VISIBLE);
                tv_paint_mode.setText(getResources().getString(R.string.paint_mode_on));
                iv_paint_disable.setVisibility(View.GONE);
                iv_paint_draw.setVisibility(View.GONE);
                iv_paint_earse.setVisibility(View.VISIBLE);
            } else if (drawmode == DRAWMODE.NONE) {
                zfl_main.setIs_zoom(true);
                paintView.setEnabled(false);
                iv_paint_enbale.setVisibility(View.GONE);
                tv_paint_mode.setText(getResources().getString(R.string.paint_mode_off));
                iv_paint_disable.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints both seek bars with the current picker colour, so the controls match the pen.
     */
    private void updateSeekcolor() {
        changeSeekbarColor(sb_size, picker.getColor(), picker.getColor(), picker.getColor());
        changeSeekbarColor(sb_img_seekbar, picker.getColor(), picker.getColor(), picker.getColor());
    }

    /**
     * Tints the progress, secondary-progress and background layers and a freshly loaded thumb.
     * SRC_ATOP keeps each shape's alpha and replaces its colour. The bar's progress drawable must
     * be a LayerDrawable containing all three layer ids; otherwise the cast or a setColorFilter
     * call throws.
     */
    public void changeSeekbarColor(SeekBar seekBar, int progressStartColor, int progressEndColor, int intermediateColor) {
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();

        Drawable progress = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgress = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable background = progressDrawable.findDrawableByLayerId(android.R.id.background);

        Drawable thumb = ContextCompat.getDrawable(this, R.drawable.apptheme_scrubber_control_selector_holo_light);

        progress.setColorFilter(progressStartColor, PorterDuff.Mode.SRC_ATOP);
        secondaryProgress.setColorFilter(progressEndColor, PorterDuff.Mode.SRC_ATOP);
        background.setColorFilter(intermediateColor, PorterDuff.Mode.SRC_ATOP);
        thumb.setColorFilter(progressStartColor, PorterDuff.Mode.SRC_ATOP);

        seekBar.setThumb(thumb);
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progress);
        progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgress);
        progressDrawable.setDrawableByLayerId(android.R.id.background, background);
    }

    /**
     * Hands off to the back dispatcher when unFav is set; otherwise it finishes this screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (unFav) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * NONE means touches zoom and pan; DRAW and ERASE send them to the canvas with mode codes 0
     * and 1.
     */
    private enum DRAWMODE {
        NONE, DRAW, ERASE
    }

    /**
     * BOTH shows the images and the canvas, CANVAS shows only the canvas, and IMAGE shows only the
     * images.
     */
    private enum MODE {
        BOTH, CANVAS, IMAGE
    }

    /**
     * Writes the drawn bitmap as a PNG into Share.FULL_IMAGE_PATH, then opens the saved-image
     * screen. When the write fails, it says so and stays on this screen.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {
        /**
         * The progress dialog comes from Share.showProgress. saved stays false unless compress
         * reports success, and that is what onPostExecute checks.
         */
        public Dialog progressDialog;
        public boolean saved;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A dialog cannot be shown on a finishing activity without a window error, so it is
            // shown only while this screen is alive.
            progressDialog = Share.showProgress(DrawTattooActivity.this, "Saving..");
            if (!isFinishing()) {
                progressDialog.show();
            }
            // The bitmap is captured on the UI thread before the background work starts.
            drawBitmap = Share.DrawBitmap;
        }

        @Override
        public Void doInBackground(Void... params) {
            File folder = new File(Share.FULL_IMAGE_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Files are named by time to the second, for example 20240101_120000.png. Two saves in
            // the same second reuse one name. The existing file is kept by createNewFile and then
            // overwritten by the stream.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {
                if (drawBitmap == null) {
                    Log.e(TAG, "doInBackground: Image Not Saved..");
                    return null;
                } else {
                    Log.e("Final BMP", "" + drawBitmap);
                    File imageFile = new File(folder, timeStamp + ".png");
                    Log.e("TAG", "imageFile=>" + imageFile);
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(imageFile);
                        // PNG is lossless, so the quality value of 100 is ignored and transparency
                        // is kept.
                        saved = drawBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it. Both callbacks are empty.
                        MediaScannerConnection.scanFile(DrawTattooActivity.this.getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Acts only if the progress dialog is still showing. On failure it shows a toast and
            // stays here; on success it shows a toast and opens the saved-image screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (!saved) {
                    Toast.makeText(DrawTattooActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(DrawTattooActivity.this, getString(R.string.save_image), Toast.LENGTH_LONG).show();
                NextActivity();
            }
        }
    }

    /**
     * Dims undo to 0.4 alpha when PaintView has no paths, and dims redo when nothing has been
     * undone. Each icon returns to full alpha when there is something to act on.
     */
    @Override
    public void onDrawChanged() {
        if (paintView.getPaths().size() > 0) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                iv_undo.setAlpha(1f);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                iv_undo.setAlpha(0.4f);
        }
        if (paintView.getUndoneCount() > 0) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                iv_redo.setAlpha(1f);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                iv_redo.setAlpha(0.4f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Destroys the ad and clears the static icons, the popups, the pager, its adapter and the
     * image loader's work, then asks for a garbage collection. All steps after the static fields
     * share one try, so the first exception skips the rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Static, so cleared here to let go of this screen.
        iv_restart_draw = null;
        iv_save = null;
        try {
            popup_color_picker = null;
            popupPen_Eraser_Size = null;
            colorPickerPopup = null;
            view_pager.removeAllViews();
            view_pager.removeAllViewsInLayout();
            view_pager.destroyDrawingCache();
            pagerAdapter.removeAllViews();
            pagerAdapter = null;
            imageLoader.stop();
            zfl_main.destroyDrawingCache();
            zfl_main.removeAllViews();
            zfl_main.clearAnimation();
            zfl_main.invalidate();
            paintView.destroyDrawingCache();
            paintView.clearAnimation();
            // Removing the callback drops the background drawable's reference back to the paint
            // view.
            paintView.getBackground().setCallback(null);
            paintView.invalidate();
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles only code 200. If write access was denied and the platform still allows a rationale,
     * a dialog asks again and OK repeats the request. After a permanent denial nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!writeExternalStorage) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel(getResources().getString(R.string.permission_msg_both), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Inflates the menu that holds the full-screen action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_gallery, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Home acts like back. Full screen hides the toolbar and the paint-mode label and shows the
     * restore icon; the colour popup then positions itself from the menu height alone.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_full_screen:
                toolbar.setVisibility(View.GONE);
                iv_zoom_out_screen.setVisibility(View.VISIBLE);
                tv_paint_mode.setVisibility(View.GONE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves Share.datalist as a JSON string under "datalist"; onCreate rebuilds the list from it
     * before the views read it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        String json = new Gson().toJson(Share.datalist);
        outState.putString("datalist", json);
        super
                .onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super
                .onRestoreInstanceState(savedInstanceState);
    }
}
