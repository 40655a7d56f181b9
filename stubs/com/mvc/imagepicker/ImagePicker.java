package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;

/**
 * Replacement for the image picker library, which no registry here serves; own code written from
 * the app's callers. Opens one chooser of gallery and camera apps and turns its result into the
 * picked or captured image's Uri, which is what the app expects.
 */
public final class ImagePicker {

    public static final int PICK_IMAGE_ID = 234;
    private static final String TEMP_IMAGE_NAME = "tempImage.jpg";

    private ImagePicker() {
    }

    public static void pickImage(Activity activity, String chooserTitle) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getTempFile(activity);
        file.delete();
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        activity.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    /**
     * The gallery answers with the image's Uri in the data; the camera writes the file given to it
     * and answers without one. Any other request, a cancel, or no image gives null.
     */
    public static Uri getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        File file = getTempFile(context);
        return file.exists() && file.length() > 0 ? Uri.fromFile(file) : null;
    }

    private static File getTempFile(Context context) {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), TEMP_IMAGE_NAME);
    }
}
