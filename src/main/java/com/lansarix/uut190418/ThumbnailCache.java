package com.lansarix.uut190418;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The thumbnails decoded in this process, kept in memory up to an eighth of the app's share. */
final class ThumbnailCache {
  private static ThumbnailCache instance;

  private final LruCache<String, BitmapDrawable> cache;

  private ThumbnailCache(int maxBytes) {
    cache = new LruCache<String, BitmapDrawable>(maxBytes) {
      @Override
      protected int sizeOf(String key, BitmapDrawable value) {
        return value.getBitmap().getByteCount();
      }
    };
  }

  static synchronized ThumbnailCache getInstance(Context context) {
    if (instance == null) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      instance = new ThumbnailCache(am.getMemoryClass() * 1024 * 1024 / 8);
    }
    return instance;
  }

  /** Answers the cached thumbnail, or starts loadTask and answers null. */
  BitmapDrawable getBitmap(String fileName, ThumbnailLoadTask loadTask) {
    BitmapDrawable drawable = cache.get(fileName);
    if (drawable == null) {
      loadTask.execute();
    }
    return drawable;
  }

  void put(String fileName, BitmapDrawable drawable) {
    cache.put(fileName, drawable);
  }
}
