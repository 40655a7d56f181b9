/*
 * Checks under Robolectric that the application built from the manifest is a
 * TattooMyPhotoApplication, that its static getInstance returns that same object, and that the
 * Universal Image Loader singleton has already been initialised.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestApplicationIsCreatedAndInitialisesTheImageLoader() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TattooMyPhotoApplication);
        assertSame(app, TattooMyPhotoApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
