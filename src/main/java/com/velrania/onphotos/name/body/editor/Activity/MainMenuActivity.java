/*
 * Runs the app's main menu: it routes taps on the menu cards and header icons to other screens,
 * the share sheet, the store page or a purchase prompt, and checks storage or camera access first
 * where a screen needs it. onCreate must wire views in order, and findView must run before
 * initListener. On each resume it copies the bundled SQLite database if no local copy exists, then
 * loads the data.txt asset once per process and passes it to DBAdapter. Picked images and
 * permission replies arrive through the activity callbacks. Shared state lives in static fields of
 * Share, GlobalData and this class.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hsalf.smilerating.SmileRating;
import com.mvc.imagepicker.ImagePicker;
import com.velrania.onphotos.name.body.editor.Databse.DBAdapter;
import com.velrania.onphotos.name.body.editor.Databse.ImportDatabase;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = "MainMenuActivity";

    /**
     * Set to the newest instance in onCreate and not cleared anywhere in this class, so it keeps
     * pointing at this activity after onDestroy.
     */
    public static Activity activity;
    /**
     * Static holder for the stream CopyDB opens on the bundled database asset before handing it to
     * ImportDatabase.copyDataBase.
     */
    public static InputStream databaseInputStream = null;
    /**
     * purchaseItem and onActivityResult both test this for null before using it.
     */
    public BillingProcessor billingProcessor;
    public ProgressDialog progressDialog;
    public AdView adView;
    public String productId = "";
    public CardView cardGallery, cardDrawTattoo, cardShape, cardMaker, cardIdeas, cardCreation;
    public ImageView moreAppsIcon, removeAdsIcon, rateAppsIcon, shareAppsIcon;
    /**
     * Built when the instance is constructed, before onCreate runs. CopyDB opens and closes it,
     * and onResume passes it the asset text.
     */
    public final DBAdapter dbAdapter = new DBAdapter(this);
    /**
     * Targets for the exit dialog's yes button, used in turn through the URL_INDEX preference.
     * EXIT_URL holds the one chosen most recently.
     */
    public static String[] EXIT_URLs = {
            "https://play.google.com/store/apps/developer?id=Example+Apps+Studio"
    };
    public static String EXIT_URL = EXIT_URLs[0];
    public Dialog customSelectDialog;
    public TextView galleryOption, cameraOption, cancelOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main_menu);

        // findView fills the card and icon fields that initListener registers listeners on, so
        // swapping these two calls would throw a NullPointerException.
        findView();
        initListener();
        // Stores the screen size in Share's static fields and in preferences.
        getDisplaySize();

        // Either branch leaves only the rate and share icons visible. The same check runs again in
        // onResume.
        if (Share.isNeedToAdShow(this)) showAds();
        else removeAds();

    }

    @Override
    public void onResume() {
        super.onResume();
        // execute runs CopyDB.onPreExecute on this thread before it returns, so the database copy
        // has finished before the asset data is added below.
        new CopyDB().execute("");
        Log.e(TAG, "onResume: " + Share.DrawData);
        // Share.DrawData is static, so the asset text is read at most once per process while the
        // read succeeds. It stays null here if readDataFromAssets hit an IOException.
        if (Share.DrawData == null) {
            Share.DrawData = readDataFromAssets();
        }
        // Runs on every resume, including when DrawData is still null after a failed read.
        dbAdapter.addData(Share.DrawData);
        if (Share.isNeedToAdShow(this)) showAds();
        else removeAds();


    }

    /**
     * Copies the bundled tattoo.sqlite into the app's database directory. The work sits in
     * onPreExecute, which AsyncTask runs synchronously on the thread that calls execute.
     * doInBackground and onPostExecute add nothing beyond returning and passing on true.
     */
    public class CopyDB extends AsyncTask<String, Void, Boolean> {

        @Override
        public void onPreExecute() {
            try {
                // DB_NAME must match the asset name opened below.
                String DB_NAME = "tattoo.sqlite";

                File databaseFile = getDatabasePath(DB_NAME);
                Log.e("File of Local DataBase", "f  : " + databaseFile);
                // copy the bundled database only when no local copy exists yet
                if (!databaseFile.exists()) {
                    try {

                        dbAdapter.open();
                        dbAdapter.close();
                        System.out.println("Database is copying.....");
                        // Any exception while opening or copying is only printed, and onResume
                        // carries on.
                        databaseInputStream = getAssets().open("tattoo.sqlite");
                        ImportDatabase.copyDataBase(databaseInputStream);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Boolean doInBackground(String... str) {
            try {
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always reports true, and onPostExecute only hands the value to super.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case runs one menu action. The draw-tattoo and shape cards first need storage
        // access. When access is missing, the tap only sends the request, and the user must tap
        // again after granting.
        switch (v.getId()) {
            case R.id.cv_gallery:
                openImageSourceDialog();
                break;
            case R.id.cv_maker:
                OpenMaker();
                break;
            case R.id.cv_draw_tattoo:
                if (checkAndRequestPermissions(1)) {
                    startActivity(new Intent(MainMenuActivity.this, SelectDrawTattooActivity.class));
                }

                break;
            case R.id.cv_shape:
                if (checkAndRequestPermissions(1)) {
                    startActivity(new Intent(MainMenuActivity.this, SelectShapeActivity.class));
                }
                break;
            case R.id.cv_ideas:
                // The ideas screen opens without any permission check.
                startActivity(new Intent(MainMenuActivity.this, TattooIdeasActivity.class));
                break;
            case R.id.cv_creation:
                OpenCreation();
                break;
            case R.id.iv_more_apps:
                OpenMoreApps();
                break;
            case R.id.iv_remove_ads:
                purchaseItem();
                break;
            case R.id.iv_rate_apps:
                rate_app();
                break;
            case R.id.iv_share_apps:
                OpenShare();
                break;
        }
    }

    private void OpenMoreApps() {
        Log.e(TAG, "OpenMoreApps: " + GlobalData.al_app_center_data);
        Log.e(TAG, "OpenMoreApps: " + GlobalData.al_app_center_home_data);
        Log.e(TAG, "OpenMoreApps: Gone");
        // Opens the app center screen only when at least one of the two GlobalData lists has
        // entries, and then finishes this menu. When both lists are empty, the tap does nothing.
        if (GlobalData.al_app_center_data.size() > 0 || GlobalData.al_app_center_home_data.size() > 0) {
            Intent intent = new Intent(MainMenuActivity.this, HomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void OpenShare() {
        // Builds a plain-text share with the app name as subject and a store link made from the
        // package name. Any exception is swallowed without a message.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareText = "Download this amazing Tattoo My Photo app from play store\n\n\n";
            shareText = shareText + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    private void OpenCamera() {
        // Code 12 falls in the camera branch of checkAndRequestPermissions, so the picker opens
        // only once camera access is granted.
        if (checkAndRequestPermissions(12)) {
            ImagePicker.pickImage(MainMenuActivity.this, "Select Image");
        }
    }

    /**
     * A requestCode of 1, 2 or 10 checks storage, and any other value checks the camera. The method
     * returns true when access is already there. Otherwise it sends the request with that code and
     * returns false, so the caller stops and the user must tap again after granting. For
     * storage, the request is sent only when both write and read are missing.
     */
    private boolean checkAndRequestPermissions(int requestCode) {
        if (requestCode == 1 || requestCode == 2 || requestCode == 10) {
            if (ContextCompat.checkSelfPermission(MainMenuActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MainMenuActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
            return true;
        } else {
            if (ContextCompat.checkSelfPermission(MainMenuActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode);
                return false;
            }
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "resultCode :" + resultCode);

        // The billing processor sees the result first. When it does not claim it, the result is
        // also passed to super.
        if (billingProcessor != null && !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Only image picker results are handled here. Other request codes fall through untouched.
        if (requestCode == ImagePicker.PICK_IMAGE_ID) {
            if (resultCode == RESULT_OK) {
                // The Uri is kept twice: as a string in preferences under selected_image_uri, and
                // as the object in Share.image_uri. Then the crop screen starts.
                Uri returnUri = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
                SharedPrefs.save(MainMenuActivity.this, "selected_image_uri", returnUri.toString());
                Share.image_uri = returnUri;
                startActivity(new Intent(MainMenuActivity.this, CropActivity.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array means the request was interrupted, so there is nothing to act
        // on.
        if (permissions.length == 0) {
            return;
        }

        // Stays true when grantResults is empty. One entry that is not granted is enough to turn
        // it false.
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (!allPermissionsGranted) {
            // Set when a permission is neither granted nor eligible for a rationale, which is how
            // a never-ask-again denial shows up here.
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A true rationale means the user denied without choosing never-ask-again, so the
                // same request is sent again at once, once for the whole result. Request codes other
                // than 1, 10 and 12 are not re-sent.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission);
                    // Code 12 uses break instead of return, so the loop goes on. With its single
                    // camera permission, the loop ends there anyway.
                    switch (requestCode) {
                        case 1:
                            ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            return;
                        case 10:
                            ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                            return;
                        case 12:
                            ActivityCompat.requestPermissions(MainMenuActivity.this, new String[]{Manifest.permission.CAMERA}, 12);
                            break;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                    } else {
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainMenuActivity.this);
                alertDialogBuilder.setTitle("Permissions Required");
                // Only codes 1, 10 and 12 get a message. A denial under code 3, which OpenMaker
                // uses for the camera, shows the dialog with the title alone.
                switch (requestCode) {
                    case 1:
                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    case 10:
                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    case 12:
                        alertDialogBuilder.setMessage("Please allow permission for camera");
                        break;
                }

                // The positive button is labelled Cancel and does nothing. The negative button,
                // labelled Ok, opens this app's system settings page. Because the dialog is not
                // cancelable, back and outside taps do not close it, so one of the two buttons
                // must be tapped.
                alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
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

    private void OpenGallery() {
        // Resets isAdjust and any earlier aviary_image_uri before PhotoPickupActivity opens.
        // isFromHome is set after the start call.
        if (checkAndRequestPermissions(1)) {
            if (Share.isAdjust) {
                Share.isAdjust = false;
            }
            if (Share.aviary_image_uri != null) {
                Share.aviary_image_uri = null;
            }
            Intent i = new Intent(this, PhotoPickupActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            Share.isFromHome = true;
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void findView() {
        // The banner is created and loaded on every onCreate, whatever isNeedToAdShow returns.
        // showAds and removeAds only change the header icons.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout container = findViewById(R.id.banner_container);
        container.addView(adView);
        adView.loadAd();

        cardGallery = findViewById(R.id.cv_gallery);
        cardMaker = findViewById(R.id.cv_maker);
        cardDrawTattoo = findViewById(R.id.cv_draw_tattoo);
        cardShape = findViewById(R.id.cv_shape);
        cardIdeas = findViewById(R.id.cv_ideas);
        cardCreation = findViewById(R.id.cv_creation);


        this.moreAppsIcon = findViewById(R.id.iv_more_apps);
        this.removeAdsIcon = findViewById(R.id.iv_remove_ads);
        this.rateAppsIcon = findViewById(R.id.iv_rate_apps);
        this.shareAppsIcon = findViewById(R.id.iv_share_apps);
    }

    private void getDisplaySize() {
        // Display.getSize gives the app's usable area in pixels. The values go to Share and to
        // preferences under screen_height and screen_width.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Share.screenWidth = size.x;
        Share.screenHeight = size.y;
        SharedPrefs.save(this, "screen_height", Share.screenHeight);
        SharedPrefs.save(this, "screen_width", Share.screenWidth);
        Log.e("tag", "onCreate: " + GlobalData.screenHeight + " : " + GlobalData.screenWidth);
    }

    private void initListener() {
        this.cardGallery.setOnClickListener(this);
        this.cardMaker.setOnClickListener(this);
        this.cardDrawTattoo.setOnClickListener(this);
        this.cardShape.setOnClickListener(this);
        this.cardIdeas.setOnClickListener(this);
        this.cardCreation.setOnClickListener(this);
        this.moreAppsIcon.setOnClickListener(this);
        this.removeAdsIcon.setOnClickListener(this);
        this.rateAppsIcon.setOnClickListener(this);
        this.shareAppsIcon.setOnClickListener(this);
        // One dialog is created here and reused. openImageSourceDialog sets its content each time
        // it opens.
        this.customSelectDialog = new Dialog(this);

    }

    private void openImageSourceDialog() {
        // setContentView inflates the layout again on every call, so new option views are found
        // and wired each time the shared dialog opens.
        customSelectDialog.setContentView(R.layout.custom_select_image);
        customSelectDialog.setCanceledOnTouchOutside(false);

        galleryOption = customSelectDialog.findViewById(R.id.ca_iv_gallery);
        cameraOption = customSelectDialog.findViewById(R.id.ca_iv_camera);
        cancelOption = customSelectDialog.findViewById(R.id.ca_iv_cancel);

        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryFromDialog(MainMenuActivity.this);
                customSelectDialog.dismiss();
            }
        });
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraFromDialog(MainMenuActivity.this);
                customSelectDialog.dismiss();
            }
        });

        cancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customSelectDialog.dismiss();
            }
        });

        customSelectDialog.show();
        // The transparent background lets the layout's own background show instead of the default
        // dialog frame.
        customSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    private void OpenMaker() {

        if (checkAndRequestPermissions(1)) {
            // Code 3 is not a storage code, so this second check is for the camera, and the maker
            // needs both storage and camera access. Each missing permission costs one tap, because
            // every request returns false.
            if (checkAndRequestPermissions(3)) {

                if (Share.aviary_image_uri != null) {
                    Log.e(TAG, "OpenMaker: GOne");
                    Share.aviary_image_uri = null;
                }

                // Clears the sticker flag and marks the maker as opened from home before
                // CollectionActivity starts.
                GlobalData.addImageSticker = false;
                Share.isMakerHome = true;
                Intent intent = new Intent(MainMenuActivity.this, CollectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }
    }

    private void OpenCreation() {
        // The fragment name is set before the permission checks, so it stays set even when a check
        // fails.
        Share.Fragment = "MyPhotosFragment";
        if (checkAndRequestPermissions(1)) {
            // Codes 1 and 10 both take the storage branch, so once the first check passes this one
            // passes too, unless access changed in between.
            if (checkAndRequestPermissions(10)) {
                Intent intent = new Intent(MainMenuActivity.this, MyPhotosActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With ads on, back only finishes this activity. Otherwise the exit dialog with its rating
        // bar and yes and no buttons appears.
        if (Share.isNeedToAdShow(getApplicationContext())) {
            finish();
        } else
            openExitDialog();
    }

    private void openExitDialog() {

        final Dialog dialog = new Dialog(MainMenuActivity.this);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.choose_category_alert1);
        SmileRating smile_rating = dialog.findViewById(R.id.smile_rating);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button closes the dialog and finishes the splash and edit screens through
                // their static references. It then sends the user to the home screen and ends the
                // whole process with System.exit.
                dialog.dismiss();
                if (SplashHomeActivity.activity != null)
                    SplashHomeActivity.activity.finish();
                if (TattooMyPhotoEditActivity.activity != null)
                    TattooMyPhotoEditActivity.activity.finish();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                System.exit(0);

            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    try {
                        // Rotates through EXIT_URLs: the stored index picks the URL, then moves
                        // one step on, wrapping to 0 after the last entry. With the single entry
                        // here, index 0 opens that URL, the test 0 < 0 fails, and 0 is saved
                        // again.
                        if (SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX") < EXIT_URLs.length) {
                            EXIT_URL = EXIT_URLs[SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX")];
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EXIT_URL));
                            startActivity(intent);
                        }
                        if (SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX") < EXIT_URLs.length - 1) {
                            SharedPrefs.save(MainMenuActivity.this, "URL_INDEX", SharedPrefs.getInt(MainMenuActivity.this, "URL_INDEX") + 1);
                        } else {
                            SharedPrefs.save(MainMenuActivity.this, "URL_INDEX", 0);
                        }
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EXIT_URL));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        smile_rating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // the three lowest smileys only show a toast, the two highest open the store page
                switch (smiley) {
                    case 0:
                        Toast.makeText(MainMenuActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(MainMenuActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(MainMenuActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        rate_app();
                        break;
                    case 4:
                        rate_app();
                        break;
                }

            }
        });


        dialog.show();
    }

    /**
     * Static entry points that let code holding a MainMenuActivity reach its private actions. The
     * image source dialog uses the gallery and camera ones.
     */
    public static void openGalleryFromDialog(MainMenuActivity activity) {
        activity.OpenGallery();
    }

    public static void openCameraFromDialog(MainMenuActivity activity) {
        activity.OpenCamera();
    }

    public static void rateAppFromDialog(MainMenuActivity activity) {
        activity.rate_app();
    }

    private void purchaseItem() {
        if (billingProcessor != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is dismissed as soon as purchase returns, so it
                            // shows only while that call runs.
                            progressDialog = ProgressDialog.show(MainMenuActivity.this, "Please wait", "", true);

                            billingProcessor.purchase(MainMenuActivity.this, productId, "");
                            progressDialog.dismiss();

                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();


                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }).setCancelable(false);
            builder.create().show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(MainMenuActivity.this, getString(R.string.app_name), getString(R.string.something_wrong));
        }

    }

    private void rate_app() {
        try {
            // The market scheme opens the store app. When no app handles it, the same page opens
            // as a web link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Reads the data.txt asset as UTF-8 into one string and adds a newline after each line. Lines
     * a and b give a, newline, b, newline, and an empty file gives an empty string. An IOException
     * while opening or reading makes it return null. The reader is closed in finally, whichever
     * way the method exits.
     */
    private String readDataFromAssets() {
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(getApplicationContext().getAssets().open("data.txt"), "UTF-8"));
            String mLine;
            StringBuilder buf = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                buf.append(mLine);
                buf.append("\n");
            }

            return buf.toString();    //This data will give you whole file as String
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /**
     * Hides the remove-ads and more-apps icons and shows the rate and share icons.
     */
    private void removeAds() {
        removeAdsIcon.setVisibility(View.GONE);
        moreAppsIcon.setVisibility(View.GONE);
        rateAppsIcon.setVisibility(View.VISIBLE);
        shareAppsIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the same four icon states as removeAds.
     */
    private void showAds() {
        removeAdsIcon.setVisibility(View.GONE);
        moreAppsIcon.setVisibility(View.GONE);
        rateAppsIcon.setVisibility(View.VISIBLE);
        shareAppsIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner that findView created and loaded.
        if (adView != null) {
            adView.destroy();
        }
    }

}
