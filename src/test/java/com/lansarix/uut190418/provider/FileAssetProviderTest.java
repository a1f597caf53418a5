package com.lansarix.uut190418.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.lansarix.uut190418.GalleryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
  @Test
  public void theSharedUriServesThePhotoAndAMissingAssetIsNotFound() throws Exception {
    com.lansarix.uut190418.Gallery127527 activity = GalleryTest.start();
    GalleryTest.select(activity, 2, 1);
    Intent send = shadowOf(activity).getNextStartedActivity()
        .getParcelableExtra(Intent.EXTRA_INTENT);
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

    ContentResolver resolver = activity.getContentResolver();
    assertEquals("image/jpeg", resolver.getType(uri));
    try (InputStream in = resolver.openInputStream(uri)) {
      assertArrayEquals(GalleryTest.assetBytes(GalleryTest.PHOTO_03), in.readAllBytes());
    }
    try {
      resolver.openInputStream(Uri.parse(
          "content://com.lansarix.uut190418.provider.FileAssetProvider/Gallery127527/none.jpg"));
      fail();
    } catch (FileNotFoundException expected) {
    }
  }
}
