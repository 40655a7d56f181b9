/*
 * Runs the photo editor screen: a background bitmap in iv_main, a strip of 21 preview effects plus
 * the original, brightness, contrast and white-balance sliders rendered with GPUImage, and a
 * StickerView that layers text, tattoo, gallery, hair, beard, goggles and cap stickers over the
 * background. Other screens hand their results back through static fields of Share and GlobalData.
 * onResume's Set*Sticker methods and onActivityResult consume those flags and bitmaps, then clear
 * them. Per-sticker data lives in static lists read at index Share.STICKER_POSITION. Saving
 * snapshots cl_image, writes a PNG on a background task, then shows an interstitial or goes
 * straight to FullScreenImageActivity.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.velrania.onphotos.name.body.editor.Model.TEXT_MODEL;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.DisplayMetricsHandler;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;
import com.velrania.onphotos.name.body.editor.Widgets.Effects;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;
import com.velrania.onphotos.name.body.editor.stickerView.SetColorToView;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class TattooMyPhotoEditActivity extends AppCompatActivity implements View.OnClickListener, SetColorToView.ColorpickerProgress {

    /**
     * Slide-in and slide-out animations loaded in initListener; each bottom panel starts Bottom_up
     * when it is shown and Bottom_down just before it is set to GONE.
     */
    public static Animation Bottom_up, Bottom_down;
    public static Uri uri;
    /**
     * Colour array last delivered by the picker through onColorPicked; each callback replaces it.
     */
    public static int[] iColorArray;
    /**
     * Displays the background; a chosen effect is applied to it directly, and the adjust tasks and
     * onResume replace its drawable with Share.finaldrawable.
     */
    public static ImageView iv_main;
    /**
     * Set to the running instance in initListener and used as the Context for toasts, the exit
     * dialog and the intent in viewSaveImage.
     */
    public static Activity activity;
    /**
     * Panels and toolbar buttons. cl_filter holds the effect thumbnails; cl_main_edit is the
     * bottom panel that shows cl_second_edit when a sticker is selected and cl_first_edit when
     * only a background is present.
     */
    public static ConstraintLayout colorPickerLayout, cl_gallery, cl_edit, cl_text, cl_tattoo, cl_maker, cl_opacity,
            cl_image, cl_filter, cl_main_edit, cl_first_edit, cl_second_edit, cl_main_top, cl_main;
    public static SetColorToView colorpickerview;
    public static String TAG = TattooMyPhotoEditActivity.class.getSimpleName();
    /**
     * Text drawables appended by SetTextSticker and SetEditSticker; initListener empties it when
     * the screen is built.
     */
    public static ArrayList<Drawable> drawablesList = new ArrayList<>();
    public Dialog customDialog;
    public static String image_name;
    /**
     * Overlay holding the stickers; its current or handling sticker is the one that opacity, erase
     * and text edit act on.
     */
    public static StickerView mStickerView;
    /**
     * Stickers in the order this screen added them. Opacity, erase and text edit read or replace
     * the entry at Share.STICKER_POSITION, so that index has to match the sticker being edited.
     */
    public static List<DrawableSticker> drawables_sticker = new ArrayList<>();
    /**
     * Opacity slider percent per sticker, 100 for each newly added one; onStopTrackingTouch and
     * the replace paths overwrite the entry at Share.STICKER_POSITION.
     */
    public static ArrayList<Integer> opacityList = new ArrayList<>();
    /**
     * Only temperature starts at 50, the neutral temperature; exposure, vignette, highlight and
     * contrast start at 0. The adjust tasks treat 0, 0 and 50 as "filter off".
     */
    public static int exposure, vignette, highlight, contrast, temperature = 50;
    /**
     * sb_saturation drives the white-balance temperature and rests at 50; sb_brightness and
     * sb_contrast rest at 0; sb_opacity sets sticker opacity in percent.
     */
    public static SeekBar sb_contrast, sb_brightness, sb_saturation, sb_opacity;
    public static ImageView colorPickerDoneButton, iv_back, iv_save, iv_gallery, iv_edit, iv_text, iv_tattoo, iv_opacity,
            iv_maker, iv_op_done, iv_edit_back;
    public ImageView iv_done_image;
    /**
     * effectView1 to effectView21 preview each effect on the background; onClick applies the same
     * numbered effect to iv_main when one is tapped.
     */
    public ImageView effectView11, effectView12, effectView13, effectView14, effectView15, effectView16, effectView17;
    public ImageView effectView18, effectView19, effectView20, effectView21;
    /**
     * Check marks for the thumbnails; effectVisible leaves exactly the tapped one visible, because
     * every case passes all 22 of them.
     */
    public ImageView checkOriginal, check1, check2, check3, check4, check5, check6, check7;
    public ImageView check8, check9, check10, check11, check12, check13, check14;
    public ImageView check15, check16, check17, check18, check19, check20, check21;
    public ImageView effectOriginal, effectView1, effectView2, effectView3, effectView4, effectView5, effectView6, effectView7,
            effectView8, effectView9, effectView10;
    /**
     * Option labels of the add-sticker dialog, looked up again each time SetCustom fills it.
     */
    public TextView galleryOption, tattooOption, hairOption, beardOption, gogglesOption, capOption, cancelOption, brightLabel,
            saturationLabel, contrastLabel;
    /**
     * is_expoZero and is_contrastZero record that the brightness or contrast slider reached 0,
     * which the listeners store as 1.
     */
    public boolean is_fifty = false, is_expoZero = false, is_contrastZero = false, is_heighlightZero = false;
    public AdView adView;
    /**
     * Highest exposure or contrast step: slider percent p maps to brightMax * p / 100 in integer
     * division, so 0..100 gives steps 0..7; for example 50 gives 3.
     */
    public int brightMax = 7;
    public DrawableSticker textSticker, tattooSticker, tempSticker;
    /**
     * Slider positions captured when a drag ends; they decide Share.isAdjust.
     */
    public int brightnessProgress, contrastProgress, saturationProgress;
    /**
     * Brightness step 0..7 derived from the slider; gammaValue is computed from it.
     */
    public int exposureStep;
    /**
     * Snapshot to be written by the SaveImage task, taken from Share.EDITED_IMAGE on the main
     * thread before the background step.
     */
    public Bitmap editedBitmap;
    public int type;
    public Drawable textDrawable;
    /**
     * stickerWidth and stickerHeight hold the selected sticker's size before an opacity change so
     * the re-rendered text bitmap is scaled back to it; gammaValue, contrastValue and
     * temperatureValue are the filter parameters the adjust tasks read, set by the slider
     * listeners.
     */
    public float stickerWidth, stickerHeight, gammaValue, contrastValue, temperatureValue;
    /**
     * Matrix of the last tattoo sticker added, given to the erased copy in SetEraseSticker before
     * the replace.
     */
    public Matrix stickerMatrix;
    /**
     * Text of the sticker whose opacity is being changed, read from Share.FONT_TEXT2.
     */
    public String textValue;
    /**
     * Each is set once the brightness, contrast or white-balance task has put its result on
     * screen.
     */
    public boolean isBright, isCons, isSat;
    public boolean isEdit = false;
    public boolean isFilter = true;

    /**
     * Static bridges into instance members, called from anonymous listeners and tasks. This one
     * returns true when the needed permissions are already granted, otherwise starts a request
     * with requestCode and returns false.
     */
    public static boolean checkPermissions(TattooMyPhotoEditActivity activity, int requestCode) {
        return activity.checkAndRequestPermissions(requestCode);
    }

    /**
     * Stores the brightness step and returns the value stored.
     */
    public static int setExposureStep(TattooMyPhotoEditActivity activity, int exposureStep) {
        return activity.exposureStep = exposureStep;
    }

    public static int getExposureStep(TattooMyPhotoEditActivity activity) {
        return activity.exposureStep;
    }

    public static boolean setExpoZero(TattooMyPhotoEditActivity activity,
            boolean is_expoZero) {
        return activity.is_expoZero = is_expoZero;
    }

    public static int getBrightMax(TattooMyPhotoEditActivity activity) {
        return activity.brightMax;
    }

    public static boolean setContrastZero(TattooMyPhotoEditActivity activity,
            boolean is_contrastZero) {
        return activity.is_contrastZero = is_contrastZero;
    }


    /**
     * Continues after a successful save, with the interstitial or the result screen.
     */
    public static void proceedToNext(TattooMyPhotoEditActivity activity) {
        activity.showInterstitialOrSave();
    }

    // Permission......
    private boolean checkAndRequestPermissions(int requestCode) {
        if (requestCode == 1 || requestCode == 2) {
            if (ContextCompat.checkSelfPermission(TattooMyPhotoEditActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(TattooMyPhotoEditActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TattooMyPhotoEditActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(TattooMyPhotoEditActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TattooMyPhotoEditActivity.this,
                        new String[]{Manifest.permission.CAMERA}, requestCode);
                return false;
            }
            return true;
        }
    }

    /**
     * Resets the static editor state, because statics outlive this activity and would leak
     * stickers and filter values into the next session. exposure 0, contrast 0 and temperature 50
     * are the neutral values the adjust tasks test for.
     */
    private void clearall() {
        // CollectionActivity keeps its instance in a static, and it is finished here so the tattoo
        // picker does not stay behind this editor.
        if (CollectionActivity.activity != null) {
            Log.e(TAG, "onClick: NULL");
            CollectionActivity.activity.finish();
        }

        drawables_sticker.clear();
        // Empties the view's own sticker list directly, then hides the selection handles.
        mStickerView.mStickers.clear();
        mStickerView.setControlItemsHidden();
        // Resetting Share.isChange together with the adjust statics below makes the save check in
        // onClick treat the next image as unedited.
        Share.isChange = false;
        if (opacityList.size() > 0) {
            opacityList.clear();
        }

        if (Share.FONT_TEXT2.size() > 0) {
            Share.FONT_TEXT2.clear();
        }
        if (drawables_sticker.size() > 0) {
            drawables_sticker.clear();
        }
        exposure = 0;
        contrast = 0;
        temperature = 50;
        // The background bitmap, its filtered drawable, the image-set flag and the gallery bitmap
        // are dropped so the next editor starts with no image and Share.isImageset false.
        if (Share.aviary_image_uri != null) {
            Share.aviary_image_uri = null;
        }
        if (Share.finaldrawable != null) {
            Share.finaldrawable = null;
        }

        if (Share.isImageset) {
            Share.isImageset = false;
        }

        if (Share.insideGallery) {
            Share.insideGallery = false;
        }

        if (Share.gallery_bitmap != null) {
            Share.gallery_bitmap = null;
        }
    }

    /**
     * Renders styled text into an ARGB_8888 bitmap by inflating row_bitmap off screen, measuring
     * it and drawing it to a canvas. alpha is applied to the TextView, so it is baked into the
     * pixels.
     */
    public static Bitmap createBitmapFromLayoutWithText(Context context,
                                                        String text,
                                                        int textColor,
                                                        final float letterSpacing,
                                                        Typeface typeface,
                                                        float alpha,
                                                        float radius,
                                                        int shadowColor,
                                                        int gravity) {

        // row_bitmap is inflated with no parent, so its size comes only from the measure pass
        // below.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.row_bitmap, null);
        TextView tv = rowView.findViewById(R.id.tv_custom_text1);
        // break the text into lines of at most 60 characters
        for (int i = 0; i < text.length(); i = i + 60) {
            // Example with 130 characters: i = 0 sets characters 0 to 59; i = 60 is at most 70, so
            // a newline and characters 60 to 119 follow; i = 120 is past 70, so a newline and the
            // last 10 characters end it, giving three lines.
            if (text.length() >= 60) {
                if (i <= text.length() - 60) {
                    if (i == 0) {
                        tv.setText(text.substring(0, 60));
                    } else {
                        tv.append("\n");
                        tv.append(text.substring(i, i + 60));
                    }
                } else {
                    tv.append("\n");
                    tv.append(text.substring(i));
                }
            } else {
                // Text under 60 characters goes in unchanged and the loop runs once; empty text
                // skips the loop and leaves the layout's own text in the view.
                tv.setText(text);
            }
        }
        tv.setTextColor(textColor);
        tv.setTypeface(typeface);

        // The shadow is drawn 5 px right and 5 px up; the opacity callers pass radius 0, and a
        // zero radius removes the shadow layer.
        tv.setShadowLayer(radius, 5.0f, -5.0f, shadowColor);
        tv.setAlpha(alpha);


        // setLetterSpacing exists from API 21, so older devices draw with default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setLetterSpacing(letterSpacing);
        }

        tv.setGravity(gravity);


        // Share.singleLine and Share.twoLine choose single or multi-line; when both or neither are
        // set the layout's own setting is kept.
        if (Share.singleLine && !Share.twoLine) {
            tv.setSingleLine(true);
        } else if (!Share.singleLine && Share.twoLine) {
            tv.setSingleLine(false);
        }

        Log.e("radius and color", "shadow radius and color" + radius + shadowColor);

        rowView.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ));
        // UNSPECIFIED lets the view take its natural size, and layout places the children before
        // draw; Bitmap.createBitmap throws if either measured size is 0.
        rowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rowView.layout(0, 0, rowView.getMeasuredWidth(), rowView.getMeasuredHeight());
        final int measuredWidth = rowView.getMeasuredWidth();
        final int measuredHeight = rowView.getMeasuredHeight();
        // ARGB_8888 keeps the alpha channel, so the text's transparency and shadow survive on the
        // sticker.
        final Bitmap b = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        rowView.draw(new Canvas(b));

        return b;
    }

    /**
     * Builds the explicit intent other screens use to open this editor; no extras are added.
     */
    public static Intent createIntent(Activity activity) {

        Intent intent = new Intent(activity, TattooMyPhotoEditActivity.class);
        return intent;
    }

    /**
     * Static entries into private methods, used by the ad listeners, where this refers to the
     * listener rather than the activity.
     */
    public static void invokeViewSaveImage(TattooMyPhotoEditActivity activity) {
        activity.viewSaveImage();
    }

    public static void invokeLoadInterstitialAd(TattooMyPhotoEditActivity activity) {
        activity.loadInterstialAdFb();
    }

    public static void invokeClearAll(TattooMyPhotoEditActivity activity) {
        activity.clearall();
    }

    // shows the first view and hides all the others
    private void effectVisible(ImageView... ivViews) {
        // Callers pass the chosen check first: the iv_3 case passes check3 and then the other 21,
        // so only check3 ends up visible.
        for (int i = 0; i < ivViews.length; i++) {
            ivViews[i].setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The save result screen opens after the interstitial is dismissed or fails. When
     * showInterstitialfb returns false, it opens at once. The listener is replaced on every
     * call.
     */
    private void showInterstitialOrSave() {
        if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The next interstitial is requested before the result screen opens, so one
                    // can be ready for a later save.
                    invokeLoadInterstitialAd(TattooMyPhotoEditActivity.this);
                    invokeViewSaveImage(TattooMyPhotoEditActivity.this);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An ad failure still opens the result screen, so the save flow goes on
                    // without the ad.
                    invokeViewSaveImage(TattooMyPhotoEditActivity.this);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            viewSaveImage();
        }
    }

    /**
     * Binds every view this screen uses and creates the banner ad; initListener and initAction
     * depend on these fields, so onCreate calls this first.
     */
    private void findViews() {

        // Banner built in code with the unit id from resources, added to banner_container and
        // loaded at once; onDestroy releases it.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        cl_gallery = findViewById(R.id.cl_gallery);
        cl_edit = findViewById(R.id.cl_edit);
        cl_text = findViewById(R.id.cl_text);
        cl_tattoo = findViewById(R.id.cl_tattoo);
        cl_opacity = findViewById(R.id.cl_opacity);
        cl_maker = findViewById(R.id.cl_maker);
        iv_back = findViewById(R.id.iv_back);
        FrameLayout fl_main_image = findViewById(R.id.fl_main_image);
        iv_save = findViewById(R.id.iv_save);
        iv_gallery = findViewById(R.id.iv_gallery);
        iv_edit = findViewById(R.id.iv_edit);
        iv_text = findViewById(R.id.iv_text);
        iv_tattoo = findViewById(R.id.iv_tattoo);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_maker = findViewById(R.id.iv_maker);
        iv_done_image = findViewById(R.id.iv_done_image);
        iv_main = findViewById(R.id.iv_main);
        iv_op_done = findViewById(R.id.iv_op_done);
        cl_image = findViewById(R.id.cl_image);
        cl_filter = findViewById(R.id.cl_filter);
        cl_main_top = findViewById(R.id.cl_main_top);
        cl_main_edit = findViewById(R.id.cl_main_edit);
        cl_first_edit = findViewById(R.id.cl_first_edit);
        cl_second_edit = findViewById(R.id.cl_second_edit);
        sb_brightness = findViewById(R.id.sb_brightness);
        sb_contrast = findViewById(R.id.sb_contrast);
        sb_saturation = findViewById(R.id.sb_saturation);
        TextView brightnessLabel = findViewById(R.id.tv_brightness);
        TextView saturationTitle = findViewById(R.id.tv_saturation);
        TextView contrastTitle = findViewById(R.id.tv_contrast);
        brightLabel = findViewById(R.id.tv_bright);
        saturationLabel = findViewById(R.id.tv_satura);
        contrastLabel = findViewById(R.id.tv_contra);
        SeekBar sb_filter = findViewById(R.id.sb_filter);
        sb_opacity = findViewById(R.id.sb_opacity);
        colorPickerLayout = findViewById(R.id.colorPickerLayout);
        colorPickerDoneButton = findViewById(R.id.colorPickerDoneButton);
        cl_main = findViewById(R.id.cl_tattoo);
        // mStickerView has to be bound here, since initAction, clearall and onResume use it
        // straight away.
        mStickerView = findViewById(R.id.sv_sticker);
        colorpickerview = findViewById(R.id.colorpickerview);
        TextView tv_opacity = findViewById(R.id.tv_opacity);

        effectOriginal = findViewById(R.id.iv_original);
        effectView1 = findViewById(R.id.iv_1);
        effectView2 = findViewById(R.id.iv_2);
        effectView3 = findViewById(R.id.iv_3);
        effectView4 = findViewById(R.id.iv_4);
        effectView5 = findViewById(R.id.iv_5);
        effectView6 = findViewById(R.id.iv_6);
        effectView7 = findViewById(R.id.iv_7);
        effectView8 = findViewById(R.id.iv_8);
        effectView9 = findViewById(R.id.iv_9);
        effectView10 = findViewById(R.id.iv_10);
        effectView11 = findViewById(R.id.iv_11);
        effectView12 = findViewById(R.id.iv_12);
        effectView13 = findViewById(R.id.iv_13);
        effectView14 = findViewById(R.id.iv_14);
        effectView15 = findViewById(R.id.iv_15);
        effectView16 = findViewById(R.id.iv_16);
        effectView17 = findViewById(R.id.iv_17);
        effectView18 = findViewById(R.id.iv_18);
        effectView19 = findViewById(R.id.iv_19);
        effectView20 = findViewById(R.id.iv_20);
        effectView21 = findViewById(R.id.iv_21);
        checkOriginal = findViewById(R.id.iv_check_original);
        check1 = findViewById(R.id.iv_check_1);
        check2 = findViewById(R.id.iv_check_2);
        check3 = findViewById(R.id.iv_check_3);
        check4 = findViewById(R.id.iv_check_4);
        check5 = findViewById(R.id.iv_check_5);
        check6 = findViewById(R.id.iv_check_6);
        check7 = findViewById(R.id.iv_check_7);
        check8 = findViewById(R.id.iv_check_8);
        check9 = findViewById(R.id.iv_check_9);
        check10 = findViewById(R.id.iv_check_10);
        check11 = findViewById(R.id.iv_check_11);
        check12 = findViewById(R.id.iv_check_12);
        check13 = findViewById(R.id.iv_check_13);
        check14 = findViewById(R.id.iv_check_14);
        check15 = findViewById(R.id.iv_check_15);
        check16 = findViewById(R.id.iv_check_16);
        check17 = findViewById(R.id.iv_check_17);
        check18 = findViewById(R.id.iv_check_18);
        check19 = findViewById(R.id.iv_check_19);
        check20 = findViewById(R.id.iv_check_20);
        check21 = findViewById(R.id.iv_check_21);

        // drawables_sticker is static and can still hold a previous session's stickers, so it is
        // emptied here; initAction may then add the gallery sticker as its first entry.
        drawables_sticker.clear();
        Share.TEXT_DRAWABLE = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAction() {
        mStickerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: FOcus");
            }
        });
        // A touch on the background unlocks the sticker view so stickers can be moved again;
        // returning false leaves the touch to be handled as usual.
        iv_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (mStickerView.isLocked()) {
                    Log.e("TouchLog", "onTouch: 1");
                    mStickerView.setLocked(false);
                }
                return false;
            }
        });


        // A gallery image from the previous screen becomes an image sticker with opacity 100 and
        // an empty text model, so it gets one entry in each per-sticker list.
        if (Share.gallery_bitmap != null) {
            Log.e(TAG, "initAction: --->InInit");
            BitmapDrawable bitmapDrawable = new BitmapDrawable(Share.gallery_bitmap);
            Sticker gallerySticker = new DrawableSticker(bitmapDrawable);
            opacityList.add(100);
            Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));
            if (Share.sticker != null) {
                Share.sticker = gallerySticker;
            }
            gallerySticker.setTag("ImageSticker");
            mStickerView.addSticker(gallerySticker);
            ((List) drawables_sticker).add(gallerySticker);
            Share.isStickerfrom = false;
        }
    }

    /**
     * Registers this activity as click listener for the toolbar, panel buttons and the 22 effect
     * thumbnails, records this instance in the static activity field, loads the panel animations
     * and paints each thumbnail with its effect, so effectViewN previews the same
     * Effects.applyEffectN call that onClick later applies to iv_main.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        cl_gallery.setOnClickListener(this);
        cl_edit.setOnClickListener(this);
        cl_text.setOnClickListener(this);
        cl_tattoo.setOnClickListener(this);
        cl_opacity.setOnClickListener(this);
        cl_maker.setOnClickListener(this);
        iv_done_image.setOnClickListener(this);
        iv_op_done.setOnClickListener(this);
        brightLabel.setOnClickListener(this);
        saturationLabel.setOnClickListener(this);
        contrastLabel.setOnClickListener(this);
        effectOriginal.setOnClickListener(this);
        effectView1.setOnClickListener(this);
        effectView2.setOnClickListener(this);
        effectView3.setOnClickListener(this);
        effectView4.setOnClickListener(this);
        effectView5.setOnClickListener(this);
        effectView6.setOnClickListener(this);
        effectView7.setOnClickListener(this);
        effectView8.setOnClickListener(this);
        effectView9.setOnClickListener(this);
        effectView10.setOnClickListener(this);
        effectView11.setOnClickListener(this);
        effectView12.setOnClickListener(this);
        effectView13.setOnClickListener(this);
        effectView14.setOnClickListener(this);
        effectView15.setOnClickListener(this);
        effectView16.setOnClickListener(this);
        effectView17.setOnClickListener(this);
        effectView18.setOnClickListener(this);
        effectView19.setOnClickListener(this);
        effectView20.setOnClickListener(this);
        effectView21.setOnClickListener(this);
        // Stored before any click can arrive, since toasts and viewSaveImage use activity as their
        // Context.
        activity = TattooMyPhotoEditActivity.this;
        // One dialog is reused; SetCustom sets its content view each time it opens.
        customDialog = new Dialog(this);
        if (drawablesList != null && drawablesList.size() > 0) {
            drawablesList.clear();
        }
        Bottom_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        Bottom_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);

        //Orignal
        Effects.applyEffectNone(effectOriginal);
        //1
        Effects.applyEffect1(effectView1);
        //2
        Effects.applyEffect2(effectView2);
        //3
        Effects.applyEffect3(effectView3);
        //4
        Effects.applyEffect4(effectView4);
        //5
        Effects.applyEffect5(effectView5);
        //6
        Effects.applyEffect6(effectView6);
        //7
        Effects.applyEffect7(effectView7);
        //8
        Effects.applyEffect8(effectView8);
        //9
        Effects.applyEffect9(effectView9);
        //10
        Effects.applyEffect10(effectView10);
        //11
        Effects.applyEffect11(effectView11);
        //12
        Effects.applyEffect12(effectView12);
        //13
        Effects.applyEffect13(effectView13);
        //14
        Effects.applyEffect14(effectView14);
        //15
        Effects.applyEffect15(effectView15);
        //16
        Effects.applyEffect16(effectView16);
        //17
        Effects.applyEffect17(effectView17);
        //18
        Effects.applyEffect18(effectView18);
        //19
        Effects.applyEffect19(effectView19);
        //20
        Effects.applyEffect20(effectView20);
        //21
        Effects.applyEffect21(effectView21);


    }

    /**
     * Takes the result of the erase screen from its temporary PNG when Share.eraseSticker is set.
     * With Share.Maker set the erased image is added as a new sticker; otherwise, with
     * Share.isEraseSticker set, it replaces the selected sticker in place. On an IOException, such
     * as a missing file, the flags stay set, so the next onResume tries again.
     */
    private void SetEraseSticker() {
        if (Share.eraseSticker) {
            File directory = new File(GlobalData.IMAGE_PATH + "/.tempImage1");
            File imagepath = new File(directory, "profile.PNG");
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(imagepath);
                Share.bitmapforErase = BitmapFactory.decodeStream(fis);
                fis.close();
                Drawable drawableTemp = new BitmapDrawable(Share.bitmapforErase);
                Log.e("Drawable", "SetEraseSticker: " + drawableTemp);
                // Maker path: appended like any new sticker, with one entry in each per-sticker
                // list and opacity 100, then both flags are cleared so it is added only once.
                if (Share.Maker) {
                    Sticker sticker = new DrawableSticker(drawableTemp);
                    sticker.setTag("ImageSticker");
                    Log.e(TAG, "SetEraseSticker======>IF: Share.Maker ");
                    mStickerView.addSticker(sticker);
                    ((List) drawables_sticker).add(sticker);
                    opacityList.add(100);
                    Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));
                    Log.e(TAG, "SetEraseSticker======>: " + Share.FONT_TEXT2.size());
                    Share.Maker = false;
                    Share.eraseSticker = false;
                } else {
                    if (Share.isEraseSticker) {
                        Log.e(TAG, "SetEraseSticker: " + drawables_sticker.size());
                        Sticker sticker = new DrawableSticker(drawableTemp);
                        sticker.setTag("ImageSticker");
                        Log.e(TAG, "SetEraseSticker======>ELSE: Share.Maker ");
                        sticker.setMatrix(stickerMatrix);
                        // Replaces the current sticker in place instead of adding one;
                        // drawables_sticker is not updated in this branch. replace gives it the
                        // old sticker's matrix, scaled by old size / new size so that the erased
                        // copy keeps the position, on-screen size and rotation.
                        Sticker oldSticker = mStickerView.mHandlingSticker;
                        mStickerView.replace(sticker);
                        // Example: an old sticker drawn from 600x400 pixels and an erased copy of
                        // 300x200 give preScale(2, 2), so the copy covers the same area on screen.
                        sticker.getMatrix().preScale((float) oldSticker.getWidth() / sticker.getWidth(), (float) oldSticker.getHeight() / sticker.getHeight());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (drawables_sticker != null) {
                                // The erased drawable takes the alpha of the sticker stored at
                                // STICKER_POSITION, so an opacity set earlier carries over.
                                drawableTemp.setAlpha(drawables_sticker.get(Share.STICKER_POSITION).getDrawable().getAlpha());
                            }
                        }
                        Log.e(TAG, "SetEraseSticker======>: " + sb_opacity.getProgress());
                        // Records the opacity slider's current percent for this position.
                        opacityList.set(Share.STICKER_POSITION, sb_opacity.getProgress());
                        Log.e(TAG, "SetEraseSticker======>: " + opacityList.size());
                        // The text model at this position is replaced by one carrying only the
                        // alpha, 0..255, in the sixth slot, the one AdjustOpacity fills from
                        // getOpacity().
                        Share.FONT_TEXT2.set(Share.STICKER_POSITION, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new TEXT_MODEL(null, null, 0, 0, 0, drawables_sticker.get(Share
                                .STICKER_POSITION).getDrawable().getAlpha(), 0, 0) : null);
                        Log.e(TAG, "SetEraseSticker======>: " + Share.FONT_TEXT2.size());
                        // All three flags are cleared so a later onResume does not replace the
                        // sticker again.
                        Share.eraseSticker = false;
                        Share.bitmapforErase = null;
                        Share.isEraseSticker = false;
                    }
                }

                Log.e("STICKER_POSITION", "SetEraseSticker: " + Share.STICKER_POSITION);

            } catch (IOException e) {
                Log.e(TAG, "SetEraseSticker: msg-->" + e.getMessage());
                e.printStackTrace();
            }


        }
    }

    /**
     * Fills and shows the add-sticker dialog. Each option opens another screen and dismisses the
     * dialog; its result comes back through a static field read in onResume or onActivityResult.
     */
    public void SetCustom() {
        GlobalData.addImageSticker = true;
        customDialog.setContentView(R.layout.custom_alert_dialog);
        galleryOption = customDialog.findViewById(R.id.ca_iv_gallery);
        tattooOption = customDialog.findViewById(R.id.ca_iv_tattoo);
        hairOption = customDialog.findViewById(R.id.ca_iv_hair);
        beardOption = customDialog.findViewById(R.id.ca_iv_beard);
        gogglesOption = customDialog.findViewById(R.id.ca_iv_goggles);
        capOption = customDialog.findViewById(R.id.ca_iv_cap);
        cancelOption = customDialog.findViewById(R.id.ca_iv_cancle);
        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gallery option: the pick screen opens only when storage permission is already
                // granted; otherwise the dialog just closes and the user has to tap again after
                // answering the prompt.
                GlobalData.isFromHomeForChange = false;
                GlobalData.isFromHomeAgain = false;
                image_name = "gallery";
                GlobalData.camera = false;
                if (checkPermissions(TattooMyPhotoEditActivity.this, 1)) {
                    // gallery_bitmap is cleared and isStickerfromHome takes addImageSticker, true
                    // here, so on return SetGallerySticker adds Share.gallery_bitmap if it has
                    // been set by then.
                    Share.gallery_bitmap = null;
                    Share.isStickerfromHome = GlobalData.addImageSticker;
                    Intent intent = new Intent(activity, PhotoPickupActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    TattooMyPhotoEditActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                customDialog.dismiss();
            }
        });
        tattooOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tattoo option: isMakerHome and gallery_bitmap are cleared and isStickerfromHome
                // is set; on return SetTattooSticker adds any bitmap left in
                // Share.SELCTED_COLLECTION.
                if (Share.isMakerHome) {
                    Share.isMakerHome = false;
                }
                if (Share.gallery_bitmap != null) {
                    Share.gallery_bitmap = null;
                }
                image_name = "tattoo";
                GlobalData.addImageSticker = false;
                Share.isStickerfromHome = true;
                startActivity(new Intent(TattooMyPhotoEditActivity.this, CollectionActivity.class));
                mStickerView.setControlItemsHidden();
                customDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        hairOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request codes 111, 222, 333 and 444 for hair, beard, goggles and cap are matched
                // in onActivityResult, which reads the matching Share field.
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, HairStyleActivity.class);
                startActivityForResult(intent, 111);
                customDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        beardOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(TattooMyPhotoEditActivity.this, BeardStyleActivity.class);
                startActivityForResult(intent, 222);
                customDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        gogglesOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, GogglesActivity.class);
                startActivityForResult(intent, 333);
                customDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        capOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TattooMyPhotoEditActivity.this, CapActivity.class);
                startActivityForResult(intent, 444);
                customDialog.dismiss();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        cancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customDialog.show();
    }

    /**
     * Loads Share.image_uri through Glide, downsampled to about 300x300 with the memory and disk
     * caches skipped, and adds it as an image sticker with opacity 100 once ready. The sticker
     * arrives asynchronously while image_uri is cleared at once, so a second call before the load
     * finishes adds nothing.
     */
    public void SetImageSticker() {
        Log.e("image_uri", "redirectActivity:===>2 " + Share.image_uri);
        if (Share.image_uri != null) {
            Log.e("image_uri", "redirectActivity:===>3 Not  ");
            Glide.with(TattooMyPhotoEditActivity.this).asBitmap().load
                    (Share.image_uri).diskCacheStrategy(DiskCacheStrategy.NONE).
                    skipMemoryCache(true).override(300, 300).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Log.e("Onresume", "onResourceReady");
                    Drawable drawable = new BitmapDrawable(resource);
                    Sticker sticker = new DrawableSticker(drawable);
                    opacityList.add(100);
                    if (Share.sticker != null) {
                        Share.sticker = sticker;
                    }
                    sticker.setTag("ImageSticker");
                    mStickerView.addSticker(sticker);
                    ((List) drawables_sticker).add(sticker);
                }
            });
            Share.image_uri = null;
        }
    }

    /**
     * Swaps in the edited text sticker when the text screen set Share.EDIT_FLAG. The new drawable
     * takes the old entry's alpha, and both the overlay and drawables_sticker are updated at
     * STICKER_POSITION, so that index has to still point at the edited sticker.
     */
    private void SetEditSticker() {
        if (Share.EDIT_FLAG) {
            Log.e(TAG, "SetTattooSticker--->3: SetGallerySticker ");
            Share.isFromStickerTouch = false;
            Share.EDIT_FLAG = false;
            Share.FONT_FLAG = false;
            if (Share.FONT_TEXT_DRAWABLE != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (drawables_sticker != null) {
                        Share.FONT_TEXT_DRAWABLE.setAlpha(drawables_sticker.get(Share.STICKER_POSITION).getDrawable().getAlpha());
                    }
                }
            }
            Log.e(TAG, "SetEditSticker: here--->3" + Share.TEXT_DRAWABLE);
            textSticker = new DrawableSticker(Share.FONT_TEXT_DRAWABLE);
            textSticker.setTag("TextSticker");
            drawablesList.add(Share.FONT_TEXT_DRAWABLE);
            // Stores the opacity slider value for this position along with the replaced sticker.
            opacityList.set(Share.STICKER_POSITION, sb_opacity.getProgress());
            mStickerView.replace(textSticker);
            drawables_sticker.set(Share.STICKER_POSITION, textSticker);
        }
    }

    /**
     * Adds the tattoo bitmap left in Share.SELCTED_COLLECTION as a fully opaque image sticker,
     * with opacity 100 and an empty text model, then clears the field so the next onResume does
     * not add it twice.
     */
    private void SetTattooSticker() {
        if (Share.SELCTED_COLLECTION != null) {

            Log.e(TAG, "SetTattooSticker--->1: SetTattooSticker ");
            Log.e(TAG, "SetTattooSticker: " + Share.SELCTED_COLLECTION);
            Drawable drawable = new BitmapDrawable(Share.SELCTED_COLLECTION);
            drawable.setAlpha(255);
            tattooSticker = new DrawableSticker(drawable);
            tattooSticker.setTag("ImageSticker");
            mStickerView.addSticker(tattooSticker);
            drawables_sticker.add(tattooSticker);
            Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));
            // Kept for SetEraseSticker, which gives this matrix to the erased copy.
            stickerMatrix = tattooSticker.getMatrix();
            // Handles are hidden so the new sticker shows without selection controls.
            mStickerView.setControlItemsHidden();
            opacityList.add(100);
            if (Share.sticker != null) {
                Share.sticker = tattooSticker;
            }
            Share.SELCTED_COLLECTION = null;
            Log.e("SIZE-->5", "SetTattooSticker: " + drawables_sticker.size());
        }
    }

    /**
     * Runs once per isStickerfromHome flag: adds Share.gallery_bitmap as an image sticker if
     * present, then clears the flag even when no bitmap was set.
     */
    private void SetGallerySticker() {
        if (Share.isStickerfromHome) {
            Log.e(TAG, "SetTattooSticker--->4: SetGallerySticker ");
            if (Share.gallery_bitmap != null) {
                Drawable drawable = new BitmapDrawable(Share.gallery_bitmap);
                Sticker gallerySticker = new DrawableSticker(drawable);
                opacityList.add(100);
                Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));
                if (Share.sticker != null) {
                    Share.sticker = gallerySticker;
                }
                gallerySticker.setTag("ImageSticker");
                mStickerView.addSticker(gallerySticker);
                ((List) drawables_sticker).add(gallerySticker);
            }
            Share.isStickerfromHome = false;
        }
    }

    /**
     * Adds Share.FONT_TEXT_DRAWABLE as a new text sticker when GlobalData.FONT_FLAG is set,
     * records it in drawablesList and drawables_sticker with opacity 100, and clears the flags so
     * it is added once per trip to the text screen.
     */
    private void SetTextSticker() {

        if (GlobalData.FONT_FLAG) {
            GlobalData.FONT_FLAG = false;
            Share.EDIT_FLAG = false;
            Share.isfrom = false;
            textSticker = new DrawableSticker(Share.FONT_TEXT_DRAWABLE);
            textSticker.setTag("TextSticker");
            drawablesList.add(Share.FONT_TEXT_DRAWABLE);
            mStickerView.addSticker(textSticker);

            drawables_sticker.add(textSticker);
            opacityList.add(100);
            mStickerView.setControlItemsHidden();
            if (Share.sticker != null) {
                Share.sticker = textSticker;
            }
            // Marks that a sticker exists and can be touched; TEXT_DRAWABLE is cleared and
            // isTattoo set for the other screens that read these statics.
            Share.isStickerAvail = true;
            Share.isStickerTouch = true;
            Share.TEXT_DRAWABLE = null;
            Share.isTattoo = true;
        }
    }

    /**
     * Same as proceedToNext: interstitial first when one is available, then the result screen.
     */
    private void NextActivity() {
        showInterstitialOrSave();
    }

    /**
     * Captures what the user sees and hands it to the SaveImage task.
     */
    private void SaveImage() {
        // Portrait is locked so a rotation cannot recreate the activity while the task writes the
        // file.
        TattooMyPhotoEditActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The drawing cache renders cl_image, the background with its stickers, into a bitmap;
        // onClick hides the sticker handles first so they are not captured.
        cl_image.setDrawingCacheEnabled(true);
        Share.EDITED_IMAGE = Bitmap.createBitmap(cl_image.getDrawingCache());
        cl_image.setDrawingCacheEnabled(false);
        Share.my_photos_position1 = 0;
        // The file is written on a background thread; the task reports the result and continues on
        // the main thread.
        new SaveImage().execute();


    }

    /**
     * Attaches the opacity listener; onClick calls this each time the panel opens, replacing the
     * previous listener. Slider percent p becomes alpha p * 255 / 100, so 40 gives 102. Text
     * stickers are drawn again with the new alpha baked into the pixels; other stickers have their
     * drawable alpha set.
     */
    private void AdjustOpacity() {
        sb_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int alpha;

                int opacityProgress = seekBar.getProgress();


                // isFromStickerTouch is cleared when the panel opens from the opacity button, so
                // changes made from there reach the sticker. Without a selection nothing changes.
                if (!Share.isFromStickerTouch && mStickerView.getCurrentSticker() != null) {
                    stickerWidth = mStickerView.getCurrentSticker().getWidth();
                    stickerHeight = mStickerView.getCurrentSticker().getHeight();
                    // Text path: text, colour and typeface come from the stored model at
                    // STICKER_POSITION, and the text is drawn again into a new bitmap at a
                    // bucketed alpha.
                    if (mStickerView.getStickerSize() != 0 && mStickerView.getCurrentSticker() != null &&
                            drawables_sticker.get(Share.STICKER_POSITION).getTag() == "TextSticker") {
                        Log.e(TAG, "onProgressChanged: isFromStickerTouch==>if");
                        alpha = (progress * 255) / 100;

                        Log.e("mStrOpacity", "onProgressChanged: " + textValue);
                        textValue = Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName();

                        Bitmap scaledBitmap = null;
                        Bitmap textBitmap = null;

                        // The slider is mapped to eleven alpha steps, 0 and one per 10 percent;
                        // for example 35 falls in the 31 to 40 bucket, draws the text at 0.4 and
                        // stores 0.4 as the model's opacity.
                        if (opacityProgress == 0) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.0f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.0f);
                        }

                        /*0 to 10%*/
                        if (opacityProgress > 0 && opacityProgress <= 10) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.1f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.1f);
                        }
                        /*10 to 20%*/
                        if (opacityProgress > 10 && opacityProgress <= 20) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.2f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.2f);
                        }
                        /*20 to 30%*/
                        if (opacityProgress > 20 && opacityProgress <= 30) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.3f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.3f);
                        }
                        /*30 to 40%*/
                        if (opacityProgress > 30 && opacityProgress <= 40) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.4f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.4f);
                        }
                        /*40 to 50%*/
                        if (opacityProgress > 40 && opacityProgress <= 50) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.5f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.5f);
                        }
                        /*50 to 60%*/
                        if (opacityProgress > 50 && opacityProgress <= 60) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.6f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.6f);
                        }
                        /*60 to 70%*/
                        if (opacityProgress > 60 && opacityProgress <= 70) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.7f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.7f);
                        }
                        /*70 to 80%*/
                        if (opacityProgress > 70 && opacityProgress <= 80) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.8f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.8f);
                        }
                        /*80 to 90%*/
                        if (opacityProgress > 80 && opacityProgress <= 90) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 0.9f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(0.9f);
                        }
                        /*90 to 100%*/
                        if (opacityProgress > 90 && opacityProgress <= 100) {
                            textBitmap = createBitmapFromLayoutWithText(TattooMyPhotoEditActivity.this,
                                    textValue,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                    0.0f,
                                    Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(), 1.0f, 0.0f, 0, 0);
                            Share.FONT_TEXT2.get(Share.STICKER_POSITION).setOpacity(1.0f);
                        }
                        // The new bitmap is scaled to the size the sticker had before, so the text
                        // keeps its on-screen size though the fresh render may have other pixel
                        // dimensions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            scaledBitmap = Bitmap.createScaledBitmap(textBitmap, (int) stickerWidth, (int) stickerHeight, false);
                        }
                        textDrawable = new BitmapDrawable(TattooMyPhotoEditActivity.this.getResources(),
                                scaledBitmap);
                        tempSticker = new DrawableSticker(textDrawable);
                        tempSticker.setTag("TextSticker");

                        // Replaces the selected sticker with the re-rendered one; the stored model
                        // is then rebuilt with the same text, typeface and colour and the new
                        // opacity.
                        mStickerView.replace(tempSticker);

                        TEXT_MODEL textModel = new TEXT_MODEL(textValue,
                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface(),
                                Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors(),
                                0, 0, Share.FONT_TEXT2.get(Share.STICKER_POSITION).getOpacity(), 0, 0);

                        Share.FONT_TEXT2.set(Share.STICKER_POSITION, textModel);
                    } else {
                        Log.e(TAG, "onProgressChanged: isFromStickerTouch==>else");
                        // Image path: the drawable's alpha is set directly, so 100 percent gives
                        // 255 and 50 gives 127.
                        alpha = (progress * 255) / 100;
                        mStickerView.getCurrentSticker().getDrawable().setAlpha(alpha);
                        mStickerView.replace(Share.sticker);

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is saved for the sticker at STICKER_POSITION; skipped while
                // no sticker has an entry yet.
                if (opacityList.size() != 0) {
                    opacityList.set(Share.STICKER_POSITION, seekBar.getProgress());
                }
            }


        });

    }

    @Override
    public void onColorPicked(int[] colorArray) {
        iColorArray = colorArray;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                if (Share.hair_sticker != null) {
                    Log.e(TAG, "onActivityResult:---> 111");
                    Sticker hair_sticker_new = Share.hair_sticker;
                    mStickerView.addSticker(hair_sticker_new);
                    ((List) drawables_sticker).add(hair_sticker_new);
                    hair_sticker_new.setTag("ImageSticker");
                    Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));

                    mStickerView.setControlItemsHidden();
                    opacityList.add(100);

                    Share.isStickerAvail = true;
                    Share.isStickerTouch = true;
                    // Unlocking lets the new sticker be dragged right away.
                    mStickerView.setLocked(false);
                }
            }
            if (requestCode == 222) {
                if (Share.beard_sticker != null) {
                    Log.e(TAG, "onActivityResult:---> 222");

                    Sticker beard_sticker_new = Share.beard_sticker;
                    mStickerView.addSticker(beard_sticker_new);
                    ((List) drawables_sticker).add(beard_sticker_new);
                    beard_sticker_new.setTag("ImageSticker");
                    Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));

                    mStickerView.setControlItemsHidden();
                    opacityList.add(100);

                    Share.isStickerAvail = true;
                    Share.isStickerTouch = true;
                    mStickerView.setLocked(false);
                }
            }
            if (requestCode == 333) {
                if (Share.goggle_sticker != null) {
                    Log.e(TAG, "onActivityResult:---> 333");
                    Sticker goggle_sticker_new = Share.goggle_sticker;
                    mStickerView.addSticker(goggle_sticker_new);
                    ((List) drawables_sticker).add(goggle_sticker_new);
                    goggle_sticker_new.setTag("ImageSticker");
                    Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));

                    mStickerView.setControlItemsHidden();
                    opacityList.add(100);

                    Share.isStickerAvail = true;
                    Share.isStickerTouch = true;
                    mStickerView.setLocked(false);
                }
            }
            if (requestCode == 444) {
                if (Share.cap_sticker != null) {
                    Log.e(TAG, "onActivityResult:---> 444");
                    Sticker cap_sticker_new = Share.cap_sticker;
                    mStickerView.addSticker(cap_sticker_new);
                    ((List) drawables_sticker).add(cap_sticker_new);
                    cap_sticker_new.setTag("ImageSticker");
                    Share.FONT_TEXT2.add(new TEXT_MODEL(null, null, 0, 0, 0, 0, 0, 0));

                    mStickerView.setControlItemsHidden();
                    opacityList.add(100);

                    Share.isStickerAvail = true;
                    Share.isStickerTouch = true;
                    mStickerView.setLocked(false);

                }
            }
        }

    }

    @Override
    public void onBackPressed() {


        Dialog exitDialog = new Dialog(activity);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dailog);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Window window = exitDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog takes 90 percent of the screen width from DisplayMetricsHandler, and its
        // height wraps the content.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9d),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_title = exitDialog.findViewById(R.id.tv_title);
        tv_title.setText("Tattoo My Photo");
        TextView tv_rate = exitDialog.findViewById(R.id.tv_rate);
        tv_rate.setVisibility(View.VISIBLE);
        TextView tv_no = exitDialog.findViewById(R.id.tv_no);
        TextView tv_yes = exitDialog.findViewById(R.id.tv_yes);

        tv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme needs a store app; without one ActivityNotFoundException
                    // is thrown and the web listing opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: " + CollectionActivity.activity);

                // clearall runs before finish so the static state is already reset when the
                // previous screen resumes.
                clearall();
                finish();
                exitDialog.dismiss();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        exitDialog.show();


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {

        if (v == mStickerView) {
            Log.e(TAG, "onClick: mSticker");
        }


        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_save:

                // Handles are hidden and panels closed before the snapshot, so neither ends up in
                // the drawing cache.
                mStickerView.setControlItemsHidden();
                if (cl_main_edit.getVisibility()==View.VISIBLE||cl_filter.getVisibility() == View.VISIBLE) {
                    cl_main_edit.setVisibility(View.GONE);
                    cl_filter.setVisibility(View.GONE);
                }

                Log.e(TAG, "onClick1: " + mStickerView.getStickerSize());
                Log.e(TAG, "onClick2: " + Share.isChange);
                Log.e(TAG, "onClick3: " + Share.isAdjust);


                Log.e(TAG, "onClick4: " + Share.isImageset);
                Log.e(TAG, "onClick5: " + sb_brightness.getProgress());
                Log.e(TAG, "onClick6: " + sb_contrast.getProgress());
                Log.e(TAG, "onClick7: " + sb_saturation.getProgress());

                // && binds tighter than ||, so saving is refused when there are no stickers, no
                // effect and the sliders sit at 0, 0 and 50, or when there is no background and no
                // sticker. Example: background set, no stickers, effect 3 chosen; isChange and
                // isImageset are true, both groups are false, and the image is saved.
                if (mStickerView.getStickerSize() <= 0
                        && !Share.isChange
                        && sb_brightness.getProgress() == 0
                        && sb_contrast.getProgress() == 0
                        && sb_saturation.getProgress() == 50
                        || !Share.isImageset && mStickerView.getStickerSize() <= 0) {
                    Toast.makeText(activity, "Blank image can't save", Toast.LENGTH_SHORT).show();
                } else {
                    SaveImage();
                }
                break;
            case R.id.cl_gallery:
                {
                    if (cl_filter.isShown()) {
                        cl_filter.startAnimation(Bottom_down);
                        cl_filter.setVisibility(View.GONE);
                    } else if (cl_main_edit.isShown()) {
                        cl_main_edit.startAnimation(Bottom_down);
                        cl_main_edit.setVisibility(View.GONE);
                    }

                    // Choosing a new background drops the effect and adjust flags and sets the
                    // adjust values back to neutral, since they belonged to the old image.
                    if (Share.isChange) {
                        Share.isChange = false;
                    }

                    if (Share.isAdjust) {
                        Share.isAdjust = false;
                    }

                    if (Share.gallery_bitmap != null) {
                        Share.gallery_bitmap = null;
                    }
                    exposure = 0;
                    contrast = 0;
                    temperature = 50;

                    Intent intent = new Intent(TattooMyPhotoEditActivity.this, PhotoPickupActivity.class);
                    Share.insideGallery = true;
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }


                break;

            case R.id.cl_edit:
                {
                    if (cl_main_edit.isShown()) {
                        cl_main_edit.startAnimation(Bottom_down);
                        cl_main_edit.setVisibility(View.GONE);
                    }
                    // Effects need a background; without one only a toast is shown.
                    if (!Share.isImageset) {
                        Log.e(TAG, "onClick: NoImage");
                        Toast.makeText(activity, "Please add background image", Toast.LENGTH_SHORT).show();

                    } else {
                        // With a background present the button toggles the effect strip.
                        if (cl_filter.getVisibility() == View.VISIBLE) {
                            cl_filter.startAnimation(Bottom_down);
                            cl_filter.setVisibility(View.GONE);
                        } else {
                            cl_filter.setVisibility(View.VISIBLE);
                            cl_filter.startAnimation(Bottom_up);
                        }
                    }
                }

                break;

            case R.id.cl_text:
                {
                    if (cl_filter.isShown()) {
                        cl_filter.startAnimation(Bottom_down);
                        cl_filter.setVisibility(View.GONE);
                    } else if (cl_main_edit.isShown()) {
                        cl_main_edit.startAnimation(Bottom_down);
                        cl_main_edit.setVisibility(View.GONE);
                    }

                    // Share.FONT_FLAG is set for the text screen; on return SetTextSticker adds
                    // the text when GlobalData.FONT_FLAG is set.
                    Share.FONT_FLAG = true;

                    startActivity(new Intent(this, CreateNameTattooActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    // Unlocked so the sticker added on return can be moved.
                    mStickerView.setLocked(false);


                }

                break;

            case R.id.cl_tattoo:
                {

                    if (cl_filter.isShown()) {
                        cl_filter.startAnimation(Bottom_down);
                        cl_filter.setVisibility(View.GONE);
                    } else if (cl_main_edit.isShown()) {
                        cl_main_edit.startAnimation(Bottom_down);
                        cl_main_edit.setVisibility(View.GONE);
                    }

                    SetCustom();

                }

                break;

            case R.id.cl_opacity:
                {

                    if (cl_filter.isShown()) {
                        cl_filter.startAnimation(Bottom_down);
                        cl_filter.setVisibility(View.GONE);
                    }
                    // The button toggles cl_main_edit; a second press closes it and clears
                    // Share.isOpen.
                    if (cl_main_edit.getVisibility() == View.VISIBLE) {
                        cl_main_edit.startAnimation(Bottom_down);
                        cl_main_edit.setVisibility(View.GONE);
                        Share.isOpen = false;
                    } else {

                        // With a sticker selected the opacity sub-panel opens, and clearing
                        // isFromStickerTouch lets the listener from AdjustOpacity change that
                        // sticker.
                        if (mStickerView.getStickerSize() != 0 && mStickerView.getCurrentSticker() != null) {
                            Log.e(TAG, "onOpacity: if");
                            cl_main_edit.startAnimation(Bottom_up);
                            Share.isFromStickerTouch = false;
                            cl_main_edit.setVisibility(View.VISIBLE);
                            cl_second_edit.setVisibility(View.VISIBLE);
                            iv_op_done.setVisibility(View.VISIBLE);
                            cl_first_edit.setVisibility(View.GONE);
                        } else {
                            // With no sticker but a background, the other sub-panel opens instead
                            // and Share.isOpen is set.
                            if (Share.isImageset) {
                                Log.e(TAG, "onOpacity: elseif");
                                cl_main_edit.startAnimation(Bottom_up);
                                cl_main_edit.setVisibility(View.VISIBLE);
                                cl_first_edit.setVisibility(View.VISIBLE);
                                iv_op_done.setVisibility(View.VISIBLE);
                                cl_second_edit.setVisibility(View.GONE);
                                Share.isOpen = true;
                            } else {
                                Log.e(TAG, "onOpacity: else");
                                Toast.makeText(activity, "Please add background image", Toast.LENGTH_SHORT).show();

                            }
                        }

                        // Both listeners are attached on every open, even when only a toast was
                        // shown.
                        AdjustOpacity();
                        Adjust();
                    }
                }

                break;

            case R.id.cl_maker:
                {
                    if (cl_filter.isShown()) {
                        cl_filter.startAnimation(Bottom_down);
                        cl_filter.setVisibility(View.GONE);
                    } else if (cl_main_edit.isShown()) {
                        cl_main_edit.startAnimation(Bottom_down);
                        cl_main_edit.setVisibility(View.GONE);
                    }

                    // The erase screen works on image stickers only. It receives the selected
                    // drawable and its bitmap through Share, and eraseSticker and isEraseSticker
                    // tell SetEraseSticker on return to replace this sticker.
                    if (mStickerView.getCurrentSticker() != null) {
                        Log.e("which", "onClick--->1: ");
                        Log.e("which", "onClick: " + mStickerView.getCurrentSticker().getTag());
                        if (mStickerView.getCurrentSticker().getTag().equals("ImageSticker")) {
                            Log.e("which", "onClick--->2: ");
                            Log.e(TAG, "onClick: " + Share.COLOR);
                            Share.eraseSticker = true;
                            Intent intent = new Intent(TattooMyPhotoEditActivity.this, ImageEditorActivity.class);
                            Share.drawableforErase = mStickerView.mHandlingSticker.getDrawable();
                            // The cast needs the drawable to be a BitmapDrawable, as are the image
                            // stickers built in this class.
                            Share.bitmapforErase = ((BitmapDrawable) Share.drawableforErase).getBitmap();
                            Share.isEraseSticker = true;
                            Log.e("bitmapforErase", "onClick: " + Share.drawableforErase);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } else {
                            Toast.makeText(activity, "Text tattoo can't maker", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, "Please Select Tattoo", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


            case R.id.iv_original:

                effectVisible(checkOriginal, check1
                        , check2, check3, check4, check5, check6, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                // Original clears isChange, so the save check sees the background as unfiltered.
                Effects.applyEffectNone(iv_main);

                if (checkOriginal.getVisibility() == View.VISIBLE) {
                    Share.isChange = false;
                }
                break;


            // Each numbered case passes its own check first to effectVisible, applies the matching
            // Effects method to iv_main and sets isChange, which lets an image with no stickers be
            // saved.
            case R.id.iv_1:

                effectVisible(check1, checkOriginal
                        , check2, check3, check4, check5, check6, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                Effects.applyEffect1(iv_main);

                if (check1.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }

                break;
            case R.id.iv_2:

                effectVisible(check2, check1, checkOriginal
                        , check3, check4, check5, check6, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                Effects.applyEffect2(iv_main);
                if (check2.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }

                break;
            case R.id.iv_3:

                effectVisible(check3, check2, check1, checkOriginal,
                        check4, check5, check6, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                Effects.applyEffect3(iv_main);
                if (check3.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }

                break;
            case R.id.iv_4:

                effectVisible(check4, check3, check2, check1,
                        checkOriginal, check5, check6, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                Effects.applyEffect4(iv_main);
                if (check4.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }

                break;
            case R.id.iv_5:

                effectVisible(check5, check4, check3, check2, check1,
                        checkOriginal, check6, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                Effects.applyEffect5(iv_main);
                if (check5.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }

                break;
            case R.id.iv_6:

                effectVisible(check6, check5, check4, check3, check2, check1,
                        checkOriginal, check7, check8,
                        check9, check10, check11, check12,
                        check13, check14, check15, check16, check17, check18,
                        check19, check20, check21);
                Effects.applyEffect6(iv_main);
                if (check6.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_7:

                effectVisible(check7, check6, check5, check4, check3, check2, check1,
                        checkOriginal, check8, check9, check10,
                        check11, check12, check13, check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect7(iv_main);
                if (check7.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_8:

                effectVisible(check8, check7, check6, check5, check4, check3, check2,
                        check1, checkOriginal, check9, check10,
                        check11, check12, check13, check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect8(iv_main);
                if (check8.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_9:

                effectVisible(check9, check8, check7, check6, check5, check4, check3,
                        check2, check1, checkOriginal, check10,
                        check11, check12, check13, check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect9(iv_main);
                if (check9.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_10:

                effectVisible(check10, check9, check8, check7, check6, check5, check4,
                        check3, check2, check1, checkOriginal,
                        check11, check12, check13, check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect10(iv_main);
                if (check10.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_11:

                effectVisible(check11, check10, check9, check8, check7, check6, check5,
                        check4, check3, check2, check1, checkOriginal,
                        check12, check13, check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect11(iv_main);
                if (check11.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_12:

                effectVisible(check12, check11, check10, check9, check8, check7, check6, check5,
                        check4, check3, check2, check1, checkOriginal,
                        check13, check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect12(iv_main);
                if (check12.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_13:

                effectVisible(check13, check12, check11, check10, check9, check8, check7, check6,
                        check5, check4, check3, check2, check1, checkOriginal,
                        check14, check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect13(iv_main);
                if (check13.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_14:

                effectVisible(check14, check13, check12, check11, check10, check9, check8, check7,
                        check6, check5, check4, check3, check2, check1, checkOriginal,
                        check15, check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect14(iv_main);
                if (check14.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_15:

                effectVisible(check15, check14, check13, check12, check11, check10, check9, check8,
                        check7, check6, check5, check4, check3, check2, check1, checkOriginal,
                        check16,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect15(iv_main);
                if (check15.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_16:

                effectVisible(check16, check15, check14, check13, check12, check11, check10, check9,
                        check8, check7, check6, check5, check4, check3, check2, check1, checkOriginal,
                        check17, check18, check19, check20, check21);
                Effects.applyEffect16(iv_main);
                if (check16.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_17:

                effectVisible(check17, check16, check15, check14, check13,
                        check12, check11, check10, check9, check8,
                        check7, check6, check5, check4, check3, check2, check1,
                        checkOriginal, check18, check19, check20, check21);
                Effects.applyEffect17(iv_main);
                if (check17.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_18:

                effectVisible(check18, check17, check16, check15, check14,
                        check13, check12, check11, check10, check9, check8, check7, check6,
                        check5, check4, check3, check2, check1, checkOriginal,
                        check19, check20, check21);
                Effects.applyEffect18(iv_main);
                if (check18.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_19:

                effectVisible(check19, check18, check17, check16, check15, check14,
                        check13, check12, check11, check10, check9, check8, check7,
                        check6, check5, check4, check3, check2, check1, checkOriginal,
                        check20, check21);
                Effects.applyEffect19(iv_main);
                if (check19.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_20:

                effectVisible(check20, check19, check18, check17, check16, check15, check14,
                        check13, check12, check11, check10, check9, check8, check7,
                        check6, check5, check4, check3, check2, check1, checkOriginal,
                        check21);
                Effects.applyEffect20(iv_main);
                if (check20.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;
            case R.id.iv_21:

                effectVisible(check21, check20, check19, check18, check17, check16, check15, check14,
                        check13, check12, check11, check10, check9, check8, check7,
                        check6, check5, check4, check3, check2, check1, checkOriginal);
                Effects.applyEffect21(iv_main);
                if (check21.getVisibility() == View.VISIBLE) {
                    Share.isChange = true;
                } else {
                    Share.isChange = false;
                }
                break;


            // Done on the effect strip: keeps the chosen effect, enables cl_edit and closes the
            // strip.
            case R.id.iv_done_image:
                isEdit = true;
                Log.e(TAG, "onClick: Click Done" + isEdit);
                cl_edit.setEnabled(true);
                cl_filter.startAnimation(Bottom_down);
                cl_filter.setVisibility(View.GONE);
                Share.isOpen = false;
                break;
            // Done on the bottom panel closes it; slider and opacity values stay as set.
            case R.id.iv_op_done:
                cl_main_edit.startAnimation(Bottom_down);
                cl_main_edit.setVisibility(View.GONE);

                break;


        }
    }

    /**
     * Attaches the three adjust listeners. Each drag end starts a task that rebuilds the whole
     * filter group from the stored exposure, contrast and temperature, so the three sliders
     * combine rather than replace each other.
     */
    private void Adjust() {
        TattooMyPhotoEditActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged: brightness ma aavyu");

                // 0 is stored as 1 and flagged in is_expoZero, so once dragged, exposure stays
                // non-zero and the adjust tasks add the gamma filter.
                if (progress == 0) {

                    //exposureStep
                    setExpoZero(TattooMyPhotoEditActivity.this, true);
                    progress++;
                    exposure = progress;
                } else {
                    setExpoZero(TattooMyPhotoEditActivity.this, false);
                    exposure = progress;
                }
                setExposureStep(TattooMyPhotoEditActivity.this, getBrightMax(TattooMyPhotoEditActivity.this) * progress / 100);
                // gamma = 0.9 - 0.1 * step: percent 0, taken as 1, gives step 0 and gamma 0.9; 50
                // gives step 3 and gamma 0.6; 100 gives step 7 and gamma about 0.2.
                gammaValue = 2.0f - ((getExposureStep(TattooMyPhotoEditActivity.this) + 1) * 0.1f + 1.0f);
                Log.e(TAG, "onProgressChanged:===> " + gammaValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // The drag starts from the stored value, so after a drag to 0 the thumb sits at 1.
                seekBar.setProgress(exposure);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "sb_brightness onStopTrackingTouch1: " + seekBar.getProgress());

                brightnessProgress = seekBar.getProgress();

                // Share.isAdjust reflects only the slider released last.
                if (brightnessProgress != 0) {
                    Share.isAdjust = true;

                } else {
                    Share.isAdjust = false;
                }
                new adjustbrightness().execute();
            }
        });

        sb_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onProgressChanged: contrast ma aavyu");

                // Same 0-to-1 rule as brightness, recorded in is_contrastZero.
                if (progress == 0) {

                    setContrastZero(TattooMyPhotoEditActivity.this, true);
                    progress++;
                    contrast = progress;
                } else {
                    setContrastZero(TattooMyPhotoEditActivity.this, false);
                    contrast = progress;
                }
                Share.ivchangecontrast = getBrightMax(TattooMyPhotoEditActivity.this) * progress / 100;
                // contrastValue = 1 + 0.1 * step, so percents 0..100 give 1.0 to 1.7; for example
                // 60 gives step 4 and 1.4.
                contrastValue = 1.0f + (Share.ivchangecontrast * 0.1f);
                Log.e(TAG, "onProgressChanged:===> " + contrastValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(contrast);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                contrastProgress = seekBar.getProgress();

                if (contrastProgress != 0) {
                    Share.isAdjust = true;
                } else {
                    Share.isAdjust = false;
                }
                if (temperature != 50) {
                    temperature = Share.ivchangetemperature;
                }
                Log.e(TAG, "sb_contrast onStopTrackingTouch2: " + seekBar.getProgress());
                new adjustcontrast().execute();
            }

        });
        sb_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag moves the thumb freely; only a change made in code is put back to the
                // stored value.
                if (!fromUser) {
                    seekBar.setProgress(temperature);
                }
                // The midpoint 50 is stored as 51. Once this slider has moved, temperature is
                // never 50, so the white-balance filter is always added by the adjust tasks.
                if (progress == 50) {
                    temperature = progress + 1;
                } else {

                    temperature = progress;
                }
                Log.e(TAG, "onProgressChanged2: " + temperature);

                Share.ivchangetemperature = temperature;

                // temperatureValue = 5000 + (t - 50) * 180: t = 51 gives 5180, t = 60 gives 6800
                // and t = 40 gives 3200.
                temperatureValue = 5000.0f + (Share.ivchangetemperature - 50) * 180;
                Log.e(TAG, "onProgressChanged:===> " + temperatureValue);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(temperature);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saturationProgress = seekBar.getProgress();
                // isAdjust counts this slider as changed when it is away from its rest position
                // 50.
                if (saturationProgress != 50) {
                    Share.isAdjust = true;
                } else {
                    Share.isAdjust = false;
                }
                // contrast keeps the contrast slider's position, which its next touch starts from.
                if (contrast != 0) {
                    contrast = sb_contrast.getProgress();
                }
                Log.e(TAG, "sb_saturation onStopTrackingTouch3: " + seekBar.getProgress());
                Log.e(TAG, "sb_saturation onStopTrackingTouch: ]" + temperature);
                Log.e(TAG, "sb_saturation onStopTrackingTouch: ]" + contrast);
                Log.e(TAG, "sb_saturation" + "on StopTrackingTouch: ]" + exposure);
                new adjustsaturation().execute();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_my_photo_edit);

        findViews();

        initListener();

        initAction();

    }

    @Override
    public void onDestroy() {
        // Releases the banner ad created in findViews.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }

        boolean allPermissionsGrant = true;
        // An empty grantResults leaves allPermissionsGrant true, so nothing more happens.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGrant = false;
                    break;
                }
            }
        }
        if (!allPermissionsGrant) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // shouldShowRequestPermissionRationale is true when the user refused but the
                // system will still prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    switch (requestCode) {
                        case 1:
                        case 10:
                            if (requestCode == 1)
                                ActivityCompat.requestPermissions(TattooMyPhotoEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            else
                                ActivityCompat.requestPermissions(TattooMyPhotoEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                            // One request covers the pair, so the other denied permission asks
                            // nothing more.
                            return;
                        case 12:
                            ActivityCompat.requestPermissions(TattooMyPhotoEditActivity.this, new String[]{Manifest.permission.CAMERA}, 12);
                            break;
                    }
                } else {
                    // A false rationale with the permission still refused means no further prompt
                    // will appear.
                    if (ActivityCompat.checkSelfPermission(this, permission)
                            == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required");
                switch (requestCode) {
                    case 1:
                    case 10:
                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    case 12:
                        alertDialogBuilder.setMessage("Please allow permission for camera");
                        break;
                }
                // The positive button is labelled Cancel and does nothing; the negative one,
                // labelled Ok, opens the app details settings; setCancelable(false) makes the user
                // pick one of the two.
                alertDialogBuilder
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Open Settings
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                // NEW_TASK starts the settings screen in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a new interstitial when none is loaded, so one can be ready at the next save.
        if (!TattooMyPhotoApplication.singleton.isLoadedfb()) {
            TattooMyPhotoApplication.singleton.LoadAdsFb();
        }

        Log.e("SIZE-->2", "onResume: " + drawables_sticker.size());
        SetTextSticker();
        SetTattooSticker();
        SetEraseSticker();
        SetEditSticker();
        SetGallerySticker();

        // resetDrawable brings back the original effect and the rest positions 0, 0 and 50;
        // setProgress calls any listener attached by Adjust when the value changes.
        if (Share.resetDrawable) {
            effectVisible(checkOriginal, check1
                    , check2, check3, check4, check5, check6, check7, check8,
                    check9, check10, check11, check12,
                    check13, check14, check15, check16, check17, check18,
                    check19, check20, check21);
            Effects.applyEffectNone(iv_main);
            Share.resetDrawable = false;
            sb_brightness.setProgress(0);
            sb_contrast.setProgress(0);
            sb_saturation.setProgress(50);
        }

        if (Share.isStickerfrom) {
            Share.isStickerfrom = false;
        }
        // onStart runs before this and sets the unfiltered background; the filtered drawable is
        // set last, so it is what shows.
        if (Share.finaldrawable != null) {
            iv_main.setImageDrawable(Share.finaldrawable);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: " + drawables_sticker.size());
        if (Share.aviary_image_uri != null) {
            iv_main.setImageBitmap(Share.aviary_image_uri);
            effectView1.setImageBitmap(Share.aviary_image_uri);
            effectView2.setImageBitmap(Share.aviary_image_uri);
            effectView3.setImageBitmap(Share.aviary_image_uri);
            effectView4.setImageBitmap(Share.aviary_image_uri);
            effectView5.setImageBitmap(Share.aviary_image_uri);
            effectView6.setImageBitmap(Share.aviary_image_uri);
            effectView7.setImageBitmap(Share.aviary_image_uri);
            effectView8.setImageBitmap(Share.aviary_image_uri);
            effectView9.setImageBitmap(Share.aviary_image_uri);
            effectView10.setImageBitmap(Share.aviary_image_uri);
            effectView11.setImageBitmap(Share.aviary_image_uri);
            effectView12.setImageBitmap(Share.aviary_image_uri);
            effectView13.setImageBitmap(Share.aviary_image_uri);
            effectView14.setImageBitmap(Share.aviary_image_uri);
            effectView15.setImageBitmap(Share.aviary_image_uri);
            effectView16.setImageBitmap(Share.aviary_image_uri);
            effectView17.setImageBitmap(Share.aviary_image_uri);
            effectView18.setImageBitmap(Share.aviary_image_uri);
            effectView19.setImageBitmap(Share.aviary_image_uri);
            effectView20.setImageBitmap(Share.aviary_image_uri);
            effectView21.setImageBitmap(Share.aviary_image_uri);

            Share.isCheck = true;
            Share.isImageset = true;

        }
        Log.e(TAG, "onStart: Touch" + mStickerView.getCurrentSticker());

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only logs; the focus change is passed on to the superclass.
        if (mStickerView.hasFocus()) {
            Log.e(TAG, "onWindowFocusChanged: hasfocus ");
        }
        Log.e(TAG, "onWindowFocusChanged: hasfocus ");
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Opens the result screen; Share.Fragment is set first so that screen can read it.
     */
    private void viewSaveImage() {

        Share.Fragment = "MyPhotosFragment";
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("avairy", "");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Replaces an interstitial that is not loaded: its listener is removed, the application loads
     * a new one, and the new listener reloads again after a dismissal or error. The line after
     * LoadAdsFb needs mInterstitialAdfb set by then.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;

            TattooMyPhotoApplication.singleton.LoadAdsFb();
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    invokeLoadInterstitialAd(TattooMyPhotoEditActivity.this);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    invokeLoadInterstitialAd(TattooMyPhotoEditActivity.this);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * Background task run when the white-balance slider is released. Like the contrast and
     * brightness tasks it starts from the unfiltered Share.aviary_image_uri and applies every
     * active adjustment at once, in the order gamma, contrast, white balance; the three differ
     * only in the Share field that keeps the result and the flag they set. An AsyncTask runs once,
     * so each drag end creates a new one.
     */
    public class adjustsaturation extends AsyncTask<Void, Void, Void> {
        /**
         * GPUImage and the filter group are built per task and the group starts empty, so filters
         * do not pile up across runs.
         */
        public GPUImage gpuImage = new GPUImage(TattooMyPhotoEditActivity.this);
        public GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Outside touches cannot close the progress dialog; it is shown only while the
            // activity is not finishing.
            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "");
            progressDialog.setCanceledOnTouchOutside(false);
            if (!TattooMyPhotoEditActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {


            // Example: exposure 50 (gamma 0.6), contrast 0 and temperature 60 add a gamma filter
            // and a white-balance filter at 6800, and no contrast filter.
            gpuImage.setImage(Share.aviary_image_uri);
            if (exposure != 0) {
                // The constructor value is replaced at once by gammaValue from the brightness slider.
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.2f);

                gammaFilter.setGamma(gammaValue);
                filterGroup.addFilter(gammaFilter);
            }
            if (contrast != 0) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.2f);

                contrastFilter.setContrast(contrastValue);
                filterGroup.addFilter(contrastFilter);
            }
            if (temperature != 50) {
                GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
                whiteBalanceFilter.setTemperature(temperatureValue);
                filterGroup.addFilter(whiteBalanceFilter);
            }
            gpuImage.setFilter(filterGroup);

            // The GPU render runs on the worker thread; the bitmap is shown in onPostExecute on
            // the main thread.
            Share.LAST_TEMP = gpuImage.getBitmapWithFilterApplied();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing() || progressDialog != null) {
                progressDialog.dismiss();
                Log.e("TAG", "temp DAILOGR END");
            }
            // Share.finaldrawable keeps the result so onResume can put it back after another
            // screen.
            Share.finaldrawable = new BitmapDrawable(TattooMyPhotoEditActivity.this.getResources(), Share.LAST_TEMP);
            iv_main.setImageDrawable(Share.finaldrawable);
            isSat = true;
        }
    }

    /**
     * Writes the editor snapshot as a PNG in Share.FULL_IMAGE_PATH, asks the media scanner to
     * index it, and on success continues to the ad or result screen.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {

        public Dialog progressDialog;
        // Set only once the PNG is written; onPostExecute reports success on it alone.
        public boolean saved;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "Saving..");

            if (!TattooMyPhotoEditActivity.this.isFinishing()) {
                progressDialog.show();
            }
            // Read on the main thread, where SaveImage() set Share.EDITED_IMAGE just before
            // execute().
            editedBitmap = Share.EDITED_IMAGE;
        }

        @Override
        public Void doInBackground(Void... voids) {

            File file = new File(Share.FULL_IMAGE_PATH);
            // The folder is created together with any missing parents.
            if (!file.exists()) {
                file.mkdirs();
            }

            // Names use yyyyMMdd_HHmmss, so a second save in the same second reuses the name and
            // the stream overwrites that file.
            String currentDate_Time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File outFile;
            try {
                if (editedBitmap != null) {
                    Log.e("Final BMP", "" + editedBitmap);
                    outFile = new File(file, currentDate_Time + ".png");

                    Log.e("TAG", "imageFile=>" + outFile);
                    if (!outFile.exists()) {

                        outFile.createNewFile();
                    }

                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(outFile);

                        // PNG is lossless, so the quality 100 is ignored; compress returns false
                        // when the bitmap could not be written.
                        saved = editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                        out.close();
                        // The scan makes the new file visible to gallery apps; both callbacks are
                        // empty.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(final String path, Uri uri) {
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.flush();
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e(TAG, "doInBackground: Image Not Saved..");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The toast and the next step run only if the dialog is still showing. When the
            // activity was finishing, the dialog was never shown, so the ad or result screen is
            // skipped. A failed write is reported and the editor stays open.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (!saved) {
                    Toast.makeText(TattooMyPhotoEditActivity.this, "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(TattooMyPhotoEditActivity.this, getString(R.string.save_image), Toast.LENGTH_LONG).show();

                // Shows the interstitial when one is ready, otherwise opens the result screen.
                proceedToNext(TattooMyPhotoEditActivity.this);

            }

        }
    }

    /**
     * Same steps as adjustsaturation, run when the contrast slider is released; the result goes to
     * Share.LAST_CONTRAST and isCons is set.
     */
    public class adjustcontrast extends AsyncTask<Void, Void, Void> {
        public GPUImage gpuImage = new GPUImage(TattooMyPhotoEditActivity.this);
        public GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "");
            progressDialog.setCanceledOnTouchOutside(false);
            if (!TattooMyPhotoEditActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Starting from the unfiltered bitmap means moving contrast back does not compound
            // earlier renders.
            gpuImage.setImage(Share.aviary_image_uri);
            if (exposure != 0) {
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.2f);

                gammaFilter.setGamma(gammaValue);
                filterGroup.addFilter(gammaFilter);
            }
            if (contrast != 0) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.2f);

                contrastFilter.setContrast(contrastValue);
                filterGroup.addFilter(contrastFilter);
            }
            if (temperature != 50) {
                GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
                whiteBalanceFilter.setTemperature(temperatureValue);
                filterGroup.addFilter(whiteBalanceFilter);
            }
            gpuImage.setFilter(filterGroup);

            Share.LAST_CONTRAST = gpuImage.getBitmapWithFilterApplied();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing() || progressDialog != null) {
                progressDialog.dismiss();
                Log.e("TAG", "CONTRAST DAILOGR END");
            }
            // Replaces both the background on screen and the copy onResume restores.
            Share.finaldrawable = new BitmapDrawable(TattooMyPhotoEditActivity.this.getResources(), Share.LAST_CONTRAST);
            iv_main.setImageDrawable(Share.finaldrawable);
            isCons = true;
        }
    }

    /**
     * Same steps again for the brightness slider; the result goes to Share.LAST_EXPOSURE and
     * isBright is set.
     */
    public class adjustbrightness extends AsyncTask<Void, Void, Void> {
        public GPUImage gpuImage = new GPUImage(TattooMyPhotoEditActivity.this);
        public GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = Share.showProgress(TattooMyPhotoEditActivity.this, "");
            progressDialog.setCanceledOnTouchOutside(false);
            if (!TattooMyPhotoEditActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            gpuImage.setImage(Share.aviary_image_uri);
            Log.e("exposure", "doInBackground:------> " + exposure);
            Log.e("temprature", "doInBackground:------> " + temperature);
            Log.e("contrast", "doInBackground:------> " + contrast);
            Log.e("vignette", "doInBackground:------> " + vignette);
            Log.e("highlight", "doInBackground:------> " + highlight);
            // gammaValue was computed by the brightness listener before this task started; with
            // exposure 0, as after clearall, no gamma filter is added.
            if (exposure != 0) {
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.2f);

                gammaFilter.setGamma(gammaValue);
                filterGroup.addFilter(gammaFilter);
            }
            if (contrast != 0) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.2f);

                contrastFilter.setContrast(contrastValue);
                filterGroup.addFilter(contrastFilter);
            }
            if (temperature != 50) {
                GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
                whiteBalanceFilter.setTemperature(temperatureValue);
                filterGroup.addFilter(whiteBalanceFilter);
            }
            gpuImage.setFilter(filterGroup);

            Share.LAST_EXPOSURE = gpuImage.getBitmapWithFilterApplied();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing() || progressDialog != null) {
                progressDialog.dismiss();
                Log.e("TAG", "PROGRES DIALOGE END");

            }
            // Share.finaldrawable now holds this render until the next adjust task replaces it.
            Share.finaldrawable = new BitmapDrawable(TattooMyPhotoEditActivity.this.getResources(), Share.LAST_EXPOSURE);
            iv_main.setImageDrawable(Share.finaldrawable);
            isBright = true;
        }
    }
}
