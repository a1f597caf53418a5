/*
 * Robolectric test that a tap on a grid cell opens Gallery127527_Content for that index, that the
 * screen decodes the real photo pixels, and that Up returns to the grid. NATIVE graphics mode
 * gives bitmaps real pixels to sample. ShadowUpActivity, applied to every activity here, turns
 * navigateUpTo into a recorded startActivity.
 */
package com.lansarix.uut190418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = PhotoScreenTest.ShadowUpActivity.class)
public class PhotoScreenTest {
  /** Robolectric has no task to navigate up in: here the system's navigateUpTo starts the intent. */
  @Implements(Activity.class)
  public static class ShadowUpActivity extends ShadowActivity {
    @RealObject Activity activity;

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
      // Records the Up intent where getNextStartedActivity finds it.
      activity.startActivity(upIntent);
      return true;
    }
  }

  @Test
  public void tapOpensThatPhotoAndUpGoesBackToTheGrid() {
    Gallery127527 grid = GalleryTest.start();
    // The grid itself shows no Up arrow.
    assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    RecyclerView recycler = grid.findViewById(R.id.recycler);
    recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent intent = shadowOf(grid).getNextStartedActivity();
    assertEquals(Gallery127527_Content.class.getName(), intent.getComponent().getClassName());
    // The tapped position travels as the index_position extra.
    assertEquals(1, intent.getIntExtra("index_position", -1));

    Gallery127527_Content content =
        Robolectric.buildActivity(Gallery127527_Content.class, intent).setup().get();
    assertEquals("Photos", content.getSupportActionBar().getTitle().toString());
    Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo))
        .getDrawable()).getBitmap();
    // Photo 1 is 80 by 120 px, and the content screen decodes it without scaling.
    assertEquals(80, photo.getWidth());
    assertEquals(120, photo.getHeight());
    int pixel = photo.getPixel(40, 60);
    // A tolerance of 8 per channel absorbs JPEG rounding at the centre pixel (40, 60).
    assertEquals(40, Color.red(pixel), 8);
    assertEquals(160, Color.green(pixel), 8);
    assertEquals(60, Color.blue(pixel), 8);

    // The home item is Up; it reaches navigateUpTo, and the shadow starts the grid.
    assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
    assertEquals(Gallery127527.class.getName(),
        shadowOf(content).getNextStartedActivity().getComponent().getClassName());
  }
}
