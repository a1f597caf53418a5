package com.lansarix.uut190418;

/** The app's switch for the wallpaper action: it is on in this app. */
final class WallpaperSupport {
  static boolean isDisabled() {
    return false;
  }
}
