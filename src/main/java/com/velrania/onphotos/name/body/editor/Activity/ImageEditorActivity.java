/*
 * Runs the photo eraser screen. Once the main layout is measured, it loads one bitmap from an
 * intent-named crop folder, a shared sticker bitmap or the app's private image directory, scales
 * it to fit, and adds a HoverView that does the erasing. Loading waits for a one-shot global
 * layout listener because the scale depends on the layout height. Sizing is then posted to the
 * layout, and the tabs and seek bar listeners are wired only after the HoverView exists, since
 * they all query its mode. Brush sizes and offset persist in SharedPrefs by mode, and static Share
 * and GlobalData flags choose the image source and the route taken after saving.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.velrania.onphotos.name.body.editor.Listener.OnDrawChangedListener;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.DisplayMetricsHandler;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;
import com.velrania.onphotos.name.body.editor.Widgets.HoverView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageEditorActivity extends AppCompatActivity implements OnDrawChangedListener {

    /**
     * Assigned in onCreate after initView; the eraser-size listener passes it to SharedPrefs.save
     * when the user releases that bar.
     */
    public static Activity activity;
    /**
     * The image being edited, held statically. The load paths in initView or onResume set it,
     * setBitmapHeightAndWidth replaces it with its scaled copy, and closing the screen can clear
     * it to null.
     */
    public static Bitmap bitmap;
    public static final String[] tabArray = new String[]{"Auto", "Eraser", "Repair", "Zoom"};
    public LinearLayout ll_bottom_bar;
    public LinearLayout ll_offset;
    public RelativeLayout mainLayout;
    public RelativeLayout rl_magic_seekbar;
    public SeekBar magic_seekbar;
    public SeekBar sb_eraser_size;
    public SeekBar sb_offset;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public TextView tv_bg_img;
    public TextView tv_bg_img1;
    public TextView tv_btm_Seekbar;
    public TextView tv_eraser_size;
    public TextView tv_magic_size;
    public TextView tv_offset;
    public TextView tv_redo;
    public TextView tv_title;
    public TextView tv_undo;
    public TabLayout.Tab magicTab;
    public HoverView hoverView;
    /**
     * Screen density from the display metrics, filled in by setBitmapHeightAndWidth.
     */
    public double density;
    /**
     * Toggled by changeBackground; while true, the next tap applies the light background and icons
     * and sets it false.
     */
    public boolean isLightBackground = true;
    /**
     * Dismissed in setBitmapHeightAndWidth, if it is non-null and showing, once the HoverView is
     * in place.
     */
    public ProgressDialog progressDialog;
    /**
     * widthPixels is the display width and viewHeight a copy of mainLayoutHeight; together they
     * size the HoverView and its layout params.
     */
    public int widthPixels, viewHeight;
    /**
     * Width of the scaled bitmap, derived from the capped height so the aspect ratio is kept.
     */
    public int bitmapWidth = 0;

    /**
     * Measured height of mainLayout, 0 until the global layout or pre-draw callback stores it; it
     * caps the bitmap's scaled height.
     */
    public int mainLayoutHeight = 0;
    public int[] tabIcons = {R.mipmap.ic_magic, R.mipmap.ic_tab_eraser, R.mipmap.ic_tab_manual, R.mipmap.ic_tab_zoom};
    /**
     * Set by onPause and cleared by setBitmapHeightAndWidth; while true, the next sizing pass
     * skips initViewAction.
     */
    public boolean isFromPause = false;


    /**
     * Finishes the photo picker, album and collection screens through their static activity
     * references, skipping any that are null; completeEdit calls it on both sticker routes.
     */
    private void clearall() {
        if (PhotoPickupActivity.activity != null) {
            PhotoPickupActivity.activity.finish();
        }
        if (AlbumImagesActivity.activity != null) {
            AlbumImagesActivity.activity.finish();
        }
        if (CollectionActivity.activity != null) {
            CollectionActivity.activity.finish();
        }
    }

    /**
     * Binds the views and registers the one-shot layout listener that loads the bitmap. onCreate
     * calls it right after setContentView because findViewById needs the inflated layout; the
     * HoverView is not created here.
     */
    private void initView() {
        tv_bg_img = findViewById(R.id.tv_bg_img);
        tabLayout = findViewById(R.id.simpleTabLayout);
        toolbar = findViewById(R.id.toolbar);
        tv_btm_Seekbar = findViewById(R.id.tv_btm_Seekbar);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
        sb_offset = findViewById(R.id.sb_offset);
        rl_magic_seekbar = findViewById(R.id.rl_magic_seekbar);
        magic_seekbar = findViewById(R.id.magic_seekbar);

        tv_offset = findViewById(R.id.tv_offset);
        tv_bg_img1 = findViewById(R.id.tv_bg_img1);
        sb_eraser_size = findViewById(R.id.sb_eraser_size);
        tv_eraser_size = findViewById(R.id.tv_eraser_size);
        tv_redo = findViewById(R.id.tv_redo1);
        tv_undo = findViewById(R.id.tv_undo1);
        mainLayout = findViewById(R.id.mainLayout);
        tv_magic_size = findViewById(R.id.tv_magic_size);
        ll_offset = findViewById(R.id.ll_offset);
        tv_title = findViewById(R.id.tv_title);

        Log.e("ImageEditorActivity1", "initView");

        // Load the bitmap to edit once the layout height is known
        final ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
        // Using a ViewTreeObserver that is no longer alive throws, so the listener is added only
        // while this one is alive.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Fires after the first layout pass. The listener removes itself first, so later
                // layout changes do not load the image again and add another HoverView.
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older versions use the
                    // earlier name removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getMainLayout(ImageEditorActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getMainLayout(ImageEditorActivity.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // The measured height is valid here because layout has run;
                    // setBitmapHeightAndWidth later reads it as viewHeight.
                    ImageEditorActivity.this.mainLayoutHeight = getMainLayout(ImageEditorActivity.this).getMeasuredHeight();
                    Log.e("TAG", "relative height view tree:==>" + ImageEditorActivity.this.mainLayoutHeight);
                    Log.e("TAG", "isAlive baaar");
                    // Source priority: an intent "cropfile" folder wins, then the erase-sticker
                    // bitmap, then the sticker bitmap, then profile.png in the private imageDir
                    // folder. Every path ends in refreshBitmapSize.
                    if (getIntent().hasExtra("cropfile")) {
                        // The extra names a directory; the image is always the file profile.png
                        // inside it.
                        File cropFile = new File(getIntent().getStringExtra("cropfile"), "profile.png");
                        // try-with-resources closes the stream; on an IOException the trace is
                        // printed and the static bitmap keeps its previous value.
                        try (FileInputStream in = new FileInputStream(cropFile)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                        Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());
                        refreshBitmapSize(ImageEditorActivity.this);

                    } else if (Share.eraseSticker) {
                        Log.e("Tag", "SetTattooSticker--->3: Share.eraseSticker ");
                        // Uses the Share bitmap object directly; setBitmapHeightAndWidth later
                        // points the static field at a scaled copy and leaves the Share field as
                        // it is.
                        bitmap = Share.bitmapforErase;
                        refreshBitmapSize(ImageEditorActivity.this);
                    } else {
                        if (Share.isStickerfrom || Share.isStickerfromHome) {
                            bitmap = Share.image_bitmap;
                            refreshBitmapSize(ImageEditorActivity.this);
                        } else {
                            Log.e("hasExtra cropfile", "--> else");
                            // getDir returns the app-private directory with this name and creates
                            // it if it does not exist yet.
                            ContextWrapper cw = new ContextWrapper(getApplicationContext());
                            File directory = cw.getDir("imageDir", MODE_PRIVATE);
                            File profileFile = new File(directory, "profile.png");
                            try (FileInputStream in = new FileInputStream(profileFile)) {
                                bitmap = BitmapFactory.decodeStream(in);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            refreshBitmapSize(ImageEditorActivity.this);
                        }
                    }
                    SharedPrefs.contain(ImageEditorActivity.this, "show_s2");
                }
            });
        }
    }

    /**
     * Adds the four tabs, wires the tab and seek bar listeners, then restores the saved sizes. It
     * must run after setBitmapHeightAndWidth has built the HoverView, because nearly every step
     * calls into hoverView. Each call adds four more tabs, and the home-again and pause paths skip
     * it. Any exception is printed and the remaining steps are skipped.
     */
    private void initViewAction() {


        try {
            Log.e("ImageEditorActivity1", "initViewAction");
            this.magicTab = this.tabLayout.newTab();
            this.magicTab.setText(getResources().getString(R.string.magic));
            this.magicTab.setIcon(R.mipmap.ic_magic);

            // Added first, the magic tab is position 0, matching the checks in onTabSelected; it
            // is selected before the listener is attached, so no mode switch fires here.
            this.tabLayout.addTab(this.magicTab);
            this.magicTab.select();

            TabLayout.Tab eraseTab = this.tabLayout.newTab();
            eraseTab.setText(getResources().getString(R.string.Eraser));
            eraseTab.setIcon(R.mipmap.ic_tab_eraser);

            this.tabLayout.addTab(eraseTab);

            TabLayout.Tab repair = this.tabLayout.newTab();
            repair.setText(getResources().getString(R.string.Repair));
            repair.setIcon(R.mipmap.ic_tab_manual);

            this.tabLayout.addTab(repair);

            TabLayout.Tab zoom = this.tabLayout.newTab();
            zoom.setText(getResources().getString(R.string.Zoom));
            zoom.setIcon(R.mipmap.ic_tab_zoom);

            this.tabLayout.addTab(zoom);

            this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabReselected(TabLayout.Tab tab) {
                }

                public void onTabUnselected(TabLayout.Tab tab) {
                }

                public void onTabSelected(TabLayout.Tab tab) {

                    // Positions follow the addTab order: 0 magic, 1 eraser, 2 repair, 3 zoom.
                    // Tapping the current tab again does nothing, because onTabReselected is
                    // empty.
                    int position = tab.getPosition();
                    if (position == 0) {

                        // Magic tab: the threshold returns to 0 and the brush bar is hidden with
                        // GONE. The offset row is made INVISIBLE, so it keeps its space in the
                        // layout.
                        hoverView.switchMode(HoverView.MAGIC_MODE);
                        resetSeekBar();
                        getBtmSeekbarTextView(ImageEditorActivity.this).setText(getResources().getString(R.string.Magic_Size));
                        getBottomBarLayout(ImageEditorActivity.this).setVisibility(View.GONE);
                        getMagicSeekbarLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getOffsetLayout(ImageEditorActivity.this).setVisibility(View.INVISIBLE);
                        getTitleView(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getTitleView(ImageEditorActivity.this).setText("Auto Erase");

                    } else if (position == 1) {

                        getBtmSeekbarTextView(ImageEditorActivity.this).setText(getResources().getString(R.string.Eraser_Size));
                        getBottomBarLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getMagicSeekbarLayout(ImageEditorActivity.this).setVisibility(View.GONE);
                        // onStop, resetCircleSize and the seek bar listeners all test getMode()
                        // against ERASE_MODE for this tab.
                        ImageEditorActivity.this.hoverView.switchMode(HoverView.ERASE_MODE);
                        getOffsetLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getTitleView(ImageEditorActivity.this).setVisibility(View.GONE);
                        // Called after the mode switch because it picks the stored size by
                        // getMode(). When the bar's value changes, the eraser-size listener passes
                        // that size on to hoverView.
                        resetCircleSize();
                        // Also applied directly, since setProgress does not call the listener when
                        // the stored value equals the bar's current progress.
                        ImageEditorActivity.this.hoverView.setEraseOffset(SharedPrefs.getInt(ImageEditorActivity.this.getApplicationContext(), "eraser_size"));

                    } else if (position == 2) {

                        // The repair tab mirrors the eraser tab with UNERASE_MODE and the
                        // "repair_size" key, so the two brushes keep separate sizes in one shared
                        // bar.
                        getBtmSeekbarTextView(ImageEditorActivity.this).setText(getResources().getString(R.string.Eraser_Size));
                        getBottomBarLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getMagicSeekbarLayout(ImageEditorActivity.this).setVisibility(View.GONE);
                        ImageEditorActivity.this.hoverView.switchMode(HoverView.UNERASE_MODE);
                        getOffsetLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getTitleView(ImageEditorActivity.this).setVisibility(View.GONE);
                        resetCircleSize();
                        ImageEditorActivity.this.hoverView.setEraseOffset(SharedPrefs.getInt(ImageEditorActivity.this.getApplicationContext(), "repair_size"));

                    } else if (position == 3) {

                        getBtmSeekbarTextView(ImageEditorActivity.this).setText(getResources().getString(R.string.Eraser_Size));
                        getBottomBarLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getMagicSeekbarLayout(ImageEditorActivity.this).setVisibility(View.GONE);
                        // Zoom tab: moving mode hides the offset row and shows the title; brush
                        // sizes are left as they are.
                        ImageEditorActivity.this.hoverView.switchMode(HoverView.MOVING_MODE);
                        getOffsetLayout(ImageEditorActivity.this).setVisibility(View.INVISIBLE);
                        getTitleView(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                        getTitleView(ImageEditorActivity.this).setText("Zoom");

                    }

                }
            });

            this.sb_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label shows half the raw progress as two digits: progress 37 shows "18"
                    // and progress 8 shows "04". The raw value, not the half, goes to
                    // setCircleSpace, and only in erase or unerase mode.
                    getOffsetTextView(ImageEditorActivity.this).setText(String.format("%02d", progress / 2));
                    if (ImageEditorActivity.this.hoverView.getMode() == HoverView.ERASE_MODE || HoverView.UNERASE_MODE == ImageEditorActivity.this.hoverView.getMode()) {
                        ImageEditorActivity.this.hoverView.setCircleSpace(progress);
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            this.sb_eraser_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same halving for the label. The raw progress goes to setEraseOffset in every
                    // mode, so this one bar drives both the erase and repair brushes.
                    getEraserSizeTextView(ImageEditorActivity.this).setText(String.format("%02d", progress / 2));
                    ImageEditorActivity.this.hoverView.setEraseOffset(progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Saved on release rather than on each change. The key follows the current mode,
                // and nothing is saved in magic or moving mode.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (ImageEditorActivity.this.hoverView.getMode() == HoverView.ERASE_MODE) {
                        SharedPrefs.save(ImageEditorActivity.activity, "eraser_size", getEraserSizeSeekBar(ImageEditorActivity.this).getProgress());
                    } else if (ImageEditorActivity.this.hoverView.getMode() == HoverView.UNERASE_MODE) {
                        SharedPrefs.save(ImageEditorActivity.activity, "repair_size", getEraserSizeSeekBar(ImageEditorActivity.this).getProgress());
                    }
                }
            });

            this.magic_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Unlike the other bars, the label shows the raw progress. Every change reruns
                    // magicEraseBitmap with the new threshold and redraws, so dragging recomputes
                    // the erase at each step.
                    getMagicSizeTextView(ImageEditorActivity.this).setText(String.format("%02d", seekBar.getProgress()));

                    ImageEditorActivity.this.hoverView.setMagicThreshold(seekBar.getProgress());
                    ImageEditorActivity.this.hoverView.magicEraseBitmap();
                    ImageEditorActivity.this.hoverView.invalidateView();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // hoverView is still in magic mode from setBitmapHeightAndWidth, so this call only
            // seeds the default sizes of 50 without moving the bar.
            resetCircleSize();
            // Reads the value just seeded, so a first run starts the bar at 50 and the label at
            // 25; the fallback 0 applies only if the key is missing.
            this.sb_eraser_size.setProgress(SharedPrefs.getInt(getApplicationContext(), "eraser_size", 0));
            this.hoverView.switchMode(HoverView.MAGIC_MODE);
            resetSeekBar();
            this.tv_eraser_size.setText("" + (this.sb_eraser_size.getProgress() / 2));
            // The offset is restored only if onStop saved it earlier; otherwise the bar keeps its
            // layout value.
            if (SharedPrefs.contain(this, "eraser_offset")) {
                this.sb_offset.setProgress(SharedPrefs.getInt(this, "eraser_offset"));
            }
            Log.e("TAG", "sb_offset:==>" + (this.sb_offset.getProgress() / 2));
            // Replaces the fixed 20 that setBitmapHeightAndWidth gave the circle space.
            this.hoverView.setCircleSpace(this.sb_offset.getProgress());
            this.tv_offset.setText("" + (this.sb_offset.getProgress() / 2));

            // White is used for the secondary layer, the thumb and the background.
            changeSeekbarColor(this.sb_offset, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(this.sb_eraser_size, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);



        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Scales the static bitmap to fit the main layout, builds the HoverView around it and adds it,
     * then chooses between first-time setup and restoring state. The work is posted to mainLayout,
     * so it runs from the UI message queue after the current callback returns.
     */
    private void setBitmapHeightAndWidth() {

        this.density = getResources().getDisplayMetrics().density;

        Log.e("TAG", "bottom bar height:==>" + this.ll_bottom_bar.getLayoutParams().height);

        this.mainLayout.post(new Runnable() {
            @Override
            @SuppressLint({"LongLogTag"})
            public void run() {
                ImageEditorActivity.this.widthPixels = ImageEditorActivity.this.getResources().getDisplayMetrics().widthPixels;
                ImageEditorActivity.this.viewHeight = ImageEditorActivity.this.mainLayoutHeight;
                int displayWidth = DisplayMetricsHandler.getScreenWidth();
                // Integer math: the bitmap is first fitted to the screen width, then capped at the
                // measured layout height. Example: a 1000x2000 bitmap on a 1080 px wide screen
                // gives 2000*1080/1000 = 2160; with a view height of 1500, bitmapHeight becomes 1500 and the
                // width below becomes ceil(1500*1000/2000) = 750. A bitmap of width 0 would divide
                // by zero here.
                int displayHeight = (ImageEditorActivity.bitmap.getHeight() * displayWidth) / ImageEditorActivity.bitmap.getWidth();
                if (displayHeight <= ImageEditorActivity.this.viewHeight) {
                    GlobalData.bitmapHeight = displayHeight;
                } else {
                    GlobalData.bitmapHeight = ImageEditorActivity.this.viewHeight;
                }
                // Float math with ceil rounds the width up instead of truncating it. With a capped
                // height of 1500 and a 1001x2000 bitmap, 750.75 becomes 751.
                ImageEditorActivity.this.bitmapWidth = (int) Math.ceil((((float) GlobalData.bitmapHeight) * ((float) ImageEditorActivity.bitmap.getWidth())) / ((float) ImageEditorActivity.bitmap.getHeight()));
                // With filtering on, the copy is resampled smoothly. From here the static field
                // refers to the scaled copy, and that copy is what HoverView receives.
                ImageEditorActivity.bitmap = Bitmap.createScaledBitmap(ImageEditorActivity.bitmap, ImageEditorActivity.this.bitmapWidth, GlobalData.bitmapHeight, true);
                // The HoverView spans the full display width and layout height, which can be
                // larger than the bitmap, so it is given both the bitmap size and the view size.
                ImageEditorActivity.this.hoverView = new HoverView(ImageEditorActivity.this, ImageEditorActivity.bitmap, ImageEditorActivity.this.bitmapWidth, GlobalData.bitmapHeight, ImageEditorActivity.this.widthPixels, ImageEditorActivity.this.viewHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ImageEditorActivity.this.widthPixels, ImageEditorActivity.this.viewHeight);
                // The full-size HoverView is centred in mainLayout.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageEditorActivity.this.hoverView.setLayoutParams(params);
                getMainLayout(ImageEditorActivity.this).addView(ImageEditorActivity.this.hoverView);
                // Every sizing pass starts in magic mode, with the threshold bar showing and the
                // brush bar hidden. The circle space of 20 is a starting value that later setup
                // replaces with the offset bar's value.
                ImageEditorActivity.this.hoverView.switchMode(HoverView.MAGIC_MODE);
                getBtmSeekbarTextView(ImageEditorActivity.this).setText(ImageEditorActivity.this.getResources().getString(R.string.Magic_Size));
                getBottomBarLayout(ImageEditorActivity.this).setVisibility(View.GONE);
                getMagicSeekbarLayout(ImageEditorActivity.this).setVisibility(View.VISIBLE);
                ImageEditorActivity.this.hoverView.setCircleSpace(20);
                if (ImageEditorActivity.this.progressDialog != null && ImageEditorActivity.this.progressDialog.isShowing()) {
                    ImageEditorActivity.this.progressDialog.dismiss();
                }
                Log.e("setBitmapHeightAndWidth isFromHomeAgain", "--> " + GlobalData.isFromHomeAgain);
                // Three cases. A normal load runs initViewAction. A load after a pause only clears
                // isFromPause and leaves the tabs and listeners as they are. A home-again reload
                // reselects the magic tab and restores the circle space from the offset bar
                // instead of rebuilding the tabs.
                if (!GlobalData.isFromHomeAgain) {
                    if (!ImageEditorActivity.isActivityFromPause(ImageEditorActivity.this)) {
                        ImageEditorActivity.startViewAction(ImageEditorActivity.this);
                    } else {
                        ImageEditorActivity.setFromPause(ImageEditorActivity.this, false);
                    }
                } else {
                    // Selecting the magic tab calls onTabSelected only when another tab was
                    // current; that call switches to magic mode and resets the threshold.
                    if (getTabLayout(ImageEditorActivity.this) != null && ImageEditorActivity.this.magicTab != null) {
                        ImageEditorActivity.this.magicTab.select();
                    }

                    ImageEditorActivity.this.hoverView.setCircleSpace(getOffsetSeekBar(ImageEditorActivity.this).getProgress());


                }
                // Both flags are cleared after the pass, so a later resume does not reload the
                // image again.
                GlobalData.isFromHomeAgain = false;
                GlobalData.isFromHomeForChange = false;
            }
        });
    }

    /**
     * The layout must be inflated before initView binds views; the static activity field is set
     * afterwards, and all bitmap work waits for the layout listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor1);
        initView();
        activity = this;
    }

    /**
     * Marks the pause so the next sizing pass, if one runs, skips initViewAction.
     */
    @Override
    public void onPause() {
        isFromPause = true;
        super.onPause();
    }

    /**
     * Saves the current mode's brush size and the offset, so that resetCircleSize and
     * initViewAction can restore them on a later visit.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Written as negated ORs: eraser_size is saved when the seek bar exists and the mode is
        // ERASE_MODE, repair_size when the mode is UNERASE_MODE. The offset is saved regardless
        // of mode.
        if (!(this.sb_eraser_size == null || this.hoverView.getMode() != HoverView.ERASE_MODE)) {
            SharedPrefs.save(this, "eraser_size", this.sb_eraser_size.getProgress());
        } else if (!(this.sb_eraser_size == null || this.hoverView.getMode() != HoverView.UNERASE_MODE)) {
            SharedPrefs.save(this, "repair_size", this.sb_eraser_size.getProgress());
        }
        if (this.sb_offset != null) {
            SharedPrefs.save(this, "eraser_offset", this.sb_offset.getProgress());
        }
    }

    /**
     * Only a home-again return reloads. A one-shot pre-draw listener re-measures the layout,
     * removes every child including the old HoverView, decodes the crop file again and reruns
     * sizing.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Start onResume", "Called");
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (GlobalData.isFromHomeAgain) {
            this.mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    Log.e("onPreDraw", "--> onPreDraw");
                    // Removed first so the reload runs once; returning true lets the pending draw
                    // go ahead.
                    getMainLayout(ImageEditorActivity.this).getViewTreeObserver().removeOnPreDrawListener(this);
                    ImageEditorActivity.this.mainLayoutHeight = getMainLayout(ImageEditorActivity.this).getMeasuredHeight();
                    Log.e("before mainLayout", "--> " + getMainLayout(ImageEditorActivity.this).getChildCount());
                    // Clearing the children drops the old HoverView, so setBitmapHeightAndWidth
                    // can add a fresh one without stacking two.
                    getMainLayout(ImageEditorActivity.this).removeAllViews();
                    Log.e("after mainLayout", "--> " + getMainLayout(ImageEditorActivity.this).getChildCount());
                    // This path always reads the "cropfile" extra and does not fall back to the
                    // other sources initView uses.
                    File cropFile = new File(getIntent().getStringExtra("cropfile"), "profile.png");
                    try (FileInputStream in = new FileInputStream(cropFile)) {
                        ImageEditorActivity.bitmap = BitmapFactory.decodeStream(in);
                        Log.e("bitmap", "--> " + bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    refreshBitmapSize(ImageEditorActivity.this);

                    SharedPrefs.contain(ImageEditorActivity.this, "show_s2");

                    return true;
                }
            });
        }
    }

    /**
     * The default back handling runs first. When the erase-sticker flag is set, the flag and the
     * static bitmap are cleared and finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Share.eraseSticker) {
            Share.eraseSticker = false;
            bitmap = null;
            finish();
        }
    }

    /**
     * Back button from the layout: runs the back logic, then clears the erase-sticker flag and the
     * static bitmap in every case.
     */
    public void closeActivity(View view) {
        onBackPressed();
        Share.eraseSticker = false;
        bitmap = null;
    }

    /**
     * The redo text is enabled at full opacity while HoverView reports a redo step; otherwise it
     * is disabled and dimmed to 30 percent. updateUndoButton follows the same pattern for undo.
     */
    public void updateRedoButton() {


        if (this.hoverView.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            this.tv_redo.setEnabled(true);
            this.tv_redo.setAlpha(1.0f);
            return;
        }
        Log.e("TAG", "updateRedoButton else");
        this.tv_redo.setEnabled(false);
        this.tv_redo.setAlpha(0.3f);
    }

    public void updateUndoButton() {

        if (this.hoverView.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if");
            this.tv_undo.setEnabled(true);
            this.tv_undo.setAlpha(1.0f);
            return;
        }
        Log.e("TAG", "updateUndoButton else");
        this.tv_undo.setEnabled(false);
        this.tv_undo.setAlpha(0.3f);
    }

    /**
     * setProgress(0) fires the magic listener only when the bar was not already 0, so the
     * threshold is also set to 0 directly to cover that case.
     */
    public void resetSeekBar() {

        this.magic_seekbar.setProgress(0);
        this.hoverView.setMagicThreshold(0);
    }

    /**
     * Seeds both stored sizes with 50 on first use, then moves the brush bar to the size stored
     * for the current mode. In magic or moving mode the bar is left unchanged. The bar's listener
     * passes the value on to hoverView, so the tab handlers switch mode before calling this.
     */
    public void resetCircleSize() {


        if (!SharedPrefs.contain(getApplicationContext(), "eraser_size")) {
            SharedPrefs.save(getApplicationContext(), "eraser_size", 50);
        }
        if (!SharedPrefs.contain(getApplicationContext(), "repair_size")) {
            SharedPrefs.save(getApplicationContext(), "repair_size", 50);
        }
        if (SharedPrefs.contain(this, "eraser_size") && this.hoverView.getMode() == HoverView.ERASE_MODE) {
            this.sb_eraser_size.setProgress(SharedPrefs.getInt(this, "eraser_size"));
        } else if (SharedPrefs.contain(this, "repair_size") && this.hoverView.getMode() == HoverView.UNERASE_MODE) {
            this.sb_eraser_size.setProgress(SharedPrefs.getInt(this, "repair_size"));
        }
        Log.e("resetCircleSize", "ERASER_SIZE --> " + SharedPrefs.getInt(getApplicationContext(), "eraser_size", 0));
        Log.e("resetCircleSize", "REPAIR_SIZE --> " + SharedPrefs.getInt(getApplicationContext(), "repair_size", 0));
    }

    /**
     * Tints the seek bar's layers with SRC_ATOP, which keeps each layer's shape and replaces its
     * colour. The filled part gets preColor, the secondary layer and the thumb get color, and the
     * track gets bgColor. The cast needs a LayerDrawable with progress, secondaryProgress and
     * background layers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void changeSeekbarColor(SeekBar seekBar, int preColor, int color, int bgColor) {

        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progress = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgress = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable background = progressDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable thumb = seekBar.getThumb();
        progress.setColorFilter(preColor, PorterDuff.Mode.SRC_ATOP);
        secondaryProgress.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        background.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
        thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The tinted layers are written back by id; the thumb is tinted in place.
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progress);
        progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgress);

        progressDrawable.setDrawableByLayerId(android.R.id.background, background);
    }

    /**
     * Undo is applied before any button update, so both buttons reflect the history after the
     * step. The inline check and updateUndoButton set the undo button to the same state.
     */
    public void onClickUndo(View view) {

        Log.e("TAG", "onClickUndo");
        this.hoverView.undo();
        if (this.hoverView.checkUndoEnable()) {
            Log.e("TAG", "if");
            this.tv_undo.setEnabled(true);
            this.tv_undo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "else");
            this.tv_undo.setEnabled(false);
            this.tv_undo.setAlpha(0.3f);
        }
        updateUndoButton();
        updateRedoButton();

    }

    /**
     * Same order as undo: redo first, then both buttons are refreshed from the new history.
     */
    public void onClickRedo(View view) {

        Log.e("TAG", "onClickRedo");
        this.hoverView.redo();
        updateUndoButton();
        updateRedoButton();
    }

    /**
     * Flips the background. With the flag initially true, the first tap applies bg_light_photo and
     * the light icon to both background buttons, and the next tap restores the dark ones. Errors
     * are only printed.
     */
    public void changeBackground(View view) {

        try {
            if (this.isLightBackground) {
                Log.e("TAG", "changeBackground if:==>");
                this.isLightBackground = false;
                this.mainLayout.setBackgroundResource(R.drawable.bg_light_photo);
                this.tv_bg_img.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_light, 0, 0);
                this.tv_bg_img1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_light, 0, 0);
            } else {
                Log.e("TAG", "changeBackground else:==>");
                this.isLightBackground = true;
                this.mainLayout.setBackgroundResource(R.drawable.bg_dark_photo);
                this.tv_bg_img.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_dark, 0, 0);
                this.tv_bg_img1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bg_dark, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the edited image to internal storage, then routes by the Share flags; the save method
     * is chosen before any flag is cleared. Sticker flows save through HoverView.SaveGallery and
     * all others through HoverView.save, and both store "showface" as "true".
     */
    public void completeEdit(View view) {

        Log.e("from", "completeEdit--0: " + Share.isStickerfrom);
        Log.e("from", "completeEdit--0: " + Share.isStickerfromHome);
        if (Share.isStickerfrom || Share.isStickerfromHome) {
            Log.e("from", "completeEdit--2: ");
            SharedPrefs.save(this, "showface", "true");
            GlobalData.saveToInternalStorage1(this.hoverView.SaveGallery());
        } else {
            Log.e("from", "completeEdit--1: ");
            SharedPrefs.save(this, "showface", "true");
            GlobalData.saveToInternalStorage1(this.hoverView.save());

        }
        // When editing from home, the home flags are reset, isCheck and Maker are set,
        // TattooMyPhotoEditActivity opens with fromWhere set to "ImageEditor", and the collection
        // screen is finished.
        if (Share.isEditHome) {
            Log.e("isEditHome", "completeEdit--->1: GONE");
            Share.isEditHome = false;
            Share.isMakerHome = false;
            Share.isCheck = true;
            Share.Maker = true;
            Intent intent = new Intent(this, TattooMyPhotoEditActivity.class);
            intent.putExtra("fromWhere", "ImageEditor");
            startActivity(intent);

            if (CollectionActivity.activity != null) {
                CollectionActivity.activity.finish();
            }
        }
        // Sticker flow: the flag is cleared, the edit screen is started and the picker screens are
        // finished. This check is separate from the home check above.
        if (Share.isStickerfrom) {
            Log.e("isEditHome", "completeEdit--->2: GONE");
            Share.isStickerfrom = false;
            startActivity(new Intent(this, TattooMyPhotoEditActivity.class));
            clearall();
        }
        // The home sticker flow only finishes the picker screens and this screen. finish is called
        // again below, and the closing transition runs on every route.
        if (Share.isStickerfromHome) {
            Log.e("isEditHome", "completeEdit--->5: GONE");
            clearall();
            finish();
        }
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Empty: no code here reacts to draw changes; undo and redo state is refreshed from the click
     * handlers instead.
     */
    @Override
    public void onDrawChanged() {
    }

    /**
     * The static getters return fields of the given instance unchanged, with no null checks; the
     * anonymous listeners use them to reach the activity's views.
     */
    public static TextView getTitleView(ImageEditorActivity context) {
        return context.tv_title;
    }

    public static LinearLayout getOffsetLayout(ImageEditorActivity context) {
        return context.ll_offset;
    }

    public static TextView getMagicSizeTextView(ImageEditorActivity context) {
        return context.tv_magic_size;
    }

    public static RelativeLayout getMainLayout(ImageEditorActivity context) {
        return context.mainLayout;
    }

    public static SeekBar getEraserSizeSeekBar(ImageEditorActivity context) {
        return context.sb_eraser_size;
    }

    public static TextView getEraserSizeTextView(ImageEditorActivity context) {
        return context.tv_eraser_size;
    }

    public static TextView getOffsetTextView(ImageEditorActivity context) {
        return context.tv_offset;
    }

    public static SeekBar getOffsetSeekBar(ImageEditorActivity context) {
        return context.sb_offset;
    }

    public static TextView getBtmSeekbarTextView(ImageEditorActivity context) {
        return context.tv_btm_Seekbar;
    }

    public static TabLayout getTabLayout(ImageEditorActivity context) {
        return context.tabLayout;
    }

    public static LinearLayout getBottomBarLayout(ImageEditorActivity context) {
        return context.ll_bottom_bar;
    }

    public static RelativeLayout getMagicSeekbarLayout(ImageEditorActivity context) {
        return context.rl_magic_seekbar;
    }

    /**
     * Reports the flag that onPause sets and setFromPause clears.
     */
    public static boolean isActivityFromPause(ImageEditorActivity context) {
        return context.isFromPause;
    }

    /**
     * Gives the layout listeners access to the private sizing method; each call posts a new sizing
     * pass that adds a HoverView.
     */
    public static void refreshBitmapSize(ImageEditorActivity context) {
        context.setBitmapHeightAndWidth();
    }

    /**
     * Runs the private tab and listener setup; calling it more than once adds the tabs again.
     */
    public static void startViewAction(ImageEditorActivity context) {
        context.initViewAction();
    }


    /**
     * Stores the flag on the instance and returns the same value.
     */
    public static boolean setFromPause(ImageEditorActivity context, boolean isFromPause) {
        context.isFromPause = isFromPause;
        return isFromPause;
    }
}
