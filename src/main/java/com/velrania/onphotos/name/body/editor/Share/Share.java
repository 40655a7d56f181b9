/*
 * Holds the app's process-wide state as public static fields that screens read and write directly,
 * along with static helpers for permissions, restarting the app, saving bitmaps and building
 * dialogs. Each restart method first runs a permission check. It relaunches the app's launch
 * activity only when that check fails, and two of the three set resume_flag before doing so.
 * saveImage writes a JPEG into a public folder and asks the media scanner to index it, while
 * saveToInternalStorage overwrites a single PNG in a hidden temp folder. isNeedToAdShow reads the
 * ad-removal flag through SharedPrefs.
 */
package com.velrania.onphotos.name.body.editor.Share;

import app.support.text.util.DebugLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velrania.onphotos.name.body.editor.Model.AppsModel;
import com.velrania.onphotos.name.body.editor.Model.ImageObject;
import com.velrania.onphotos.name.body.editor.Model.TEXT_MODEL;
import com.velrania.onphotos.name.body.editor.Model.common;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Share {
    public static final int APP_ID = 13;
    public static String BASE_URL_APPS = "http://apps.example/artwork_apps/api";
    public static Drawable FONT_TEXT_DRAWABLE = null;
    public static String Fragment = "MyPhotosFragment";
    public static int ivchangecontrast = 1;
    public static boolean singleLine = false;
    public static boolean twoLine = false;
    public static Bitmap aviary_image_uri = null;
    public static String insta_access_token;
    public static String insta_id;
    public static ArrayList<AppsModel> applicationlist = new ArrayList<>();
    public static boolean isImageset = false;
    public static Boolean isStickerfrom = false;
    public static boolean isStickerTouch = false;
    public static MotionEvent event = null;
    public static boolean isFromStickerTouch = false;
    public static String DrawData = null;
    public static boolean Isflag = false;
    public static boolean isOpen = false;
    public static ArrayList<AppsModel> al_appsModels = new ArrayList<>();
    public static Boolean isChange = false;
    /**
     * Both stay 0 until getDisplaySize runs, so any code that reads them earlier sees zero.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Boolean EDIT_FLAG = false;
    public static Bitmap image_bitmap = null;
    public static Uri image_uri = null;
    public static int COLOR = 0;
    public static ArrayList<TEXT_MODEL> FONT_TEXT2 = new ArrayList<>();
    public static Boolean isFromHome;
    public static boolean isTattoo = false;
    /**
     * Computed once when the class loads, from the external storage root, a separator and a folder
     * name, combined through DebugLog.buildPath.
     */
    public static final String FULL_IMAGE_PATH = DebugLog.buildPath(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("Tattoo My Photo"), File.separator, "Tattoo My Photo");
    public static int current_item_position = 0;
    public static int w;
    /**
     * RestartAppForOnlyStorage and RestartAppStorage set this to true just before they relaunch
     * the app; nothing in this class sets it back to false.
     */
    public static boolean resume_flag = false;
    public static int position = 0;
    public static boolean FONT_FLAG = false;
    public static boolean isMakerHome = false;
    public static boolean isEditHome = false;
    public static boolean Maker = false;
    public static int my_photos_position1 = 0;
    public static int my_favourite_position = 0;
    public static boolean isCheck = false;
    public static boolean isText = false;
    public static boolean isfrom = false;
    public static Sticker sticker = null;
    public static DrawableSticker beard_sticker = null;
    public static DrawableSticker TEXT_DRAWABLE = null;
    public static DrawableSticker hair_sticker = null;
    public static int ivchangetemperature = 0;
    public static int STICKER_POSITION = 0;
    public static boolean isStickerAvail = false;
    public static Bitmap LAST_TEMP = null;
    public static Bitmap LAST_EXPOSURE = null;
    public static Bitmap LAST_CONTRAST = null;
    public static Bitmap gallery_bitmap = null;
    public static boolean isInForeGround = false;
    public static Boolean has_text = false;
    public static ArrayList<String> lst_album_image = new ArrayList<>();
    public static String msg = "";
    public static Bitmap DrawBitmap = null;
    public static Bitmap bitmapforErase = null;
    public static Drawable drawableforCrop = null;
    public static Drawable drawableforErase = null;
    public static Boolean insideGallery = false;
    public static Boolean isStickerfromHome = false;
    public static DrawableSticker goggle_sticker = null;
    public static DrawableSticker cap_sticker = null;
    public static Bitmap mShapeBitmap = null;
    public static Fragment selectedFragment = null;
    public static String image = "";
    public static String FONT_EFFECT = "1";
    public static String FONT_STYLE;
    public static String image_path;
    public static String imageUrl;
    public static ArrayList<String> mIdeasList = new ArrayList<>();
    public static Bitmap EDITED_IMAGE = null;
    public static Bitmap SELECTED_BITMAP = null;
    public static Bitmap SELCTED_COLLECTION = null;
    public static Boolean isEraseSticker = false;
    public static boolean eraseSticker = false;
    public static Drawable finaldrawable = null;
    public static Boolean isAdjust = false;
    public static Boolean resetDrawable = false;
    public static Boolean isFilter = false;
    public static int current_position = 0;
    public static ArrayList<ImageObject.dataobj> datalist = new ArrayList<>();
    public static ArrayList<File> al_my_photos_photo = new ArrayList<>();
    public static ArrayList<File> al_my_photos_favourite = new ArrayList<>();
    public static ArrayList<common> all_list = new ArrayList<>();
    public static Bitmap bitmap_check = null;

    /**
     * Constant key strings; because they are compile-time constants, they can be used without any
     * Share instance even though this is a non-static inner class.
     */
    public class KEYNAME {
        public static final String ALBUM_ID = "album_id";
        public static final String ALBUM_NAME = "album_name";
        public static final String SELECTED_IMAGE = "selected_image";
        public static final String SELECTED_PHONE_IMAGE = "selected_phone_image";
    }

    /**
     * Returns true with no side effects when checkAndRequestPermissions passes. Otherwise it
     * starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above
     * an existing instance of it in the task, and returns false; the calling activity is not
     * finished here.
     */
    public static Boolean RestartApp(Activity activity) {
        if (checkAndRequestPermissions(activity, 1)) {
            return true;
        }
        Intent launchIntentForPackage = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntentForPackage);
        return false;
    }

    /**
     * Follows the same flow as RestartApp, but only the storage check gates the relaunch, so a
     * missing camera grant does not trigger it. resume_flag is also set before relaunching.
     */
    public static Boolean RestartAppForOnlyStorage(Activity activity) {
        if (checkAndRequestPermissionsforstorage(activity, 1)) {
            return true;
        }
        resume_flag = true;
        Intent launchIntentForPackage = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntentForPackage);
        return false;
    }

    /**
     * Uses the full storage-and-camera check, like RestartApp; the only difference is that
     * resume_flag is set before the relaunch.
     */
    public static Boolean RestartAppStorage(Activity activity) {
        if (checkAndRequestPermissions(activity, 1)) {
            return true;
        }
        resume_flag = true;
        Intent launchIntentForPackage = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntentForPackage);
        return false;
    }

    // Only checks the permissions; nothing is requested here.
    public static boolean checkAndRequestPermissions(Activity activity, int i) {
        // The result is false only when both storage permissions are denied.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Once at least one storage permission is granted, the camera grant alone decides the
        // result, so a denied camera also yields false.
        return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAndRequestPermissionsforstorage(Activity activity, int i) {
        // Either storage grant is enough for true; the int argument does not affect the result.
        return ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the default display's size in pixels into screenWidth and screenHeight; call this
     * before any code reads those fields.
     */
    public static void getDisplaySize(Activity activity) {
        Display defaultDisplay = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    public static void saveImage(Context context, Bitmap bitmap) {
        // mkdirs creates every missing parent, so the nested folder is made in one call.
        File folder = new File(DebugLog.buildPath(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append("Color Splash Effect"), File.separator, "Images"));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // File names are timestamps with one-second resolution, so two saves in the same second
        // map to the same file and the later write replaces the earlier content.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        try {
            if (bitmap != null) {
                File imageFile = new File(folder, timeStamp + ".jpeg");
                Log.e("TAG", "imageFile=>" + imageFile);
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting. The stream is closed before the
                    // scan so the scanner reads the complete file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    // Both callbacks are empty, so the method neither waits for nor reacts to the
                    // scan.
                    MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                } catch (Exception e) {
                    // Write and scan errors are only printed, and the caller gets no signal that
                    // saving failed.
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.e("TAG", "Not Saved Image------------------------------------------------------->");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as profile.PNG inside a hidden .tempImage folder under
     * GlobalData.IMAGE_PATH, replacing the previous file on each call. It returns the folder path
     * rather than the file path, so callers must append the file name themselves. It returns null
     * if anything throws, including when the bitmap is null.
     */
    public static String saveToInternalStorage(Bitmap bitmap) {
        File imageFolder = new File(GlobalData.IMAGE_PATH);
        String path = null;
        try {
            if (!imageFolder.exists()) {
                // mkdir creates only the last folder level, so this succeeds only when the parent
                // of IMAGE_PATH already exists.
                imageFolder.mkdir();
            }
            File tempFolder = new File(GlobalData.IMAGE_PATH + "/.tempImage");
            if (!tempFolder.exists()) {
                tempFolder.mkdir();
            }
            File imageFile = new File(tempFolder, "profile.PNG");
            // createNewFile returns false and leaves an existing file in place; the output stream
            // opened below then truncates it.
            imageFile.createNewFile();
            Log.e("TAG", "" + imageFile);
            if (imageFile.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } else {
                Log.e("TAG", "saveToInternalStorage Not Saved Image------------------------------------------------------->");
            }
            path = tempFolder.getPath();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * A null listener on the positive button still dismisses the dialog when the button is tapped.
     */
    public static void showAlert(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Builds the dialog but does not show it. Callers must call show and later dismiss it
     * themselves, because setCancelable(false) stops the back button from closing it.
     */
    public static Dialog showProgress(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.MyTheme);
        // It must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent color, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_item, null);
        dialog.setContentView(view);
        TextView textView = view.findViewById(R.id.text);
        // message must not be null. An empty string hides the label.
        if (message.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(message);
        }
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean isNeedToAdShow(Context context) {
        // Ads are shown unless the is_ads_removed flag exists and is true; this key string matches
        // SharedPrefs.IS_ADS_REMOVED.
        return !SharedPrefs.contain(context, "is_ads_removed") || !SharedPrefs.getBoolean(context, "is_ads_removed");
    }

    // True once the fixed cut-off date has passed.
    public static boolean showView() {
        try {
            return System.currentTimeMillis() > new SimpleDateFormat("dd/MM/yyyy").parse("16/04/2017").getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is treated as past the cut-off, so the view is shown.
            return true;
        }
    }
}
