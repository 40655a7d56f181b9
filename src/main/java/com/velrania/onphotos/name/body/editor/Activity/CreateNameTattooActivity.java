/*
 * Lets the user type a tattoo name, pick one of the bundled fonts and a color, and turn that text
 * into a bitmap sticker for the photo editor. The text goes from the EditText through
 * createBitmapFromLayoutWithText into a BitmapDrawable and a DrawableSticker. Those results, plus
 * a TEXT_MODEL record, are handed over through static fields on Share and GlobalData rather than
 * through an Intent. Share.EDIT_FLAG picks the mode: edit mode replaces the entry at
 * Share.STICKER_POSITION, while add mode appends a new entry and closes through nextActivity. Ad
 * objects are created in onCreate and torn down in onDestroy.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.velrania.onphotos.name.body.editor.Adapter.FontAdapter;
import com.velrania.onphotos.name.body.editor.Model.GridViewModel;
import com.velrania.onphotos.name.body.editor.Model.TEXT_MODEL;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;

import java.util.ArrayList;

public class CreateNameTattooActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the text of the last bitmap rendered by createBitmapFromLayoutWithText, with the
     * inserted line breaks; it is shared across instances because it is static.
     */
    public static String renderedText;
    public RecyclerView fontList;

    /**
     * Backing list for the font grid, filled once by getfont; the adapter positions line up with
     * font_array indices.
     */
    public ArrayList<GridViewModel> list = new ArrayList<>();
    public FontAdapter fontAdapter;
    public AdView adView;
    public EditText editText;
    public ImageView colorButton, doneButton, backButton, iv_more_app, iv_blast, iv_share;
    public InputMethodManager inputMethodManager;
    /**
     * Each entry is a font asset base name: the click handler lowercases it and appends ".ttf" to
     * load it from assets, so a new font needs a matching asset file here.
     */
    public String[] font_array = {"1", "6", "a", "ardina_script", "beyondwonderland", "coventry_garden_nf", "e", "fancy_signature", "font3", "font6", "font7", "font11", "font12", "font13", "font15", "font16", "font20", "font21", "font24", "g", "h", "h1", "h2", "h3", "h5", "h6", "h7", "h8", "h9", "h10", "h11", "h12", "h13", "h14", "h15", "h17", "h18", "h20", "h21", "i", "m", "o", "risthi2", "roselina_script", "saman", "shinthia_script", "variane"};

    /**
     * Inflates row_bitmap off-screen, styles its TextView, measures and lays it out at natural
     * size, then draws it onto a fresh ARGB_8888 bitmap of exactly the measured width and height.
     */
    public static Bitmap createBitmapFromLayoutWithText(Context mContext, String text, int color, Typeface fontFamily, float shadow, int shadowColor, float opacity, int gravity, float letterSpacing) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_bitmap, null);
        TextView tv = view.findViewById(R.id.tv_custom_text1);
        // wrap the text into lines of 40 characters
        for (int i = 0; i < text.length(); i = i + 40) {
            if (text.length() >= 40) {
                // The i <= length-40 test separates full slices from the shorter tail; at exactly
                // 80 characters, i=40 still takes the full branch, so no empty trailing line is
                // added.
                if (i <= text.length() - 40) {
                    if (i == 0) {
                        tv.setText(text.substring(i, 40));
                    } else {
                        tv.append("\n");
                        tv.append(text.substring(i, i + 40));
                    }
                } else {
                    tv.append("\n");
                    tv.append(text.substring(i, text.length()));
                }
            } else {
                tv.setText(text);
            }


        }
        tv.setTextColor(color);
        tv.setTypeface(fontFamily);
        tv.setShadowLayer(shadow, 0, 0, shadowColor);
        tv.setAlpha(opacity);
        tv.setGravity(gravity);
        // Letter spacing exists on TextView only from Lollipop onward, so older devices render
        // with default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setLetterSpacing(letterSpacing);
        }
        //for only one line......
        if (!tv.getText().toString().contains("\n")) {
            tv.setSingleLine(true);
        }
        tv.setMaxLines(5);
        renderedText=tv.getText().toString();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED with size 0 lets the view take whatever size its content needs, so the
        // bitmap fits the text rather than the screen.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // layout must follow measure before draw, or the view would draw with zero bounds.
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * getfont()
     * call to get font
     */
    private void getfont() {
        for (int i = 0; i < font_array.length; i++) {
            GridViewModel gridViewModel = new GridViewModel();
            gridViewModel.setFont_name(font_array[i]);
            list.add(gridViewModel);
        }
        fontAdapter = new FontAdapter(CreateNameTattooActivity.this, list);
        fontList.setAdapter(fontAdapter);
        fontAdapter.setEventListener(new FontAdapter.EventListener() {
            @Override
            public void onItemViewClicked(int position) {
                Share.FONT_EFFECT = font_array[position].toLowerCase();
                // Loaded again on every tap from assets/<name>.ttf; a missing file would make
                // Typeface.createFromAsset fail here.
                Typeface typeface = Typeface.createFromAsset(getAssets(), font_array[position].toLowerCase() + ".ttf");
                editText.setTypeface(typeface);
            }

            @Override
            public void onDeleteMember(int position) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    //load ads
    private void loadGiftAd() {
        // The animated background is started right away so the gift icon animates before any tap.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimation = (AnimationDrawable) iv_more_app.getBackground();
        frameAnimation.start();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only attached when showInterstitialfb() returns true. On
                // dismissal it hands over to loadInterstialAdFb() to prepare the next ad.
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            loadInterstialAdFb();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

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
                }

            }
        });

    }

    //ads call interstialf ads fb
    private void loadInterstialAdFb() {
        // Only replaces the shared interstitial when it has not finished loading. The old listener
        // is detached first, and the field is nulled before LoadAdsFb. A listener is then set on
        // whatever object LoadAdsFb leaves in the field.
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
                    // A dismissal or error calls back into this method, so the app keeps
                    // requesting a new interstitial until one reports loaded.
                    loadInterstialAdFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstialAdFb();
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
     * Marks the text as ready in GlobalData and Share, shows the editor's static sticker view,
     * returns RESULT_OK and finishes. The caller in onClick keeps running after finish, so
     * anything it stores afterwards is still set before the editor resumes.
     */
    public void nextActivity() {
        GlobalData.FONT_FLAG = true;
        GlobalData.FONT_TEXT = editText.getText().toString();
        TattooMyPhotoEditActivity.mStickerView.setVisibility(View.VISIBLE);
        Share.isStickerAvail = true;
        Share.isStickerTouch = true;
        Share.isText = true;
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the flag means the next time this screen opens it starts in add mode, not with
        // the old sticker's values.
        Share.EDIT_FLAG = false;
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_name_tattoo);
        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        fontList = findViewById(R.id.rv_font);
        editText = findViewById(R.id.et_text);
        colorButton = findViewById(R.id.iv_color);
        doneButton = findViewById(R.id.iv_done);
        backButton = findViewById(R.id.iv_back);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        // In edit mode the field is prefilled from the stored sticker at Share.STICKER_POSITION,
        // so that index must be valid in FONT_TEXT2. The cursor is then moved to the end of the
        // text.
        if (Share.EDIT_FLAG) {
            editText.setText(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName());
            editText.setTextColor(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors());
            editText.setTypeface(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface());
            editText.setAlpha(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getOpacity());
            editText.setSelection(editText.getText().length());
        }
        // Three fonts per row in the picker grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        fontList.setLayoutManager(gridLayoutManager);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning false leaves the IME action to the default handling after the keyboard
                // is hidden.
                return false;
            }
        });

        // Ad setup and the listeners come before getfont, which needs fontList's layout manager
        // from above.
        loadGiftAd();
        colorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getfont();
    }

    @Override
    public void onClick(View v) {
        if (v == colorButton) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only if it is currently taking input; getCurrentFocus is then
            // used for the window token.
            if (!imm.isAcceptingText()) {

            } else {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose color")
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        // Live selection is ignored, so the text color changes only when "ok" is
                        // pressed.
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // The color is kept both on the EditText, which later feeds the bitmap
                            // and model, and in GlobalData.COLOR.
                            editText.setTextColor(selectedColor);
                            GlobalData.COLOR = selectedColor;
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();


        } else if (v == doneButton) {
            if (Share.EDIT_FLAG) {
                String text = editText.getText().toString();
                // Blank or whitespace-only text is rejected with a toast in both modes.
                if(text.trim().length()!=0){
                    Bitmap b = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Edit mode keeps the field's current alpha, with no shadow, gravity 0 and
                        // no letter spacing.
                        b = createBitmapFromLayoutWithText(this.getApplicationContext(), editText.getText().toString(), editText.getCurrentTextColor(), editText.getTypeface(), 0.0f, 0, editText.getAlpha(), 0, 0.0F);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(this.getResources(), b);
                    Share.FONT_TEXT_DRAWABLE = drawable;

                    if (!text.equals("")) {
                        Share.FONT_FLAG = false;
                        Share.EDIT_FLAG = true;
                        GlobalData.FONT_TEXT = editText.getText().toString();
                    }

                    DrawableSticker drawableSticker = new DrawableSticker(drawable);
                    // Share.COLOR falls back to the theme's primary color when it has never been
                    // set (still 0).
                    if (Share.COLOR == 0) {
                        Share.COLOR = getResources().getColor(R.color.colorPrimary);
                    }
                    Share.TEXT_DRAWABLE = drawableSticker;
                    TEXT_MODEL textModel = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The stored name is trimmed, while the bitmap above was rendered from the
                        // untrimmed text.
                        textModel = new TEXT_MODEL(editText.getText().toString().trim(), editText.getTypeface(), editText.getCurrentTextColor(), 0, 0, editText.getAlpha(),0,0.0F);
                    } else {
                        textModel = new TEXT_MODEL(editText.getText().toString().trim(), editText.getTypeface(), editText.getCurrentTextColor(), 0, 0, editText.getAlpha(),0,0.0F);
                    }
                    // Replaces the record in place so the sticker keeps its position in
                    // FONT_TEXT2.
                    Share.FONT_TEXT2.set(Share.STICKER_POSITION, textModel);
                    finish();
                }else{
                    Toast.makeText(this,"Please Enter Tattoo Name",Toast.LENGTH_SHORT).show();
                }

            } else {
                if(editText.getText().toString().trim().length()!=0){
                    // Add mode always renders at full opacity (1.0f), unlike edit mode, which uses
                    // the field's alpha.
                    Bitmap b = createBitmapFromLayoutWithText(this.getApplicationContext(), editText.getText().toString(), editText.getCurrentTextColor(), editText.getTypeface(), 0.0f, 0, 1.0f, 0,0f);
                    BitmapDrawable drawable = new BitmapDrawable(this.getResources(), b);
                    Share.FONT_TEXT_DRAWABLE = drawable;
                    // Called before the sticker and model are stored; finish does not stop this
                    // method, so the lines below still run.
                    nextActivity();
                    DrawableSticker drawableSticker = new DrawableSticker(drawable);
                    if (Share.COLOR == 0) {
                        Share.COLOR = getResources().getColor(R.color.colorPrimary);
                    }
                    Share.TEXT_DRAWABLE = drawableSticker;
                    TEXT_MODEL textModel = new TEXT_MODEL(editText.getText().toString().trim(), editText.getTypeface(), editText.getCurrentTextColor(), 0, 0, 1.0f,0,0.0f);
                    // Appended at the end of the list; the new sticker's index is
                    // FONT_TEXT2.size() - 1.
                    Share.FONT_TEXT2.add(textModel);
                    Log.e("Morgan", "TEXT_MODEL size: " + Share.FONT_TEXT2.size());
                    try {
                        if (!Share.FONT_TEXT2.get(Share.STICKER_POSITION).equals("")) {
                            Log.e("TAG", "onClick: " + Share.FONT_TEXT2.size());
                            // Indices 0 through 6 are read directly. With fewer than seven entries
                            // one of these reads throws IndexOutOfBoundsException, and the catch
                            // below skips the rest of the block, including the EditText refill.
                            Log.e("TAG", "Share.FONT_TEXT 0 " + Share.FONT_TEXT2.get(0).getName() + " " + Share.FONT_TEXT2.get(0).getColors() + " " + Share.FONT_TEXT2.get(0).getTypeface());
                            Log.e("TAG", "Share.FONT_TEXT 1 " + Share.FONT_TEXT2.get(1).getName());
                            Log.e("TAG", "Share.FONT_TEXT 2 " + Share.FONT_TEXT2.get(2).getName());
                            Log.e("TAG", "Share.FONT_TEXT 3 " + Share.FONT_TEXT2.get(3).getName());
                            Log.e("TAG", "Share.FONT_TEXT 4 " + Share.FONT_TEXT2.get(4).getName());
                            Log.e("TAG", "Share.FONT_TEXT 5 " + Share.FONT_TEXT2.get(5).getName());
                            Log.e("TAG", "Share.FONT_TEXT 6 " + Share.FONT_TEXT2.get(6).getName());

                            // Refills the field from the record at STICKER_POSITION and puts the
                            // cursor after its name.
                            editText.setText(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName());
                            editText.setTextColor(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getColors());
                            editText.setTypeface(Share.FONT_TEXT2.get(Share.STICKER_POSITION).getTypeface());
                            int length = Share.FONT_TEXT2.get(Share.STICKER_POSITION).getName().length();
                            editText.setSelection(length);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(this,"Please Enter Tattoo Name",Toast.LENGTH_SHORT).show();
                }

            }

        } else if (v == backButton) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!inputMethodManager.isAcceptingText()) {

            } else {
                // The keyboard is hidden first so it does not stay open once the screen closes
                // through onBackPressed.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            onBackPressed();
        }
    }

    //call on destroy ads view
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner view is destroyed with the screen; it is only null if onCreate never reached
        // its creation.
        if (adView != null) {
            adView.destroy();

        }
        // The app-wide interstitial may hold this screen's listener; it is dropped with the screen.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
    }

}
