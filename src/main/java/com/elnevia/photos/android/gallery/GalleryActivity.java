/*
 * Shows a three-column grid of device images that carry latitude and longitude, and opens a
 * preview for a tapped image. On creation it queries the media store once, sizes each cell from
 * the screen width and spacing, and hands the list to an adapter with itself as the click
 * listener. A click turns the image's coordinates into an address string through the SDK. It then
 * packs the path, the address and a ratio-based scale factor into an intent for the preview screen
 * and finishes this activity.
 */
package com.elnevia.photos.android.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.preview.PreviewPictureActivity;
import com.elnevia.photos.android.sdk.SdkInterface;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.photos.android.transformers.ScaleFactor;
import com.elnevia.photos.android.utils.ratio.RatioPreferences;
import com.elnevia.sharingsettings.SettingsModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements GalleryClickListener {

    public static final int NUMBER_OF_IMAGE_COLUMNS = 3;
    public static final int TOTAL_PADDING_COLUMNS = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        final RecyclerView gallery = findViewById(R.id.gallery);

        List<GalleryItem> galleryData = getImages();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final float imageCardSize = getResources().getDimension(R.dimen.image_card_size);
        final int photoSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);

        // Cell width is the screen width minus eight spacing units, split over three columns; 1080
        // px with 8 px spacing gives (1080 - 64) / 3 = 338 px, with integer division dropping the
        // remainder.
        final int widthOfImage = (displayMetrics.widthPixels - (photoSpacing * TOTAL_PADDING_COLUMNS))/NUMBER_OF_IMAGE_COLUMNS;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, NUMBER_OF_IMAGE_COLUMNS);


        gallery.addItemDecoration(new ItemOffsetDecoration(photoSpacing));
        gallery.setLayoutManager(gridLayoutManager);
        gallery.setAdapter(new GalleryAdapter(this, widthOfImage,galleryData, this));
        // The list is padded by the spacing on all four sides, in addition to the item offset
        // decoration.
        gallery.setPadding(photoSpacing, photoSpacing, photoSpacing, photoSpacing);

    }

    private List<GalleryItem> getImages() {
        List<GalleryItem> imageList = new ArrayList<>();

        String[] projection = {MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.LATITUDE,
                        MediaStore.Images.Media.LONGITUDE,
                        MediaStore.Images.Media._ID};
        // Newest pictures by date taken come first.
        final String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        // Only images with both coordinates recorded are returned, so every item carries a
        // location for the click handler.
        String selection = MediaStore.Images.Media.LATITUDE + " IS NOT NULL AND " +
                        MediaStore.Images.Media.LONGITUDE + " IS NOT NULL";
        final Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // The query can return null, in which case an empty list is returned.
        Cursor cursor = getContentResolver().query(collection, projection, selection, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File imageFile = new File(path);
                // Rows whose file no longer exists on disk are skipped.
                if (imageFile.exists()) {
                    // The _ID column is read as a double, matching GalleryItem's double id field.
                    imageList.add(new GalleryItem(path,
                                    cursor.getDouble(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                                    cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE)),
                                    cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE))));

                    Log.d("ImageGallery", "Latitude: "
                                    + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE))
                                    + "Longitude: "
                                    + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE))
                                    + "Path: "
                                    + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                }
            }
            cursor.close();
        }

        return imageList;
    }

    @Override
    public void onImageClick(String imagePath, double latitude, double longitude) {
        // The address is looked up synchronously before the intent is built, in the map language
        // from the sharing settings.
        String w3wAddress = getW3wAddress(latitude, longitude);
        Intent intent = new Intent(this, PreviewPictureActivity.class);
        intent.putExtra(PreviewPictureActivity.PATH, imagePath);
        intent.putExtra(PreviewPictureActivity.FROM_GALLERY, true);
        // The scale factor is derived from the aspect ratio stored in preferences.
        intent.putExtra(PreviewPictureActivity.SCALE_FACTOR, ScaleFactor.getScaleByRatio(new RatioPreferences(this).getRatio()));
        intent.putExtra(PreviewPictureActivity.W3W_ADDRESS, w3wAddress);
        startActivity(intent);
        // Finishing removes the gallery from the back stack, so leaving the preview does not
        // return here.
        finish();
    }

    private String getW3wAddress(double latitude, double longitude) {
        SdkInterface w3wSdk = W3wSdk.getInstance();
        String w3wAddress = w3wSdk.reverseGeocode(latitude, longitude,
                SettingsModule.getInstance().getMapLanguage(this));
        // A null reply from the SDK becomes an empty string, so the intent extra is never null.
        if (w3wAddress == null) {
            w3wAddress = "";
        }
        return w3wAddress;
    }
}
