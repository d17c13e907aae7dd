/*
 * Shows a Google map centred on the position got by forward-geocoding the address string from the
 * intent, overlays a grid through MapReady, and on the check button returns the displayed address
 * text to the caller. onCreate builds the pin handler, MapReady and the address handler, starts
 * async map loading and builds the GoogleApiClient; onStart connects it and onConnected requests
 * location updates. The first drawing comes either from onMapReady, when fine location is not
 * granted, or from the first location fix once the map exists. Both paths go through
 * handleMapDrawing, which moves the camera and installs the camera listener, while mapReady holds
 * the map and mapAddressHandler the current address.
 */
package com.elnevia.photos.android.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.elnevia.photos.android.MapAddressHandler;
import com.elnevia.photos.android.MapCameraListener;
import com.elnevia.photos.android.MapReady;
import com.elnevia.photos.android.OnMapReadyCallback;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.camera.MainActivity;
import com.elnevia.photos.android.camera.GridLinesSdkWrapper;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.sdk.SdkInterface;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.photos.android.utils.NavigationBarUtils;

/**
 * Map view
 * <p>
 * intent parameters:
 * - PreviewPictureActivity.w3wAddress - String
 * - MainActivity.mapOpenedFromMainScreen - boolean
 * <p>
 */
public class MapActivity extends AppCompatActivity implements LocationListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

  private static final String TAG = "MapActivity";
  /**
   * Result extra key; its value is the address text shown in locationW3w when the check button is
   * tapped.
   */
  public static final String SEND_3WA_ON_CHECK = "MapActivity.SEND_3WA_ON_CHECK";
  /**
   * Request code echoed back to onRequestPermissionsResult so the fine-location request from the
   * GPS button is recognised.
   */
  private static final int REQUEST_LOCATION_PERMISSION = 333;
  private RelativeLayout rlMarker;
  private ImageView ivCenteredPin;
  private PinHandler pinHandler;
  private MapReady mapReady;
  private SupportMapFragment mapFragment;
  private LatLng w3wLocationAddress;
  private TextView locationW3w;
  private MapAddressHandler mapAddressHandler;
  private GridLinesSdkWrapper gridLinesProvider;
  /**
   * Read from the intent, passed to MapReady, and decides whether the close button sets an
   * explicit cancelled result.
   */
  private boolean isZoomedOut;
  private LocationRequest mLocationRequest;
  private GoogleApiClient mGoogleApiClient;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // A missing address extra gives null here.
    final String w3wAddress = getIntent().getStringExtra(PreviewPictureActivity.W3W_ADDRESS);
    isZoomedOut = getIntent().getBooleanExtra(MainActivity.MAP_OPENED_FROM_MAIN_SCREEN, false);

    gridLinesProvider = new GridLinesSdkWrapper(W3wSdk.getInstance());
    // Pin views must be found before PinHandler is built, since it keeps the references; mapReady
    // must exist before initViews, which sets its location and hands it to getMapAsync.
    initPinViews();
    pinHandler = new PinHandler(rlMarker, ivCenteredPin);
    mapReady = new MapReady(gridLinesProvider, this,
        metrics.scaledDensity, pinHandler, isZoomedOut, this);
    initViews(w3wAddress);

    // Built here so onStart always has a client to connect.
    buildGoogleApiClient();
  }

  private void initPinViews() {
    rlMarker = findViewById(R.id.rl_marker);
    ivCenteredPin = findViewById(R.id.iv_centered_pin);
  }

  private void initViews(String w3wAddress) {

    final ImageView toggleMap = findViewById(R.id.toggle_map_type);
    ImageView closeMap = findViewById(R.id.close_map);
    ImageView checkMap = findViewById(R.id.check_map);
    TextView mapOverlayWarning = findViewById(R.id.map_overlay_warning);
    locationW3w = findViewById(R.id.locationW3w);

    ImageView locationGps = findViewById(R.id.gpsfixed);
    // Without fine permission the tap only asks for it; the grant handler then starts location
    // updates, and moving the camera to the device happens only on a later tap.
    locationGps.setOnClickListener(v -> {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
      else {
        moveToMyLocation();
      }
    });

    mapAddressHandler = new MapAddressHandler(locationW3w, null, null, null, mapOverlayWarning);

    SdkInterface w3wSdk = W3wSdk.getInstance();
    // The geocoded position becomes both the handler's starting address and MapReady's initial
    // location, and is later the fallback target in onMapReady.
    w3wLocationAddress = w3wSdk.forwardGeocode(w3wAddress);

    mapAddressHandler.setStartingAddress(w3wLocationAddress);
    mapAddressHandler.updateAddress(w3wAddress);
    mapReady.setLocation(w3wLocationAddress);
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(mapReady);

    toggleMap.setOnClickListener(view -> {

      GoogleMap map = mapReady.getMap();
      if (map != null) {

        // Any type other than normal switches to normal, and normal switches to hybrid; the button
        // is selected while the map is normal, and the drawer is updated after each switch.
        if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
          map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
          map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        view.setSelected(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL);

        mapReady.getDrawer().update();
      }

    });

    closeMap.setOnClickListener(view -> {
      // An explicit cancelled result is set only when the map was opened from the main screen;
      // otherwise no result is set here before finishing.
      if (isZoomedOut) {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
      }
      finish();
    });

    checkMap.setOnClickListener(view -> {
      Intent intent = new Intent();
      // Returns the text currently displayed, which mapAddressHandler keeps updated as the map
      // moves.
      intent.putExtra(SEND_3WA_ON_CHECK, locationW3w.getText().toString());
      setResult(Activity.RESULT_OK, intent);
      finish();
    });

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-applied on each resume so the system bars stay hidden after returning to the activity.
    NavigationBarUtils.hideSystemUI(getWindow().getDecorView());
  }

  private synchronized void buildGoogleApiClient() {
    Log.i(TAG, "Building GoogleApiClient");
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
  }

  private void createLocationRequest() {
    // High accuracy, an 800 ms interval and a 200 ms fastest interval, so fixes can arrive up to
    // five times a second.
    mLocationRequest = new LocationRequest();
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    mLocationRequest.setInterval(800);
    mLocationRequest.setFastestInterval(200);
  }

  private void requestAndShowLocation() {
    createLocationRequest();
    // Missing permission surfaces as a SecurityException that is only logged, which lets
    // onConnected call this unconditionally.
    try {
      LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    } catch (SecurityException e) {
      Log.e(TAG, e.getLocalizedMessage());
    }
  }

  @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
  private void moveToMyLocation() {
    // Either fine or coarse permission is enough here; with neither, the tap does nothing.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      Location myLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
      // no last known location yet, or no map yet: the tap does nothing
      if (myLocation == null || mapReady.getMap() == null) {
        return;
      }
      // Moves the camera, then gives MapReady the new location and redraws the grid at the current
      // zoom so the overlay matches the new view.
      mapReady.getMap().moveCamera(CameraUpdateFactory.newLatLng(
          new com.google.android.gms.maps.model.LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
      mapReady.setLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
      mapReady.redrawGrid(mapReady.getMap().getCameraPosition().zoom);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    Log.d(TAG, "New location " + location.toString());
    com.google.android.gms.maps.model.LatLng currentLatLng = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
    handleMapDrawing(currentLatLng);
    // One-shot: only the first fix drawn on a ready map is used.
    if (mapReady.getMap() != null)
      LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
  }

  private void handleMapDrawing(com.google.android.gms.maps.model.LatLng currentLatLng) {
    // A fix arriving before the map is ready is ignored; updates go on, so the next fix is drawn.
    if (mapReady.getMap() != null) {

      // When an address is held, its geocoded position replaces the device fix as the camera
      // target.
      if (mapAddressHandler.getThreeWordAddr() != null) {
        SdkInterface w3wSdk = W3wSdk.getInstance();
        LatLng w3wLatLng = w3wSdk.forwardGeocode(mapAddressHandler.getThreeWordAddr());
        currentLatLng = new com.google.android.gms.maps.model.LatLng(w3wLatLng.getLat(), w3wLatLng.getLng());
      }

      // Zoom comes from MapReady while tilt and bearing are kept from the current camera, so only
      // position and zoom change.
      CameraPosition cameraPosition = new CameraPosition.Builder()
          .zoom(mapReady.getZoomLevel())
          .tilt(mapReady.getMap().getCameraPosition().tilt)
          .bearing(mapReady.getMap().getCameraPosition().bearing)
          .target(currentLatLng)
          .build();
      mapReady.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      // The grid is drawn at once at the new camera target rather than waiting for a camera
      // callback.
      mapReady.getDrawer().forceDrawGridOnMap(mapReady.getMap().getCameraPosition().target,
          mapReady.getMap().getCameraPosition().zoom);

      // A new listener is made on each call and registered for idle, move and move-started events,
      // replacing any earlier one, then the grid is redrawn at MapReady's zoom.
      MapCameraListener mapCameraListener =
          new MapCameraListener(mapReady, gridLinesProvider, this, mapAddressHandler, pinHandler);
      mapReady.getMap().setOnCameraIdleListener(mapCameraListener);
      mapReady.getMap().setOnCameraMoveListener(mapCameraListener);
      mapReady.getMap().setOnCameraMoveStartedListener(mapCameraListener);
      mapCameraListener.redrawGrid(mapReady.getZoomLevel(), true);
    }
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // The compass is repositioned once the client connects; onConnected runs after every connect
    // from onStart, so location updates are requested again after each restart.
    pinHandler.changeCompassPosition(mapFragment);

    //If we have permissions for location -> show location
    requestAndShowLocation();
  }

  @Override
  public void onConnectionSuspended(int cause) {
    Log.d(TAG, "GoogleApiClient suspended with code " + cause);
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult result) {
    Log.e(TAG," onConnectionFailed:"+result.getErrorCode()+","+result.getErrorMessage());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
    if(requestCode == REQUEST_LOCATION_PERMISSION) {
      // Only the first result is checked, matching the single permission requested; an empty array
      // does nothing.
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        //If we have permissions for location -> show location
        requestAndShowLocation();
      }
    }
  }

   @Override
  protected void onStart() {
    super.onStart();
    // Paired with disconnect in onStop; each connect leads to onConnected and a fresh location
    // request.
    mGoogleApiClient.connect();
  }

  @Override
  protected void onStop() {
    super.onStop();
    mGoogleApiClient.disconnect();
  }

  @Override
  public void onMapReady() {
    // The map is drawn here, at the geocoded address, only without fine permission; with it,
    // drawing waits for the first location fix in onLocationChanged.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      handleMapDrawing(new com.google.android.gms.maps.model.LatLng(w3wLocationAddress.getLat(), w3wLocationAddress.getLng()));
  }
}
