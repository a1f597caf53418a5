/*
 * Loads one grid thumbnail on a background thread. doInBackground reads the image bounds, picks a
 * power-of-two sample size against the view's width, decodes, stores the result in ThumbnailCache
 * and returns it. onPostExecute shows the result only if the view still carries this file's tag.
 */
package com.lansarix.uut190418;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Decodes one asset off the main thread, scaled down towards the view's width, into the cache. */
final class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  private final ImageView view;
  private final String fileName;
  private final int targetSize;

  ThumbnailLoadTask(ImageView view, String fileName) {
    this.view = view;
    this.fileName = fileName;
    // The width is read when the task is built. A negative size such as MATCH_PARENT turns scaling
    // off.
    this.targetSize = view.getLayoutParams().width;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      decode(options);
      options.inSampleSize = 1;
      // The sample size doubles while the short side would stay at or above the target. For
      // example, 1000 px against a target of 240: 500 and 250 pass, 125 fails, so inSampleSize is
      // 4.
      while (targetSize > 0 && Math.min(options.outWidth, options.outHeight)
          / (options.inSampleSize * 2) >= targetSize) {
        options.inSampleSize *= 2;
      }
      options.inJustDecodeBounds = false;
      Bitmap bitmap = decode(options);
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
      ThumbnailCache.getInstance(view.getContext()).put(fileName, drawable);
      return drawable;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  private Bitmap decode(BitmapFactory.Options options) throws IOException {
    // Each decode opens a new stream, because the bounds pass has already consumed the first one.
    InputStream input = view.getContext().getAssets().open(fileName);
    try {
      return BitmapFactory.decodeStream(input, null, options);
    } finally {
      input.close();
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    // A recycled view is tagged with another file by now and keeps its own image.
    if (drawable != null && fileName.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
