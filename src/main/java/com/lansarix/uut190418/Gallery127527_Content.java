/*
 * Shows one photo at full size. The base onCreate lays out photo_content and installs the toolbar.
 * This class then sets the title and decodes the asset named at index_position in the
 * Gallery127527_photo_files array into the photo view. Up is enabled only when the parent class
 * list names another activity.
 */
package com.lansarix.uut190418;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the photo at index_position of the grid; Up goes back to the grid. */
public class Gallery127527_Content extends AndromoActivity {
  /**
   * NavigationHelper holds no state, so one shared instance serves every screen.
   */
  private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() { return true; }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() { return false; }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery127527_activity_title);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_content);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery127527_activity_title);

    // A missing extra opens the first photo.
    int position = getIntent().getIntExtra("index_position", 0);
    String[] fileNames = getResources().getStringArray(R.array.Gallery127527_photo_files);
    try {
      InputStream input = getAssets().open("Gallery127527/gallery_742194_578290_127527/"
          + fileNames[position]);
      try {
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(input));
      } finally {
        // The stream is closed even when decoding throws.
        input.close();
      }
    } catch (IOException e) {
      // On a read failure the photo view stays empty and the screen still opens.
      e.printStackTrace();
    }
  }
}
