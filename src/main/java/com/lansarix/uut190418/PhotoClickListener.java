/*
 * Callback that receives the position of the photo that was tapped.
 */
package com.lansarix.uut190418;

public interface PhotoClickListener {
  void onPhotoClicked(int position);
}
