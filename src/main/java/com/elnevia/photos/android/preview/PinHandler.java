/*
 * Shows or hides the marker layout and centred pin as map zoom crosses the ZOOM_LEVEL constant
 * bands, asking the OnZoomChanged listener to redraw the grid on some transitions. It also
 * repositions a control inside the map fragment's view. checkZoomLevel is the entry point: it
 * ignores an unchanged level and picks a band, and the band methods compare mZoomState with that
 * band's ZOOM_STATE to tell zooming in from zooming out. The listener must be set before any
 * transition that reaches showPin or hidePinWhenZoomingIn.
 */
package com.elnevia.photos.android.preview;

import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.elnevia.photos.android.utils.Constants;
import com.fenrera.mapgridoverlay.providers.LockedPositionProvider;

public class PinHandler implements LockedPositionProvider {

  private final RelativeLayout mLlMarker;
  private final ImageView mIvCenteredPin;
  /**
   * Starts at 15, so a first checkZoomLevel(15) call is ignored.
   */
  private float mCurrentZoomLevel = 15.0F;
  private float mZoomState = 0.0F;
  private OnZoomChanged onZoomChangedListener;

  PinHandler(RelativeLayout llMarker, ImageView ivCenteredPin) {
    mLlMarker = llMarker;
    mIvCenteredPin = ivCenteredPin;
  }

  public void setOnZoomChangedListener(OnZoomChanged onZoomChangedListener) {
    this.onZoomChangedListener = onZoomChangedListener;
  }

  public void checkZoomLevel(float newZoomLevel) {
    // Equal levels return early, so repeated camera callbacks at one zoom cause no work.
    if (newZoomLevel != mCurrentZoomLevel) {
      mCurrentZoomLevel = newZoomLevel;

      if (newZoomLevel < Constants.ZOOM_LEVEL_16) { // FAR OUT
        setZoomDefault();
      } else if (newZoomLevel < Constants.ZOOM_LEVEL_19) {
        setZoom16To19();
      } else if (newZoomLevel < Constants.ZOOM_LEVEL_20) {
        setZoom19();
      } else {
        setZoom20AndUp();
      }
    }
  }

  private void setZoomDefault() {
    if (mZoomState > Constants.ZOOM_STATE_0) {
      mZoomState = Constants.ZOOM_STATE_0;
    }
    mZoomState = Constants.ZOOM_STATE_0;
    showPin();
  }

  private void setZoom16To19() {
    if (mZoomState < Constants.ZOOM_STATE_1) { // zooming in
      mZoomState = Constants.ZOOM_STATE_1;
    } else if (mZoomState > Constants.ZOOM_STATE_1) { // zooming out
      mZoomState = Constants.ZOOM_STATE_1;
      showPin();
    }
    mZoomState = Constants.ZOOM_STATE_1;
  }

  private void setZoom19() {
    if (mZoomState < Constants.ZOOM_STATE_2) { // zooming in
      mZoomState = Constants.ZOOM_STATE_2;
      hidePinWhenZoomingIn();
    } else if (mZoomState > Constants.ZOOM_STATE_2) { // zooming out
      mZoomState = Constants.ZOOM_STATE_2;
      showPin();
    }
  }

  private void setZoom20AndUp() {
    // Acts only when arriving from a lower state; staying in this band changes nothing.
    if (mZoomState < Constants.ZOOM_STATE_3) { // zooming in
      mZoomState = Constants.ZOOM_STATE_3;
      hidePinWhenZoomingIn();
    }
  }

  private void showPin() {
    // The centred pin returns only at ZOOM_STATE_1 or below, while the marker layout and grid
    // redraw follow for any state under ZOOM_STATE_3.
    if (mZoomState <= Constants.ZOOM_STATE_1) {
      mIvCenteredPin.setVisibility(View.VISIBLE);
    }
    if (mZoomState < Constants.ZOOM_STATE_3) {
      mLlMarker.setVisibility(View.VISIBLE);
      onZoomChangedListener.redrawGrid(mCurrentZoomLevel);
    }
  }

  private void hidePin() {
    mLlMarker.setVisibility(View.INVISIBLE);
    mIvCenteredPin.setVisibility(View.INVISIBLE);
  }

  private void hidePinWhenZoomingIn() {
    // At or past ZOOM_LEVEL_20 both views hide; at or past ZOOM_LEVEL_18 the centred pin is hidden
    // and the grid redrawn; both checks can apply in one call.
    if (mCurrentZoomLevel >= Constants.ZOOM_LEVEL_20) {
      hidePin();
    }
    if (mCurrentZoomLevel >= Constants.ZOOM_LEVEL_18) {
      mIvCenteredPin.setVisibility(View.INVISIBLE);
      onZoomChangedListener.redrawGrid(mCurrentZoomLevel);
    }
  }

  void changeCompassPosition(final SupportMapFragment mapFragment) {
    assert mapFragment.getView() != null;
    // Nothing changes if no view carries this tag.
    final View mapView = mapFragment.getView().findViewWithTag("GoogleMapMyLocationButton");
    if (mapView != null) {
      final ViewGroup parent = (ViewGroup) mapView.getParent();
      // Posted to the parent so it runs later on the UI thread; any failure, such as a missing
      // child, is caught and printed.
      parent.post(() -> {
        try {
          // Margins are 68 dp converted to pixels, with a right margin of that divided by 3.3; at
          // density 2.0 that is 136 px and 41 px.
          int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
                  mapFragment.getResources().getDisplayMetrics());
          final View compassView = parent.getChildAt(4);
          final RelativeLayout.LayoutParams rlParams =
                  new RelativeLayout.LayoutParams(compassView.getHeight(), compassView.getHeight());
          // A zero anchor clears left and bottom alignment, leaving the view pinned top-right and
          // sized square from its height.
          rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
          rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
          rlParams.setMargins(px, px, (int) (px / 3.3), px);
          compassView.setLayoutParams(rlParams);
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }
  }

  @Override
  @Nullable
  public LatLng getLockedPosition() {
    // Always null, so no position is locked.
    return null;
  }

  public interface OnZoomChanged {
    void redrawGrid(float newZoomLevel);
  }
}
