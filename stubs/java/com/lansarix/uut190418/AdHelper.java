/*
 * Stand-in for the app's ad service: there is no ad network here. It shows no ad and hides the
 * ad area.
 */
package com.lansarix.uut190418;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdHelper {
  static void showContentAd(Activity activity, LinearLayout adLayout) {
    adLayout.setVisibility(View.GONE);
  }
}
