/*
 * Shows a captured photo inside a given area, can save a labelled copy to the gallery, and shares
 * the photo through an app picker. The share button starts SaveSharedImageTask, which writes a
 * temporary PNG and calls onSavedCompleted with its Uri, kept in savedImgUri. sharePicture then
 * asks the user to pick an app. The picked intent comes back in onActivityResult and is launched.
 * When the share returns, the temporary file named by savedImgUri is deleted.
 */
package com.elnevia.photos.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnevia.movabletagview.Area;
import com.elnevia.photos.android.AnalyticsEvents;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.camera.MainActivity;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.sdk.SdkInterface;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.photos.android.settings.SettingsPrefs;
import com.elnevia.photos.android.utils.FileUtils;
import com.elnevia.photos.android.utils.GalleryUtils;
import com.elnevia.photos.android.utils.NavigationBarUtils;
import com.elnevia.photos.android.utils.SaveImageUtils;
import com.elnevia.photos.android.utils.SavePhotoFeedbackInterface;
import com.elnevia.photos.android.utils.settingsmodule.SettingsModuleUtils;
import com.elnevia.photos.android.utils.settingsmodule.ThreeWordAddressProviderImpl;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.exceptions.LanguageProviderException;
import com.elnevia.sharingsettings.exceptions.ThreeWordAddressProviderException;

import java.io.File;

public class SharingActivity extends Activity implements View.OnClickListener, OnSharedSavedInterface, SavePhotoFeedbackInterface {
    /**
     * Extra key for the file path of the photo to show.
     */
    public static final String PATH = "SharingActivity.imagePath";
    /**
     * Extra key for the serialized Area whose size and offset place the preview.
     */
    public static final String MOVABLE_AREA = "SharingActivity.movableArea";
    /**
     * Extra key for the three-word address; without it the share text is empty.
     */
    public static final String W3W_ADDRESS = "SharingActivity.w3wAddress";

    private static final String TAG = SharingActivity.class.getSimpleName();
    /**
     * Request code for the app picker, whose result is the chosen share intent.
     */
    private static final int SELECTED_APP_REQUEST = 1;
    /**
     * Request code for the share itself; when it returns, the temporary file is deleted.
     */
    private static final int SHARE_REQUEST = 2;
    private static final String SAVED_IMG_URI = "SharingActivity.savedImgUri";

    private ImageView picturePreview;
    private ImageView shareBtn;
    private TextView doneBtn;
    private Bitmap sharedImage;
    private ImageView settingsBtn;

    private Area movableArea;
    private Uri savedImgUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Intent startedIntent = getIntent();
        String photoPath = startedIntent.getStringExtra(SharingActivity.PATH);
        // Must be read before loadBitmap, because setPicturePreviewLayout reads its fields.
        movableArea = (Area) startedIntent.getSerializableExtra(SharingActivity.MOVABLE_AREA);
        // A screen made again while the share target runs still knows which file to remove.
        if (savedInstanceState != null) savedImgUri = savedInstanceState.getParcelable(SAVED_IMG_URI);

        initViews();
        loadBitmap(photoPath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_IMG_URI, savedImgUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationBarUtils.hideSystemUI(getWindow().getDecorView());
    }

    private void initViews() {
        picturePreview = findViewById(R.id.picture);
        shareBtn = findViewById(R.id.share_btn);
        settingsBtn = findViewById(R.id.settings_btn);
        doneBtn = findViewById(R.id.done_btn);
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        shareBtn.setOnClickListener(this);
        settingsBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                // Saving runs off the main thread, and sharing continues only from
                // onSavedCompleted once the file is written.
                new SaveSharedImageTask(this, sharedImage).execute();
                break;

            case R.id.settings_btn:
                // The settings module is set up again each time before it opens; any of the three
                // provider exceptions only logs and shows a toast.
                SettingsModuleUtils.getInstance().setupSharingSettingsActivity();
                try {
                    SettingsModule.getInstance().setToolbarLight(true);
                    SettingsModule.getInstance().setToolbarTextColor(ContextCompat.getColor(this, R.color.colorBlueDarkText));
                    SettingsModule.getInstance().setExtraSettingsVisible(true);
                    SettingsModule.getInstance().startSharingSettingsActivity(this);
                } catch (LanguageProviderException | AnalyticsCallbackException | ThreeWordAddressProviderException e) {
                    Log.d(TAG, "StartSharingSettingsActivity: " + e.getMessage());
                    Toast.makeText(this, "Could not open activity.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.done_btn:
                // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and finishes the
                // screens above it, this one included, instead of starting a new instance.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    private void loadBitmap(String photoPath) {
        // The layout is set before the bitmap arrives, so the preview takes the area's size and
        // position.
        setPicturePreviewLayout();

        sharedImage = FileUtils.loadBitmap(photoPath, false);

        picturePreview.setImageBitmap(sharedImage);

        // The labelled copy is saved automatically only when that setting is on; this is
        // independent of sharing.
        if(new SettingsPrefs(this).getSaveLabeledPhoto()){
            saveThreeWordPhoto();
        }
    }

    private void saveThreeWordPhoto() {
        // On success, shows a toast and registers the saved path with the gallery.
        SaveImageUtils saveImageUtils = new SaveImageUtils(sharedImage, path -> {
            Toast.makeText(this, getString(R.string.saved_3wordphoto), Toast.LENGTH_SHORT).show();
            new GalleryUtils().addPhotoToGallery(this, path);
        },
                this,
                getString(R.string.app_name),
                getString(R.string.failed_to_create_subdirectory),
                getString(R.string.image_name_template));

        saveImageUtils.execute();
    }

    private void setPicturePreviewLayout() {
        // The preview takes the area's width and height and is offset by its left and top. For
        // example, a 1080x608 area at (0, 200) gives a 1080x608 view placed 200 px from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(movableArea.width, movableArea.height);
        params.setMargins(movableArea.left, movableArea.top, 0, 0);
        picturePreview.setLayoutParams(params);
    }

    private void sharePicture() {
        Intent shareIntent = getShareIntent();

        Intent chooserIntent = new Intent();
        // ACTION_PICK_ACTIVITY returns the chosen target's intent instead of launching it, so the
        // package can be logged for analytics before the share starts.
        chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Share Image");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, shareIntent);

        startActivityForResult(chooserIntent, SELECTED_APP_REQUEST);
    }

    @NonNull
    private Intent getShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, savedImgUri);//This URI needs to be queryable by the target app.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getSharingText());
        shareIntent.setType("image/*");
        return shareIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SELECTED_APP_REQUEST:
                // Only a result that names a package continues. A cancelled picker returns null
                // data, and nothing more happens.
                if(data != null && data.getComponent()!= null && !TextUtils.isEmpty(data.getComponent().getPackageName())){
                    Log.d(TAG, "onActivityResult: " + data.getParcelableExtra(Intent.EXTRA_STREAM).toString());
                    String appName = data.getComponent().getPackageName();
                    AnalyticsEvents.getInstance().shareCompletedEvent(appName);
                    // The returned intent already carries the stream and text from getShareIntent,
                    // so it is started unchanged.
                    startActivityForResult(data, SHARE_REQUEST);
                }
                break;

            case SHARE_REQUEST:
                // Deletion follows how the Uri was made: through the content resolver for a
                // FileProvider Uri, or as a plain file path before N. It runs whatever the result
                // code.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    getContentResolver().delete(savedImgUri, null, null);
                } else {
                    File cachedFile = new File(savedImgUri.getPath());
                    cachedFile.delete();
                }
                break;
        }
    }

    private String getSharingText(){
        // The address is geocoded to coordinates, and the settings module builds the text for that
        // position.
        String w3wAddress = getIntent().getStringExtra(W3W_ADDRESS);
        if(w3wAddress != null){
            SdkInterface w3wSdk = W3wSdk.getInstance();
            LatLng coords = w3wSdk.forwardGeocode(w3wAddress);
            com.google.android.gms.maps.model.LatLng latlng = new com.google.android.gms.maps.model.LatLng(coords.getLat(), coords.getLng());
            // The provider is set before getSharingText. If that throws
            // ThreeWordAddressProviderException, the empty string below is returned.
            SettingsModule.getInstance().setThreeWordAddressProvider(new ThreeWordAddressProviderImpl());
            try {
                return SettingsModule.getInstance().getSharingText(latlng, this);
            } catch (ThreeWordAddressProviderException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void onSavedCompleted(Uri bitmapUri) {
        // Stored even when null, so the later deletion always uses the most recent save.
        savedImgUri = bitmapUri;
        if(savedImgUri != null){
            sharePicture();
        } else {
            Log.e(TAG, "Could not share image");
        }
    }

    @Override
    public void onError() {
        Toast.makeText(this, getString(R.string.error_saving_photo), Toast.LENGTH_SHORT).show();
    }
}
