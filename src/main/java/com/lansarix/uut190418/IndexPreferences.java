package com.lansarix.uut190418;

import android.content.Context;

/** The photo index kept in SharedPreferences. */
final class IndexPreferences {
  static int getIndex(Context context) {
    return context.getSharedPreferences("index_preferences", Context.MODE_PRIVATE)
        .getInt("index", 0);
  }
}
