package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The rules the sticker and path helpers carry for the editor and the save jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedStickerTest {

    /** A 100 px red square moved to (50,50)-(250,250), then turned by 45 degrees about its centre. */
    @Test
    public void aTurnedStickerIsDrawnAndHitOnItsShapeNotItsBoundingBox() {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Sticker sticker = new DrawableSticker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), red));
        sticker.getMatrix().postTranslate(100, 100);
        sticker.getMatrix().postScale(2, 2, 150, 150);
        assertArrayEquals(new float[]{50, 50, 250, 50, 50, 250, 250, 250}, sticker.getMappedBoundPoints(), 0.01f);

        sticker.getMatrix().postRotate(45, 150, 150);
        assertEquals(150, sticker.getMappedCenterPoint().x, 0.01f);
        assertEquals(150, sticker.getMappedCenterPoint().y, 0.01f);
        // The top corner now lies 141 px above the centre; the old corner (60,60) is off the shape.
        assertTrue(StickerView.isInStickerArea(sticker, 150, 12));
        assertFalse(StickerView.isInStickerArea(sticker, 150, 5));
        assertFalse(StickerView.isInStickerArea(sticker, 60, 60));

        Bitmap canvas = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(canvas));
        assertEquals(Color.RED, canvas.getPixel(150, 20));
        assertEquals(Color.RED, canvas.getPixel(150, 150));
        assertEquals(0, canvas.getPixel(60, 60));
    }

    /** Saved creations go to a folder of their own inside the app's folder. */
    @Test
    public void creationsAreSavedInTheirOwnFolderInsideTheAppFolder() {
        File folder = new File(Share.FULL_IMAGE_PATH);
        assertEquals("Tattoo My Photo", folder.getName());
        assertEquals(new File(GlobalData.IMAGE_PATH).getName(), folder.getParentFile().getName());
    }
}
