/*
 * Runs the camera screen: it opens a legacy Camera, shows it through a Preview on a SurfaceView,
 * masks the preview to the chosen aspect ratio, captures JPEGs and hands the saved file to a
 * preview screen, asking for a map pick first when no location is known. Startup plays an intro
 * chain (overlay fade after one second, logo scale-up, action bar slide-in) whose last step
 * restores the saved ratio. Lifecycle callbacks drive the shared state: onResume checks camera
 * permission and opens the camera, and onPause releases it. onStart connects the GoogleApiClient,
 * whose onConnected asks for location permission and fetches one fix to fill the address label. A
 * capture flows through capturePicture, autofocus, takePicture, jpegCallback,
 * SaveCapturedImageTask and handleLocationPermissionFlow.
 */
package com.elnevia.photos.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.elnevia.photos.android.MapAddressHandler;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.gallery.GalleryActivity;
import com.elnevia.photos.android.preview.MapActivity;
import com.elnevia.photos.android.preview.PreviewPictureActivity;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.photos.android.settings.SettingsActivity;
import com.elnevia.photos.android.transformers.ImageRatioTransformer;
import com.elnevia.photos.android.transformers.ImageRotationTransformer;
import com.elnevia.photos.android.transformers.ImageTransformer;
import com.elnevia.photos.android.transformers.ScaleFactor;
import com.elnevia.photos.android.utils.CameraUtils;
import com.elnevia.photos.android.utils.Constants;
import com.elnevia.photos.android.utils.NavigationBarUtils;
import com.elnevia.photos.android.utils.ratio.RatioPreferences;
import com.elnevia.photos.android.utils.ratio.RatioType;
import com.elnevia.sharingsettings.SettingsModule;

import java.io.IOException;

/**
 * The activity is its own location and Google API client listener, and it is the single click
 * listener for every button, so onClick dispatches purely by view id.
 */
public class MainActivity extends AppCompatActivity implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Intent extra set to true by openMap, so MapActivity can tell it was started from this screen
     * rather than from the preview screen.
     */
    public static final String MAP_OPENED_FROM_MAIN_SCREEN = "MainActivity" + ".mapOpenedFromMainScreen";
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Orientation codes as reported by CustomOrientationEventListener; they are compared with
     * currentOrientation, and isLandscape treats ROTATION_90 and ROTATION_270 as landscape.
     */
    private final int ROTATION_0 = 1;
    private final int ROTATION_90 = 2;
    private final int ROTATION_270 = 4;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int MAIN_SCREEN_MAP_ACTIVITY_REQUEST_CODE = 2;
    private static final int SETTINGS_REQUEST_CODE = 1;
    /**
     * Permission request codes, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 111;
    private static final int REQUEST_LOCATION_PERMISSION = 333;
    /**
     * Shares the value 111 with CAMERA_PERMISSIONS_REQUEST, but the two are matched in different
     * callbacks (activity results versus permission results), so they never collide.
     */
    public static final int ON_BACK_CODE = 111;
    /**
     * Boolean extra checked in onNewIntent; when true, the gallery opens on top of this screen.
     */
    public static final String OPEN_GALLERY = "MainActivity" + ".openGallery";

    private Camera camera;
    private RelativeLayout frame;
    private Preview preview;
    /**
     * Id passed to Camera.open. It starts at 0 and only reverseCamera changes it, while
     * cameraFacingDirection records the facing, which drives the display orientation and the extra
     * transform applied to front-camera shots.
     */
    private int cameraId = 0;
    private int cameraFacingDirection = 0;
    /**
     * File path of the last saved capture, set by the save task's callback and kept so it can
     * still be passed on after a round trip through MapActivity.
     */
    private String path;
    private SurfaceView surfaceView;
    private ConstraintLayout actionsPreview;
    private View cameraMask;
    private ImageView previewLogo;
    private ImageView previewOverlay;
    private CustomOrientationEventListener customOrientationEventListener;
    private ImageButton libraryButton, settingsButton, captureButton, ratioButton, reverseButton;
    private ImageButton ratio169, ratio53, ratio32, ratio43, ratio11;
    /**
     * Ratio button currently highlighted. It stays null until showActionLayout's slide-in
     * finishes, and the ratio cases in onClick depend on it being set by then.
     */
    private ImageButton lastRatioButtonSelected;
    private LinearLayout ratioToolbar;
    /**
     * Ratio of the capture area's height to its width. drawRatioMask reads it, and it is also
     * handed to ImageRatioTransformer and to the preview screen, so the mask, the saved picture
     * and the preview share one value.
     */
    private ScaleFactor scaleFactor = ScaleFactor.RATIO_16_9;
    /**
     * Delay before the intro overlay starts fading out.
     */
    private static final long BLUR_PREVIEW_TIME_OUT = 1000L;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set when MapActivity returns RESULT_OK, so the next onStart skips connecting the client
     * once; onStart clears it again.
     */
    private boolean isStartedAfterMap;
    /**
     * Starts at -1, which matches no rotation code, so the first reported orientation always
     * counts as a change and rotates the icons.
     */
    private int currentOrientation = -1;
    private RelativeLayout locationPreview;
    /**
     * Holds the address shown in the location label; handleLocationPermissionFlow and
     * startPreviewActivity read it back.
     */
    private MapAddressHandler mapAddressHandler;

    private static final long ORIENTATION_CHANGE_ANIMATION_DURATION = 400L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run first: setPreview adds the Preview it creates to frame, and the
        // orientation listener and intro animations use the views it looks up.
        initViews();
        // The client is only built here; onStart connects it and onStop disconnects it.
        buildGoogleApiClient();
        setPreview();
        setBlurredPreviewTimeout();
        setCustomOrientationEventListener();
    }

    private void initViews() {
        surfaceView = findViewById(R.id.surfaceView);
        preview = new Preview(this, surfaceView);
        frame = findViewById(R.id.preview_frame);
        actionsPreview = findViewById(R.id.actionsPreview);
        ratioToolbar = findViewById(R.id.ratioToolbar);
        cameraMask = findViewById(R.id.camera_mask);
        previewLogo = findViewById(R.id.logo);
        previewOverlay = findViewById(R.id.previewOverlay);
        libraryButton = findViewById(R.id.libraryButton);
        settingsButton = findViewById(R.id.settingsButton);
        captureButton = findViewById(R.id.captureButton);
        ratioButton = findViewById(R.id.ratioButton);
        reverseButton = findViewById(R.id.reverseButton);
        setClickListeners();
        ratio169 = findViewById(R.id.ratio_16_9_button);
        ratio53 = findViewById(R.id.ratio_5_3_button);
        ratio32 = findViewById(R.id.ratio_3_2_button);
        ratio43 = findViewById(R.id.ratio_4_3_button);
        ratio11 = findViewById(R.id.ratio_1_1_button);
        setRatioButtonsClickListeners();
        // Redraws the mask on every layout change of the preview, so the mask follows the
        // preview's real size once it is measured.
        preview.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            drawRatioMask(v);
        });
        locationPreview = findViewById(R.id.locationPreview);
        TextView locationW3w = findViewById(R.id.locationW3w);
        ImageView locationGps = findViewById(R.id.gpsfixed);
        // Tapping the GPS icon either asks for fine location (the answer arrives in
        // onRequestPermissionsResult) or, if already granted, requests a fix right away.
        locationGps.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            } else {
                requestLocation();
            }
        });
        // Only the label view is given to MapAddressHandler; it updates that label when
        // updateAddress is called.
        mapAddressHandler = new MapAddressHandler(locationW3w, null, null, null, null);
    }

    private ImageButton getLastRatioButtonSelected() {
        // Maps the persisted RatioType to its toolbar button, with any unlisted value falling back
        // to the 16:9 button.
        RatioType ratio = getSavedRatio();
        ImageButton button;
        switch (ratio) {
            case RATIO_16_9:
                button = ratio169;
                break;
            case RATIO_5_3:
                button = ratio53;
                break;
            case RATIO_3_2:
                button = ratio32;
                break;
            case RATIO_4_3:
                button = ratio43;
                break;
            case RATIO_1_1:
                button = ratio11;
                break;
            default:
                button = ratio169;
        }
        return button;
    }

    private RatioType getSavedRatio() {
        // Builds a new RatioPreferences on each call, so every call reads the currently stored
        // value.
        return new RatioPreferences(this).getRatio();
    }

    private void setClickListeners() {
        libraryButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        ratioButton.setOnClickListener(this);
        reverseButton.setOnClickListener(this);
    }

    private void setRatioButtonsClickListeners() {
        ratio169.setOnClickListener(this);
        ratio53.setOnClickListener(this);
        ratio32.setOnClickListener(this);
        ratio43.setOnClickListener(this);
        ratio11.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.libraryButton: {
                openGallery();
                break;
            }
            case R.id.settingsButton: {
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivityForResult(settings, SETTINGS_REQUEST_CODE);
                break;
            }
            case R.id.captureButton: {
                capturePicture();
                break;
            }
            case R.id.ratioButton: {
                // Toggles the ratio toolbar between VISIBLE and GONE.
                ratioToolbar.setVisibility(ratioToolbar.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
                break;
            }
            case R.id.reverseButton: {
                reverseCamera();
                break;
            }
            // Each ratio case repeats the same steps: set scaleFactor, move the highlight from the
            // previous button, persist the choice so showActionLayout restores it on the next
            // launch, and redraw the mask at once.
            case R.id.ratio_16_9_button: {
                scaleFactor = ScaleFactor.RATIO_16_9;
                lastRatioButtonSelected.setSelected(false);
                lastRatioButtonSelected = ratio169;
                ratio169.setSelected(true);
                new RatioPreferences(this).saveRatio(RatioType.RATIO_16_9);
                drawRatioMask(preview);
                break;
            }
            case R.id.ratio_3_2_button: {
                scaleFactor = ScaleFactor.RATIO_3_2;
                lastRatioButtonSelected.setSelected(false);
                lastRatioButtonSelected = ratio32;
                ratio32.setSelected(true);
                new RatioPreferences(this).saveRatio(RatioType.RATIO_3_2);
                drawRatioMask(preview);
                break;
            }
            case R.id.ratio_4_3_button: {
                scaleFactor = ScaleFactor.RATIO_4_3;
                lastRatioButtonSelected.setSelected(false);
                lastRatioButtonSelected = ratio43;
                ratio43.setSelected(true);
                new RatioPreferences(this).saveRatio(RatioType.RATIO_4_3);
                drawRatioMask(preview);
                break;
            }
            case R.id.ratio_1_1_button: {
                scaleFactor = ScaleFactor.RATIO_1_1;
                lastRatioButtonSelected.setSelected(false);
                lastRatioButtonSelected = ratio11;
                ratio11.setSelected(true);
                new RatioPreferences(this).saveRatio(RatioType.RATIO_1_1);
                drawRatioMask(preview);
                break;
            }
            case R.id.ratio_5_3_button: {
                scaleFactor = ScaleFactor.RATIO_5_3;
                lastRatioButtonSelected.setSelected(false);
                lastRatioButtonSelected = ratio53;
                ratio53.setSelected(true);
                new RatioPreferences(this).saveRatio(RatioType.RATIO_5_3);
                drawRatioMask(preview);
                break;
            }
            default:
                break;
        }
    }

    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
    }

    private void capturePicture() {
        // Tries autofocus first. takeFocusedPicture rethrows any failure, and the fallback then
        // shoots without focusing, so both paths end in jpegCallback.
        try {
            takeFocusedPicture();

        } catch (Exception e) {
            takePicture();
        }
    }

    private void reverseCamera() {
        // Toggles the camera: from the back camera it asks CameraUtils for a front camera id; from
        // any other id it returns to CAMERA_FACING_BACK, which is 0.
        if (cameraId == CameraInfo.CAMERA_FACING_BACK) {
            cameraId = CameraUtils.findFrontFacingCamera();
            cameraFacingDirection = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraId = CameraInfo.CAMERA_FACING_BACK;
            cameraFacingDirection = CameraInfo.CAMERA_FACING_BACK;
        }
        // The current camera is released first, which also stops its preview and detaches it from
        // the Preview.
        releaseOldCamera();
        camera = Camera.open(cameraId);
        // On a camera error, it releases the camera and reopens the same id.
        camera.setErrorCallback((error, mcamera) -> {
            camera.release();
            camera = Camera.open(cameraId);
            Log.d("Camera died", "error camera");
        });
        // The display orientation is set before the camera is handed to Preview, and depends on
        // cameraFacingDirection having been updated above.
        setCameraDisplayOrientation();
        preview.setCamera(camera);
        try {
            // A failure to attach the surface is only logged, and startPreview is still called.
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        camera.startPreview();
    }

    private void drawRatioMask(View v) {
        // Places cameraMask over everything below the capture area: the visible height is the view
        // width times the factor, and the mask fills the rest. For a 1080x1920 view and a factor
        // of 1.5, maskTop is 1620, so the mask is 1080 wide and 300 high and starts 1620 px down.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraMask.getLayoutParams();
        int maskTop = (int) (v.getWidth() * this.scaleFactor.getFactor());
        params.width = v.getWidth();
        params.height = v.getHeight() - maskTop;
        params.topMargin = maskTop;
        cameraMask.setLayoutParams(params);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // The activity registers for both connection and failure callbacks, so a successful
        // connect enters the location flow through onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void createLocationRequest() {
        // Asks for high-accuracy fixes every 800 ms, accepting them as often as every 200 ms.
        // onLocationChanged removes the updates after the first fix, so in practice one fix is
        // used.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(800);
        mLocationRequest.setFastestInterval(200);
    }

    private void askForLocationPermission() {
        // Runtime permission requests exist only from API 23 (M), so the request is made only
        // there; the answer comes back in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            }
        } else {
            requestLocation();
        }
    }

    private void stopLocationUpdates() {
        // Updates can only be removed through a connected client, so this does nothing once the
        // client is disconnected.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    private void setPreview() {
        // Keeps the screen on while the preview is attached.
        frame.addView(preview);
        preview.setKeepScreenOn(true);
    }

    private void fadeOutAndHideImage(final ImageView img) {
        // Fades the image from fully opaque to transparent over 300 ms. When the fade ends it
        // hides both the image and the logo.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
                previewLogo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

    private void setBlurredPreviewTimeout() {
        // The Handler is created on the main thread in onCreate, so after one second both
        // animations start on the UI thread.
        new Handler().postDelayed(() -> {
            fadeOutAndHideImage(previewOverlay);
            scaleUpLogoPreview();
        }, BLUR_PREVIEW_TIME_OUT);
    }

    private void scaleUpLogoPreview() {
        Animation scaleUpAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_animation);
        previewLogo.startAnimation(scaleUpAnimation);
        // When the logo scale-up ends, the action bar slides in, which is the next step of the
        // intro chain.
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showActionLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showActionLayout() {
        Animation animationUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        actionsPreview.startAnimation(animationUp);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the slide-in is where the saved ratio is restored: it highlights the
                // matching button, sets scaleFactor from preferences and redraws the mask. Only
                // after this is lastRatioButtonSelected non-null.
                actionsPreview.setVisibility(View.VISIBLE);
                lastRatioButtonSelected = getLastRatioButtonSelected();
                lastRatioButtonSelected.setSelected(true);
                scaleFactor = ScaleFactor.getScaleByRatio(getSavedRatio());
                drawRatioMask(preview);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void hideActionLayout() {
        // Runs after each capture: it slides the action bar down and the location bar up. The
        // action bar becomes INVISIBLE when its animation ends.
        Animation animationDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.hide_slide_down);
        actionsPreview.setAnimation(animationDown);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionsPreview.setVisibility(View.INVISIBLE);
                actionsPreview.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Animation animationUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.hide_location_up);
        locationPreview.setAnimation(animationUp);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The location bar is made INVISIBLE as soon as its animation starts;
                // updateLocationLabel later checks for this state to slide it back in.
                locationPreview.setVisibility(View.INVISIBLE);
                locationPreview.clearAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Both animations are attached with setAnimation and started together through one
        // AnimationSet.
        AnimationSet animationSet = new AnimationSet(this, null);
        animationSet.addAnimation(animationDown);
        animationSet.addAnimation(animationUp);
        animationSet.start();
    }

    private void showLocationLayout() {
        // Slides the location bar in and marks it VISIBLE when the slide ends.
        Animation animationDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.show_slide_down);
        locationPreview.startAnimation(animationDown);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                locationPreview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void requestLocation() {
        // The request is created lazily on the first call and reused afterwards.
        if (mLocationRequest == null) {
            createLocationRequest();
        }
        try {
            // Shows the cached last location at once when there is one, then still asks for a
            // fresh fix. A SecurityException from a missing permission is logged and no updates
            // are registered.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null) {
                updateLocationLabel(location);
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        } catch (SecurityException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocationLabel(location);
        // Updates are removed after the first fix, making this a one-shot lookup.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    private void updateLocationLabel(Location location) {
        // A null location, as passed after a denied permission or a map result, skips the lookup.
        // Otherwise W3wSdk reverse-geocodes the coordinates in the map language from
        // SettingsModule, and a null result keeps the previous address.
        if (location != null) {
            String position = W3wSdk.getInstance().reverseGeocode(location.getLatitude(),
                    location.getLongitude(),
                    SettingsModule.getInstance().getMapLanguage(this));
            if(position != null) {
                mapAddressHandler.updateAddress(position);


            }
        }
        // The bar is slid back in only when it is INVISIBLE, as hideActionLayout leaves it; a
        // VISIBLE bar just keeps the new text.
        if (locationPreview.getVisibility() == View.INVISIBLE) {
            showLocationLayout();
        }
    }

    private void setupCamera() {
        // A camera is opened only when none is held; otherwise its preview is just restarted.
        // handleCamera then attaches the surface and starts the preview again.
        if (camera == null) {
            Log.d(TAG, "new camera");
            // Open a camera
            camera = Camera.open(cameraId);
            camera.startPreview();
            // On a camera error, it releases the camera and reopens the same id.
            camera.setErrorCallback((error, mcamera) -> {
                camera.release();
                camera = Camera.open(cameraId);
                Log.d("Camera died", "error camera");
            });

            setCameraDisplayOrientation();
            preview.setCamera(camera);
        } else {
            camera.startPreview();
        }
    }

    private void setCameraDisplayOrientation() {
        // CameraUtils computes the rotation from this activity's display and the current facing.
        camera.setDisplayOrientation(CameraUtils.getCameraDisplayOrientation(this,
                cameraFacingDirection));
    }

    /**
     * Takes the picture once autofocus completes, whether or not focus succeeded, because the
     * success flag is ignored.
     */
    @SuppressWarnings("deprecation")
    private final Camera.AutoFocusCallback mAutoFocusCallback = (success, camera) -> takePicture();

    private void takeFocusedPicture() {
        try {
            camera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // capturePicture takes the shot without focusing instead.
            throw e;
        }
    }

    @SuppressWarnings("deprecation")
    private final Camera.ShutterCallback mShutterCallback = () -> {
    };

    @SuppressWarnings("deprecation")
    private final Camera.PictureCallback jpegCallback = (data, camera) -> {
        // Decodes the JPEG bytes, then passes front-camera shots through ImageRotationTransformer
        // before the ratio transform.
        Bitmap original = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (cameraFacingDirection == CameraInfo.CAMERA_FACING_FRONT) {
            ImageTransformer imageRotationTransformer = new ImageRotationTransformer();
            original = imageRotationTransformer.transform(original);
        }
        // The transform uses scaleFactor as it is at the moment the shot arrives.
        ImageTransformer imageTransformer = new ImageRatioTransformer(scaleFactor);
        Bitmap transformedImage = imageTransformer.transform(original);
        // The lambda needs an effectively final variable, and original is reassigned above, so a
        // final copy is taken.
        Bitmap finalOriginal = original;
        // The task gets the transformed bitmap, the landscape flag and the raw JPEG bytes. Its
        // callback recycles the decoded bitmap, stores the path and moves on to the location
        // check.
        new SaveCapturedImageTask(transformedImage, isLandscape(), path -> {
            finalOriginal.recycle();
            MainActivity.this.path = path;
            handleLocationPermissionFlow();
        }, getExternalCacheDir()).execute(data);
        // Hides the action bar immediately, without waiting for the save to finish.
        hideActionLayout();
    };

    private void handleLocationPermissionFlow() {
        // Opens the map only when location permission is missing and no address is known. If
        // either is present it goes straight to the preview, which may then carry an empty
        // address.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && TextUtils.isEmpty(mapAddressHandler.getThreeWordAddr())) {
            openMap();
        } else {
            startPreviewActivity(path);
        }
    }

    private void takePicture() {
        try {
            // Any exception is only printed, and in that case no picture is taken.
            camera.takePicture(mShutterCallback, null, jpegCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMap() {
        // The map starts at Constants.DEFAULT_THREE_WORD_ADDRESS, and its result is handled in
        // onActivityResult under MAIN_SCREEN_MAP_ACTIVITY_REQUEST_CODE.
        startActivityForResult(new Intent(this, MapActivity.class)
                .putExtra(PreviewPictureActivity.W3W_ADDRESS, Constants.DEFAULT_THREE_WORD_ADDRESS)
                .putExtra(MAP_OPENED_FROM_MAIN_SCREEN, true), MAIN_SCREEN_MAP_ACTIVITY_REQUEST_CODE);
    }

    private boolean isLandscape() {
        // Uses the last orientation seen by the listener, not the activity's orientation, which
        // stays portrait.
        return currentOrientation == ROTATION_90 || currentOrientation == ROTATION_270;
    }

    private void startPreviewActivity(@Nullable String path) {
        // Passes the saved path, the current address and scaleFactor. Returning from it arrives as
        // ON_BACK_CODE, which makes the hidden controls visible again.
        Intent intent = new Intent(MainActivity.this, PreviewPictureActivity.class);
        intent.putExtra(PreviewPictureActivity.PATH, path);
        intent.putExtra(PreviewPictureActivity.W3W_ADDRESS, mapAddressHandler.getThreeWordAddr());
        intent.putExtra(PreviewPictureActivity.SCALE_FACTOR, scaleFactor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        MainActivity.this.startActivityForResult(intent, ON_BACK_CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying OPEN_GALLERY=true opens the gallery; other new intents are
        // ignored.
        if (intent != null && intent.getBooleanExtra(OPEN_GALLERY, false)) {
            openGallery();
        }
    }

    private void setCustomOrientationEventListener() {
        customOrientationEventListener = new CustomOrientationEventListener(this) {
            @Override
            void onSimpleOrientationChanged(int orientation) {
                // Acts only on a change, so repeated reports of the same orientation don't restart
                // the animations. ROTATION_90 turns the icons to -90 degrees and ROTATION_270 to
                // +90; any other code updates currentOrientation but rotates nothing.
                if (currentOrientation != orientation) {
                    currentOrientation = orientation;
                    switch (orientation) {
                        case ROTATION_0:
                            rotateIcons(0);
                            break;
                        case ROTATION_90:
                            rotateIcons(-90);
                            break;
                        case ROTATION_270:
                            rotateIcons(90);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    private void rotateIcons(int rotation) {
        // The activity stays portrait, so the icons are turned instead of the layout. rotation()
        // sets an absolute angle, so repeated calls don't add up. The capture button is left
        // unrotated.
        Log.d(TAG, "rotateIcons: " + rotation);
        ratio11.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        ratio32.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        ratio43.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        ratio53.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        ratio169.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        libraryButton.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        settingsButton.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        ratioButton.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
        reverseButton.animate().rotation(rotation).setDuration(ORIENTATION_CHANGE_ANIMATION_DURATION).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks the activity to portrait, and icon rotation stands in for layout rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Enabled here and disabled in onPause, so orientation events arrive only while the screen
        // is in the foreground.
        customOrientationEventListener.enable();
        NavigationBarUtils.hideSystemUI(getWindow().getDecorView());
        // The camera is reopened on every resume because onPause releases it.
        handleCameraPermission();
        Log.d(TAG, "onResumeCalled");
    }

    private void handleCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSIONS_REQUEST);
        } else {
            handleCamera();
        }
    }

    private void handleCamera() {
        // setupCamera guarantees a camera is held before the surface is attached and the preview
        // started.
        setupCamera();
        preview.setCamera(camera);

        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        camera.startPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST: {
                // An empty grant array, as when the request is cancelled, counts as a denial, and
                // denying the camera closes the activity.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    handleCamera();
                } else {
                    finish();
                }
                return;
            }
            case REQUEST_LOCATION_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    requestLocation();

                } else {
                    // A denied location permission still reveals the location bar through
                    // updateLocationLabel(null), just without an address.
                    updateLocationLabel(null);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPauseCalled");
        // The camera is released on every pause and reopened in onResume.
        customOrientationEventListener.disable();
        releaseOldCamera();
        super.onPause();
        // Pending location updates are dropped while the screen is not in the foreground.
        stopLocationUpdates();
    }

    private void releaseOldCamera() {
        if (camera != null) {
            camera.stopPreview();
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips one connect after a confirmed map pick, so onConnected doesn't rerun the location
        // flow and overwrite the chosen address. Clearing the flag makes the next start connect
        // again.
        if (!isStartedAfterMap) {
            mGoogleApiClient.connect();
        } else {
            isStartedAfterMap = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect in onStart.
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customOrientationEventListener.disable();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A connected client is the entry point of the location flow.
        askForLocationPermission();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "GoogleApiClient suspended with code " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, " onConnectionFailed:" + connectionResult.getErrorCode() + "," + connectionResult.getErrorMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Request code " + requestCode);
        switch (requestCode) {
            case SETTINGS_REQUEST_CODE: {
                break;
            }
            case MAIN_SCREEN_MAP_ACTIVITY_REQUEST_CODE: {
                // Any map result first calls updateLocationLabel(null), which only brings the
                // location bar back.
                updateLocationLabel(null);
                if (resultCode == Activity.RESULT_OK) {
                    isStartedAfterMap = true;
                    // The result data is read only on RESULT_OK. The chosen address then becomes
                    // the label text, and the capture continues to the preview with the stored
                    // path.
                    String w3wAddress = data.getStringExtra(MapActivity.SEND_3WA_ON_CHECK);
                    mapAddressHandler.updateAddress(w3wAddress);
                    startPreviewActivity(path);
                } else {
                    isStartedAfterMap = false;
                }
                break;
            }
            case ON_BACK_CODE: {
                // Returning from the preview makes the action bar and its buttons visible again
                // after hideActionLayout hid them for the capture.
                actionsPreview.setVisibility(View.VISIBLE);
                reverseButton.setVisibility(View.VISIBLE);
                captureButton.setVisibility(View.VISIBLE);
                libraryButton.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }
}
