/*
 * Operations a movable tag view exposes: title, subtitle, logo, typeface and background setters,
 * content size queries, initial scaling and content animation. ResizableLayout implements each of
 * them.
 */
package com.elnevia.movabletagview;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.animation.Animation;

interface ResizableView {

  void setTypeface(Typeface typeFace);

  void setTitle(String titleText);

  float getContentHeight();

  float getContentWidth();

  void setSubtitle(String subtitleText);

  void setupInitialScaling();

  void setLogo(@DrawableRes int id);

  void animateContent(final Animation animation, final boolean clipsToPadding);

  void setBackgroundColor(@ColorRes int color);

  void setBackground(Bitmap backgroundBitmap, Area movableArea);
}
