/*
 * Holds app-wide mutable state in public static fields that other classes read and write directly:
 * ad and category lists, screen and bitmap sizes, shared bitmaps and a sticker, font settings and
 * navigation flags. A fixed image folder is also set up under external storage. Static helpers
 * check storage and camera permissions and relaunch the app's launch activity when a check fails.
 * Others build a styled progress dialog and, when Share.eraseSticker is set, write a bitmap to a
 * fixed temporary PNG.
 */
package com.velrania.onphotos.name.body.editor.Share;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.velrania.onphotos.name.body.editor.Model.AdModel;
import com.velrania.onphotos.name.body.editor.Model.CategoryModel;
import com.velrania.onphotos.name.body.editor.Model.SubCatModel;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class GlobalData {
  public static int AD_index;

  /**
   * Like the other list fields here, it starts as an empty list, so callers can iterate it before
   * any data is loaded; being public and non-final, any class may replace it.
   */
  public static ArrayList<AdModel> al_ad_data = new ArrayList();

  public static Bitmap Bitmap_tools;
  public static String current_pos;

  public static int bitmapHeight;
  public static DrawableSticker TEXT_DRAWABLE;
  public static Bitmap bmp_tools_save;

  public static ArrayList<AdModel> full_ad = new ArrayList();

  public static ArrayList<SubCatModel> fragment_data = new ArrayList();

  public static String ntv_inglink;
  public static String ntv_img;

  public static int screenHeight;

  public static int screenWidth;

  public static ArrayList<CategoryModel> al_app_center_data = new ArrayList();

  public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList();
  public static boolean is_button_click = false;

  /**
   * A non-static inner class holding only a compile-time constant, so
   * GlobalData.KEYNAME.ALBUM_NAME is read without creating an instance.
   */
  public class KEYNAME {
    public static final String ALBUM_NAME = "album_name";


  }

  public static ArrayList<SubCatModel> more_apps_data = new ArrayList();

  public static boolean camera;

  public static ArrayList<File> al_ad_full_image_from_storage = new ArrayList<File>();
  public static ArrayList<AdModel> al_ad_full_image_from_api = new ArrayList<AdModel>();
  public static ArrayList<String> al_ad_full_image_name = new ArrayList<String>();
  public static ArrayList<String> al_ad_package_name = new ArrayList<String>();
  public static String FONT_EFFECT = "6";
  public static String FONT_STYLE = "";
  public static String FONT_TEXT = "";
  public static boolean FONT_FLAG = false;
  public static final String SELECTED_PHONE_IMAGE = "selected_phone_image";
  /**
   * Parsed once at class load from a six-digit hex string into a boxed ARGB int with full alpha.
   */
  public static Integer COLOR = Integer.valueOf(Color.parseColor("#00BFFF"));

  public static boolean is_start = false;
  public static boolean is_more_apps = false;

  /**
   * When Share.checkAndRequestPermissions(act, 1) returns false, it starts the package's launch
   * intent with FLAG_ACTIVITY_CLEAR_TOP and returns false. Otherwise it returns true and starts
   * nothing.
   */
  public static Boolean RestartApp(Activity act){
    if(!Share.checkAndRequestPermissions(act,1)){
      Intent mStartActivity = act.getBaseContext().getPackageManager().getLaunchIntentForPackage(act.getBaseContext().getPackageName());
      mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      act.startActivity(mStartActivity);
      return false;
    }else {
      return true;
    }

  }

  /**
   * Same relaunch flow as RestartApp, but gated by checkAndRequestPermissionsHome, which only
   * checks permissions and never asks for them.
   */
  public static Boolean RestartAppHome(Activity activity){
     if(!checkAndRequestPermissionsHome(activity,1)){
      Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
      mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(mStartActivity);
      return false;
    }else {
      return true;
    }
  }

  /**
   * Returns true only when at least one storage permission and the camera permission are granted;
   * identifier is not read. Example: write denied, read granted and camera granted gives true, but
   * camera denied gives false.
   */
  public static boolean checkAndRequestPermissionsHome(Activity activity, int identifier) {
    int storagePermission = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    int readExternal = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.READ_EXTERNAL_STORAGE);

    // fails only when neither storage permission is granted
    if (storagePermission != PackageManager.PERMISSION_GRANTED &&
            readExternal != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    // Reached only once at least one storage permission is granted; the camera permission must
    // also be granted for a true result.
    int cameraPermission = ContextCompat.checkSelfPermission(activity,
            Manifest.permission.CAMERA);
    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    return true;
  }

  public static String Fragment = "MyPhotosFragment";
  public static Boolean APD_FLAG=false;
  public static String selected_tab="HOME";
  public static int position=0;

  /**
   * Computed once at class initialization as the external storage root plus a fixed folder, for
   * example <root>/Tattoo My Photo; later changes to storage do not update it.
   */
  public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "Tattoo My Photo";
  public static boolean isFromHomeAgain = false;
  public static boolean isFromHomeForChange = false;
  public static boolean addImageSticker = false;

  /**
   * Builds a ProgressDialog with R.style.MyTheme and shows it when context is non-null. It then
   * gives the window a transparent background, sets a colorPrimary progress drawable and swaps in
   * a custom layout. Any exception from showing is printed, and the dialog is still returned.
   */
  public static ProgressDialog createProgressDialog(Context context) {
    ProgressDialog dialog = new ProgressDialog(context, R.style.MyTheme);
    try {
      // A dialog constructed just above is not yet showing, so the else branch is the one taken
      // here.
      if (dialog.isShowing()) {
        dialog.dismiss();
        createProgressDialog(context);
      } else {
        if (context != null) {
          dialog.show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setProgressDrawable(new ColorDrawable(
            context.getResources().getColor(R.color.colorPrimary)));
    // Done after show, because the dialog's creation step installs its standard layout; set
    // earlier, this layout would be replaced by it.
    dialog.setContentView(R.layout.custom_dialog_layout);
    return dialog;
  }

  /**
   * Runs only when Share.eraseSticker is true, and otherwise returns null. It writes bitmapImage
   * as profile.PNG inside IMAGE_PATH/.tempImage1 and returns that directory's path, not the
   * file's, so callers must append the file name. Any exception is printed and null is returned.
   */
  public static String saveToInternalStorage1(Bitmap bitmapImage) {
    if (Share.eraseSticker) {
      File newdir = new File(IMAGE_PATH);
      try {
        // mkdir creates one level only, so the parent folder must exist before the .tempImage1
        // subfolder is made below.
        if (!newdir.exists()) {
          newdir.mkdir();
        }
        File directory;
        directory = new File(IMAGE_PATH + "/.tempImage1");
        if (!directory.exists()) {
          directory.mkdir();
        }
        File file = new File(directory, "profile.PNG");
        // createNewFile returns false when the file already exists; that is fine, because the
        // stream below truncates it and each call overwrites the same image.
        file.createNewFile();
        Log.e("TAG", "" + file);
        if (file.exists()) {
          FileOutputStream fostream =
                  new FileOutputStream(file);
          // PNG is lossless, so the quality value 100 does not change the output.
          bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fostream);
          fostream.close();
        } else {
          Log.e("TAG", "saveToInternalStorage Not Saved Image------------------------------------------------------->");
        }
        Log.e("directory path", "saveToInternalStorage: " + directory.getAbsolutePath());
        // The directory path is returned even when the file did not exist and no image was
        // written.
        return directory.getPath();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    } else {
      return null;
    }

  }

}
