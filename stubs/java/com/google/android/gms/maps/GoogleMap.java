// Stand-in for Google Play services' GoogleMap. Nothing is drawn: the map keeps the camera, the map
// type and the shapes the app gives it, and works out the visible region from the camera and the
// size of its fragment's view at the usual web-map scale (256 dp tiles, doubling per zoom level).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        /**
         * Here this reason is 2, which is the real library's value for REASON_API_ANIMATION; the
         * real developer-animation reason is 3.
         */
        int REASON_DEVELOPER_ANIMATION = 2;

        void onCameraMoveStarted(int reason);
    }

    private static final double TILE_SIZE = 256d;

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The camera changes at once; the listeners hear of it on the main thread, in the order
     * move started, move, idle.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        handler.post(() -> {
            if (moveStartedListener != null) {
                moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (moveListener != null) {
                moveListener.onCameraMove();
            }
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        });
    }

    /**
     * The real map moves the camera over time and calls onCameraMove many times; here the camera
     * jumps at once and onCameraMove fires once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * No location dot is drawn.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The options are ignored, so the new line has no points and is black whatever they set,
     * unlike the real map.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline();
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        return overlay;
    }

    /**
     * The shapes added so far, for looking at what would be drawn.
     */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    /**
     * Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level. The
     * target sits in the middle of the view less its padding.
     */
    public Projection getProjection() {
        View view = fragment.getView();
        float density = fragment.getResources().getDisplayMetrics().density;
        double width = view != null ? view.getWidth() : 0;
        double height = view != null ? view.getHeight() : 0;
        // Tilt and bearing are left out, so the region is always an upright rectangle even where
        // the real map would show a turned or tilted view.
        double worldSize = TILE_SIZE * density * Math.pow(2, camera.zoom);
        double centerX = worldX(camera.target.longitude) * worldSize;
        double centerY = worldY(camera.target.latitude) * worldSize;
        double left = centerX - (paddingLeft + (width - paddingLeft - paddingRight) / 2);
        double top = centerY - (paddingTop + (height - paddingTop - paddingBottom) / 2);
        double right = left + width;
        double bottom = top + height;
        return new Projection(new VisibleRegion(
                toLatLng(left, bottom, worldSize), toLatLng(right, bottom, worldSize),
                toLatLng(left, top, worldSize), toLatLng(right, top, worldSize)));
    }

    private static double worldX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng toLatLng(double x, double y, double worldSize) {
        double longitude = x / worldSize * 360d - 180d;
        double n = Math.PI - 2 * Math.PI * y / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}
