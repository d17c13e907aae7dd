/*
 * A FrameLayout that inflates a tag with a title, an optional subtitle, a logo and six handle
 * buttons, and sizes all of them from one title font size. Setting the title or subtitle resets
 * mFactor, the logo size as a multiple of the font's x-height, then calls setupInitialScaling.
 * Once setBackground has supplied a movable area, that call waits for the next layout pass,
 * binary-searches the largest font whose content fits the background's width, and applyScale
 * resizes the text, logo and heights. Every setLayoutParams call re-crops the blurred background
 * to the view's current position, so the background follows the view as it moves or resizes.
 */
package com.elnevia.movabletagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevia.movabletagview.resizable.Constants;

public class ResizableLayout extends FrameLayout implements ResizableView {

  public static final float SUBTITLE_GONE_DEFAULT_FACTOR = 2.5f;
  public static final float SUBTITLE_VISIBLE_EXTRA_FACTOR = 1.7f;
  /**
   * Read from dimension resources at construction, in pixels; this minimum applies while the
   * subtitle is gone.
   */
  private final float MIN_FONT_SIZE = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_min);
  /**
   * Minimum font used instead of MIN_FONT_SIZE while the subtitle is visible.
   */
  private final float MIN_FONT_SIZE_NEAREST_PLACE = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_min_nearest_place);
  /**
   * Upper bound at which getMaxFontSize starts its search.
   */
  private final float INITIAL_MAX_FONT_SIZE = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_max);
  private final String TAG = ResizableLayout.class.getSimpleName();
  private float currentFontSize;
  private float maxFontSize;
  /**
   * Logo side length = x-height × mFactor: 2.5 without a subtitle, 4.2 with one.
   */
  private float mFactor = SUBTITLE_GONE_DEFAULT_FACTOR;
  private ConstraintLayout resizableBg;
  private TextView titleLabel;
  private TextView subtitleLabel;
  private ImageView logo;
  private Bitmap background;
  private Area movableArea;
  private ImageButton topLeftCorner;
  private ImageButton topRightCorner;
  private ImageButton bottomLeftCorner;
  private ImageButton bottomRightCorner;
  private ImageButton centerRightCorner;
  private ImageButton centerLeftCorner;

  public ResizableLayout(Context context) {
    super(context);
    init(context);
  }

  public ResizableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {

    // Inflated into this view itself, so the findViewById lookups below resolve against the
    // inflated children.
    inflate(context, R.layout.resizable_layout, this);
    setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    titleLabel = findViewById(R.id.titleLabel);
    subtitleLabel = findViewById(R.id.subtitleLabel);
    // Uses the subtitle's visibility from the inflated layout, before any setSubtitle call.
    setDefaultFactor();
    resizableBg = findViewById(R.id.resizable_bg);

    logo = findViewById(R.id.label_logo);
    // Both arguments are UNSPECIFIED measure specs, so the logo gets a measured size before the
    // first layout pass.
    logo.measure(0, 0);

    //corner buttons
    topLeftCorner = findViewById(R.id.topLeftSquare);
    topRightCorner = findViewById(R.id.topRightSquare);
    bottomLeftCorner = findViewById(R.id.bottomLeftSquare);
    bottomRightCorner = findViewById(R.id.bottomRightSquare);
    centerRightCorner = findViewById(R.id.middleRightSquare);
    centerLeftCorner = findViewById(R.id.middleLeftSquare);
  }

  @Override
  public void setSubtitle(String subtitle) {

    subtitleLabel.setText(subtitle);
    if (!TextUtils.isEmpty(subtitle)) {
      // A visible subtitle makes the content two lines tall, so the logo grows to 4.2 x-heights to
      // match.
      mFactor = 4.2f;
      subtitleLabel.setVisibility(VISIBLE);
    } else {
      mFactor = SUBTITLE_GONE_DEFAULT_FACTOR;
      subtitleLabel.setVisibility(GONE);
    }
    setupInitialScaling();
  }

  @Override
  public void setTitle(String title) {
    titleLabel.setText(title);
    if (!TextUtils.isEmpty(title)) {
      // Resets the title to the minimum size; the scaling call below replaces it once a fitting
      // size is found.
      titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.text_size_min));
      titleLabel.setVisibility(VISIBLE);
    } else {
      titleLabel.setVisibility(GONE);
    }
    setupInitialScaling();
  }

  @Override
  public void setTypeface(Typeface typeFace) {
    if (typeFace != null) {
      titleLabel.setTypeface(typeFace);
      subtitleLabel.setTypeface(typeFace);
    }
  }

  private void scaleToFit() {
    // Without a movable area nothing is scaled, because applyScale clamps the view against that
    // area.
    if (movableArea != null) {
      getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
          // Runs after layout so resizableBg has a real width; the listener removes itself so it
          // fires only once.
          maxFontSize = getMaxFontSize();
          // Takes the midpoint between the fitted maximum and the minimum, not the maximum.
          // Example: max 29, min 10 gives 19.5.
          currentFontSize = (maxFontSize + getMinimumFontSize()) / 2;
          applyScale(currentFontSize);
          getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
    }
  }

  public float getMaxFontSize() {
    float min = getMinimumFontSize();
    float max = INITIAL_MAX_FONT_SIZE;
    int container = resizableBg.getWidth();
    // The fit band is the container width minus 30px up to the full width.
    int offset = 30;
    float result = getMinimumFontSize();

    // binary search for the largest font whose content fits the container width
    while (min < max) {
      float middle = (min + max) / 2;
      if (getContentWidthByFont(middle) < container - offset) {
        min = middle + 1;
        // Truncated to whole pixels in this branch. An exact-band hit below keeps the fractional
        // middle.
        result = (int) middle;
      } else if (getContentWidthByFont(middle) > container) {
        max = middle - 1;
      } else if (container - offset <= getContentWidthByFont(middle) && getContentWidthByFont(middle) <= container) {
        result = middle;
        break;
      }
    }

    // If no tried size fits under the band, this stays at the minimum font size.
    return result;
  }

  @Override
  public void setLogo(@DrawableRes int resource) {
    // A resource id of 0 clears the drawable and hides the logo.
    logo.setImageDrawable(resource != 0 ? ContextCompat.getDrawable(getContext(), resource) : null);
    logo.measure(0, 0);

    if (resource != 0) {
      logo.setVisibility(VISIBLE);
    } else {
      logo.setVisibility(GONE);
    }
  }

  public void applyScale(float titleFontSize) {
    currentFontSize = titleFontSize;
    // The subtitle font always follows the title through a fixed ratio.
    float subtitleFontSize = titleFontSize * Constants.SUBTITLE_TITLE_RATIO;
    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
    subtitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleFontSize);
    updateTitleLabelBottomMargin();
    // The x-height is measured after the new text size is set, so the logo tracks the new font.
    float logoSize = getXHeight() * mFactor;
    ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
    logoParams.width = (int) logoSize;
    logoParams.height = (int) logoSize;
    logo.setLayoutParams(logoParams);

    int contentHeight = (int) getContentHeight();

    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) resizableBg.getLayoutParams();
    // The same height and clamp go to both the background container and this view's own params.
    getNewParams(contentHeight, relativeParams);
    resizableBg.setLayoutParams(relativeParams);

    relativeParams = (RelativeLayout.LayoutParams) getLayoutParams();

    getNewParams(contentHeight, relativeParams);

    // Goes through the override below, so the background is re-cropped at the new size.
    setLayoutParams(relativeParams);

    resizableBg.invalidate();
    resizableBg.requestLayout();
  }

  private void updateTitleLabelBottomMargin() {
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLabel.getLayoutParams();
    if (isSubtitleGone()) {
      // Without a subtitle, the margin scales with the gap between cap height and x-height.
      // Example: cap 14, x 10 gives 7.4, truncated to 7px.
      params.bottomMargin = (int) ((getCapHeight() - getXHeight()) * 1.85);
    } else {
      params.bottomMargin = 8;
    }
    titleLabel.setLayoutParams(params);
  }

  /**
   * Mutates the given params in place and sets no new ones. movableArea must already be set.
   */
  private void getNewParams(int contentHeight, RelativeLayout.LayoutParams relativeParams) {

    relativeParams.height = contentHeight;

    // keep the view inside the movable area
    if (relativeParams.topMargin + contentHeight > movableArea.top + movableArea.height) {
      relativeParams.topMargin = movableArea.top + movableArea.height - contentHeight;
    }
  }

  @Override
  public void setupInitialScaling() {
    setDefaultFactor();
    applyInitialScaling();
  }

  private void setDefaultFactor() {
    mFactor = isSubtitleGone() ? SUBTITLE_GONE_DEFAULT_FACTOR : 4.2f;
  }

  private boolean isSubtitleGone() {
    return subtitleLabel.getVisibility() == GONE;
  }

  /**
   * Sets only the logo size now, rounded up. Fitting the font waits for scaleToFit's layout
   * callback.
   */
  public void applyInitialScaling() {
    float logoSize = getXHeight() * mFactor;
    ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();

    logoParams.width = (int) Math.ceil(logoSize);
    logoParams.height = (int) Math.ceil(logoSize);
    logo.setLayoutParams(logoParams);
    scaleToFit();
  }

  /**
   * x-height: the base height of lowercase letters (the height of the letter x).
   *
   * @return x-height of the title font
   */
  private float getXHeight() {
    return getXHeight(titleLabel.getPaint());
  }

  private float getXHeight(Paint paint) {
    return getHeight(paint, "x");
  }

  private float getCapHeight() {
    return getHeight(titleLabel.getPaint(), "X");
  }

  /**
   * Height in pixels of the tight bounding box of the first character, drawn with a copy of the
   * given paint.
   */
  private float getHeight(Paint paint, String character) {
    Rect r = new Rect();
    Paint p = new Paint(paint);
    p.getTextBounds(character, 0, 1, r);
    return r.height();
  }

  /**
   * The logo is taken as the tallest content, so the height is the logo side plus the container's
   * vertical padding.
   */
  @Override
  public float getContentHeight() {
    int logoHeight = (int) Math.ceil(getXHeight() * mFactor);
    int padding = resizableBg.getPaddingTop() + resizableBg.getPaddingBottom();
    return logoHeight + padding;
  }

  /**
   * Width at the current text sizes: logo, then the wider of title and subtitle, plus the layout
   * padding on both sides and one label padding.
   */
  @Override
  public float getContentWidth() {
    float textHeight = getXHeight();
    Paint titlePaint = new Paint(titleLabel.getPaint());
    float titleLabelWidth = titlePaint.measureText(titleLabel.getText().toString());
    float logoWidth = textHeight * mFactor;

    float textWidth = 0;
    float subtitleLabelWidth = 0;
    if (subtitleLabel.getVisibility() == VISIBLE) {
      Paint paintSubtitle = new Paint(subtitleLabel.getPaint());
      subtitleLabelWidth = paintSubtitle.measureText(subtitleLabel.getText().toString());
    }
    textWidth = Math.max(titleLabelWidth, subtitleLabelWidth);
    float constResizableLayoutPadding = getContext().getResources().getDimensionPixelSize(R.dimen.resizable_layout_padding);
    float constTitlePadding = getContext().getResources().getDimensionPixelSize(R.dimen.label_padding);

    return logoWidth + textWidth + (2 * constResizableLayoutPadding) + constTitlePadding;
  }

  /**
   * Same sum as getContentWidth, but for a trial title size, with the subtitle at the matching
   * ratio, truncated to int.
   */
  private int getContentWidthByFont(float fontSize) {
    Paint titlePaint = new Paint(titleLabel.getPaint());
    titlePaint.setTextSize(fontSize);
    float textHeight = getXHeight(titlePaint);
    float titleLabelWidth = titlePaint.measureText(titleLabel.getText().toString());
    float logoWidth = textHeight * mFactor;

    float textWidth = 0;
    float subtitleLabelWidth = 0;
    if (subtitleLabel.getVisibility() == VISIBLE) {
      Paint paintSubtitle = subtitleLabel.getPaint();
      paintSubtitle.setTextSize(fontSize * Constants.SUBTITLE_TITLE_RATIO);
      subtitleLabelWidth = paintSubtitle.measureText(subtitleLabel.getText().toString());

    }
    textWidth = Math.max(titleLabelWidth, subtitleLabelWidth);
    float constResizableLayoutPadding = getContext().getResources().getDimensionPixelSize(R.dimen.resizable_layout_padding);
    float constTitlePadding = getContext().getResources().getDimensionPixelSize(R.dimen.label_padding);

    return (int) (logoWidth + textWidth + (2 * constResizableLayoutPadding) + constTitlePadding);
  }

  public float getCurrentFontSize() {
    return currentFontSize;
  }

  public float getMinimumFontSize() {
    // The minimum depends on whether the subtitle is shown.
    return isSubtitleGone() ? MIN_FONT_SIZE : MIN_FONT_SIZE_NEAREST_PLACE;
  }

  @Override
  public void animateContent(final Animation animation, final boolean clipsToPadding) {
    // The one flag drives both child clipping and padding clipping. Only the background container
    // is animated.
    setClipChildren(clipsToPadding);
    setClipToPadding(clipsToPadding);
    invalidate();
    resizableBg.startAnimation(animation);
  }

  @Override
  public void setBackgroundColor(@ColorRes int colorId) {
    resizableBg.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
  }

  /**
   * Sets the background of the layout using an image specified by the entire bitmap.
   *
   * @param backgroundBitmap the entire image to be displayed (the resizableLayout content will crop the visible area)
   * @param mArea            the visible area
   */
  @Override
  public void setBackground(Bitmap backgroundBitmap, Area mArea) {
    movableArea = mArea;
    background = BlurBuilder.blur(getContext(), backgroundBitmap, movableArea);
    setNewBackground();
  }

  private void setNewBackground() {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    if (background != null && movableArea != null) {
      // Offsets of the view from the area's top-left corner, which the crop uses as the bitmap's
      // origin.
      int x = layoutParams.leftMargin - movableArea.left;
      int y = layoutParams.topMargin - movableArea.top;
      // Validate our crop results...
      ImageCropValidator validator = new ImageCropValidator(new CropLimits(background.getWidth(), background.getHeight()));
      // Crop origin and size are adjusted against the blurred bitmap's dimensions before slicing.
      CropCoordinates validCoordinates = validator.validateCrop(new CropCoordinates(x, y, getWidth(), getHeight()));
      int cropX = validCoordinates.getX();
      int cropY = validCoordinates.getY();
      Log.d("BITPROBL",
          "X: " + cropX + " Y: " + cropY + " W: " + getWidth() + " H: " + getHeight() + " LW: " + background.getWidth() + " LH: " + background.getHeight());
      // A negative origin skips the update, so the previous background drawable stays.
      if (cropX >= 0 && cropY >= 0) {
        Bitmap bitmap = Bitmap.createBitmap(background, cropX, cropY, validCoordinates.getWidth(), validCoordinates.getHeight());
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAntiAlias(true);
        resizableBg.setBackground(drawable);
      }
    }
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    setNewBackground();
  }

  public ImageButton getTopLeftCorner() {
    return topLeftCorner;
  }

  public ImageButton getTopRightCorner() {
    return topRightCorner;
  }

  public ImageButton getBottomLeftCorner() {
    return bottomLeftCorner;
  }

  public ImageButton getBottomRightCorner() {
    return bottomRightCorner;
  }

  public ImageButton getCenterRightCorner() {
    return centerRightCorner;
  }

  public ImageButton getCenterLeftCorner() {
    return centerLeftCorner;
  }

  /**
   * Clipping is turned off so handles drawn past the bounds or into padding stay visible.
   */
  public void setCornersVisibility(boolean visible) {
    setClipChildren(false);
    setClipToPadding(false);
    invalidate();
    // INVISIBLE rather than GONE keeps the handles' layout space, so content does not shift when
    // they toggle.
    getTopLeftCorner().setVisibility(visible ? VISIBLE : INVISIBLE);
    getTopRightCorner().setVisibility(visible ? VISIBLE : INVISIBLE);
    getBottomLeftCorner().setVisibility(visible ? VISIBLE : INVISIBLE);
    getBottomRightCorner().setVisibility(visible ? VISIBLE : INVISIBLE);
    getCenterRightCorner().setVisibility(visible ? VISIBLE : INVISIBLE);
    getCenterLeftCorner().setVisibility(visible ? VISIBLE : INVISIBLE);
  }
}
