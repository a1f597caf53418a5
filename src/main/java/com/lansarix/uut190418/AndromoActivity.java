package com.lansarix.uut190418;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of the app's screens: lays out the content and makes its toolbar the action bar. */
public abstract class AndromoActivity extends AppCompatActivity {

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected abstract boolean isDetailActivity();

  protected abstract boolean getHandleCustomWindowColor();

  public abstract String[] getParentClassNamesArray();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract void setContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView();
    if (isToolbarEnabled()) {
      setSupportActionBar(findViewById(R.id.toolbar));
      // AppCompat takes Up to the manifest's parentActivityName.
      getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int titleResId) {
    setTitle(titleResId);
  }

  static class NavigationHelper {
    /** True when the activity's parent list names an activity other than itself. */
    boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
      for (String className : activity.getParentClassNamesArray()) {
        if (!className.equals(activity.getClass().getName())) {
          return true;
        }
      }
      return false;
    }
  }
}
