package com.lansarix.uut190418;

import android.app.Activity;
import android.widget.Toast;

/**
 * The "Set as" chooser (ACTION_ATTACH_DATA) exists on every version this app runs on. The app has
 * no Set-as screen of its own, so where no app takes the chooser the caller sets the wallpaper.
 */
final class SetAsHelper {
  static boolean isSupported() {
    return true;
  }

  static boolean hasFallback() {
    return false;
  }

  static void showFallback(Activity activity) {
    Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
  }
}
