/*
 * Stand-in for PhotoDraweeView (not served here): told of a single tap on the photo, with the tap
 * position as fractions (0..1) of the displayed photo's width and height.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
