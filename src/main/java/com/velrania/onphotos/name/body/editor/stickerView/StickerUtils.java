package com.velrania.onphotos.name.body.editor.stickerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writing a sticker view's image to a file and making it visible in the gallery.
 */
public class StickerUtils {
    private static final String TAG = "StickerUtils";

    /**
     * Writes the bitmap to the file, as PNG when its name ends in .png and JPEG otherwise,
     * creating the missing folders first.
     */
    public static void saveImageToGallery(File file, Bitmap bitmap) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveImageToGallery: " + e.getMessage());
        }
    }

    /**
     * Asks the media scanner to add the file, so the gallery lists it.
     */
    public static void notifySystemGallery(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
