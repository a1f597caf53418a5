/*
 * Renders the app's launcher activity with its thumbnails loaded and saves the screen as
 * target/gallery.png. The launcher entry is resolved from the package manager, so the test follows
 * whichever activity the manifest marks as launcher. It then builds that class by name with the
 * same intent.
 */
package com.lansarix.uut190418;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as its launcher would, on a phone-sized screen, into target/gallery.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGallery {
  @Test
  public void start() throws Exception {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(launch, 0);
    // Makes the intent explicit, as the launcher's own would be.
    launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    Activity activity = Robolectric.buildActivity(
        Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
    // Thumbnails must finish loading before the screen is drawn.
    GalleryTest.loadThumbnails();

    View window = activity.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
        Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screen));
    // The path is relative to the working directory, and the target folder must already exist.
    try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
