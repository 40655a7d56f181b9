package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestApplicationIsCreatedAndInitialisesTheImageLoader() {
        Object app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof TattooMyPhotoApplication);
        assertSame(app, TattooMyPhotoApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
