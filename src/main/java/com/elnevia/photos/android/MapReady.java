/*
 * Sets up the Google map and its three-word grid overlay once the map loads. onMapReady moves the
 * camera to any location given earlier through setLocation. It builds the overlay drawers on one
 * shared MapWrapper, hands them to a MapDrawer, then tells the app's own callback that the map is
 * usable. Until then getMap and the drawer getters return null. It also listens to PinHandler zoom
 * changes and forces the grid around the stored location.
 */
package com.elnevia.photos.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.elnevia.photos.android.camera.GridAnalyticsCallbackImpl;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.preview.PinHandler;
import com.elnevia.photos.android.utils.Constants;
import com.fenrera.mapgridoverlay.MapWrapper;
import com.fenrera.mapgridoverlay.MapWrapperImpl;
import com.fenrera.mapgridoverlay.MiddleBoxProvider;
import com.fenrera.mapgridoverlay.MiddleBoxProviderImpl;
import com.fenrera.mapgridoverlay.data.CenterIcon;
import com.fenrera.mapgridoverlay.data.GridConfiguration;
import com.fenrera.mapgridoverlay.data.ZoomLevels;
import com.fenrera.mapgridoverlay.drawers.BullsEyeDrawerImpl;
import com.fenrera.mapgridoverlay.drawers.Drawer;
import com.fenrera.mapgridoverlay.drawers.GridDrawerImpl;
import com.fenrera.mapgridoverlay.drawers.MapDrawer;
import com.fenrera.mapgridoverlay.drawers.MiddleDrawerImpl;
import com.fenrera.mapgridoverlay.drawers.MiddleSquareDrawerImpl;
import com.fenrera.mapgridoverlay.providers.GridLinesProvider;
import com.fenrera.mapgridoverlay.wrappers.ProjectionProviderImpl;

public class MapReady implements com.google.android.gms.maps.OnMapReadyCallback, PinHandler.OnZoomChanged {

    private GoogleMap mapView;
    private LatLng w3wLocation;

    private final Context context;
    private final GridLinesProvider gridLinesProvider;
    private final float scaledDensity;
    private BullsEyeDrawerImpl bullsEye;
    private Drawer middle;
    private Drawer gridDrawer;
    private MiddleSquareDrawerImpl middleSquare;
    private MapDrawer mapDrawer;
    private PinHandler pinHandler;
    private OnMapReadyCallback onMapReadyCallback;
    /**
     * Chooses the starting zoom: ZOOM_LEVEL_4 when true, ZOOM_LEVEL_20 otherwise.
     */
    private boolean isZoomedOut;

    public MapReady(GridLinesProvider gridLinesProvider, Context context, float scaledDensity,
                    PinHandler pinHandler, boolean isZoomedOut, @NonNull OnMapReadyCallback onMapReadyCallback) {
        this.context = context;
        this.gridLinesProvider = gridLinesProvider;
        this.scaledDensity = scaledDensity;
        this.pinHandler = pinHandler;
        this.isZoomedOut = isZoomedOut;
        this.onMapReadyCallback = onMapReadyCallback;
        // Registering here routes pin handler zoom changes into redrawGrid.
        pinHandler.setOnZoomChangedListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView = googleMap;
        // A location set before the map loaded is applied now; setLocation alone never moves the
        // camera.
        if (w3wLocation != null) {
            mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(w3wLocation.getLat(), w3wLocation.getLng()), getZoomLevel()));
        }
        mapView.getUiSettings().setMyLocationButtonEnabled(false);
        mapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        CenterIcon centerIcon = new CenterIcon(R.drawable.ic_square_dark, R.drawable.ic_square_dark, R.drawable.ic_square_light);

        ZoomLevels zoomLevels = new ZoomLevels(Constants.ZOOM_LEVEL_18, Constants.ZOOM_LEVEL_19, Constants.ZOOM_LEVEL_20, 60f);
        GridConfiguration gridConfiguration = new GridConfiguration(centerIcon, zoomLevels);

        // All drawers share this wrapper and one grid configuration, so the centre icon and zoom
        // thresholds match across overlays.
        MapWrapper mapWrapper = new MapWrapperImpl(scaledDensity, gridConfiguration, mapView);
        MiddleBoxProvider middleBoxProvider = new MiddleBoxProviderImpl(gridLinesProvider, new ProjectionProviderImpl(mapView));

        bullsEye = new BullsEyeDrawerImpl(mapWrapper, true);
        gridDrawer = new GridDrawerImpl(mapWrapper, middleBoxProvider);
        middle = new MiddleDrawerImpl(mapWrapper, gridConfiguration, pinHandler);
        middleSquare = new MiddleSquareDrawerImpl(mapWrapper);

        mapDrawer = new MapDrawer(new ProjectionProviderImpl(mapView), gridLinesProvider,
                pinHandler, gridConfiguration, bullsEye, gridDrawer, middle, middleSquare, mapWrapper)
                .setCallback(new GridAnalyticsCallbackImpl());

        // Bottom padding equal to the control bar height keeps map content and the camera centre
        // above the controls.
        mapView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.control_height));

        // setMyLocationEnabled needs a granted location permission, so fine or coarse access is
        // checked first.
        if (checkLocationPermission())
            mapView.setMyLocationEnabled(true);
        // Syncs the pin with the initial zoom before the app is told the map is ready.
        pinHandler.checkZoomLevel(getZoomLevel());

        // Called last, so the app's callback can rely on the map and every drawer being set.
        onMapReadyCallback.onMapReady();
    }

    private boolean checkLocationPermission() {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public GoogleMap getMap() {
        return mapView;
    }

    public MapDrawer getDrawer() {
        return mapDrawer;
    }

    public BullsEyeDrawerImpl getMapOverlay() {
        return bullsEye;
    }

    Drawer getMiddle() {
        return middle;
    }

    Drawer getGridDrawer() {
        return gridDrawer;
    }

    Drawer getMiddleSquare() {
        return middleSquare;
    }

    public void setLocation(LatLng latLng) {
        // Only stored here; it takes effect in onMapReady and in redrawGrid.
        w3wLocation = latLng;
    }

    @Override
    public void redrawGrid(float zoom) {
        // Without a stored location nothing is drawn. Otherwise the grid is forced at that
        // location for the given zoom, using the MapDrawer built in onMapReady.
        if (w3wLocation != null)
            mapDrawer.forceDrawGridOnMap(new com.google.android.gms.maps.model.LatLng(w3wLocation.getLat(), w3wLocation.getLng()), zoom);
    }

    public float getZoomLevel() {
        // isZoomedOut is fixed at construction, so this value never changes afterwards.
        return isZoomedOut ? Constants.ZOOM_LEVEL_4 : Constants.ZOOM_LEVEL_20;
    }
}
