/*
 * Static helper that starts the given intent from the given activity.
 */
package com.lansarix.uut190418;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter {
  static void start(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
