package com.elnevia.photos.android.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.preview.PreviewPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.nextStarted;
import static com.elnevia.photos.android.Host.photo;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * The media store's answer: the rows it holds, as the query asks for them.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test can set the rows before the provider is queried and read the query
         * back afterwards. The values stay set for later tests in the same JVM.
         */
        static Object[][] rows;
        static String selection;
        static String sortOrder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The selection and sort order are only recorded, not applied, so the rows come back
            // unfiltered and in the order the test wrote them.
            MediaStoreProvider.selection = selection;
            MediaStoreProvider.sortOrder = sortOrder;
            // Each row must have one value per projection column, in the projection's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryListsTheGeotaggedImagesAndATapOpensThePreviewWithTheAddress() throws Exception {
        String newest = photo(400, 300);
        MediaStoreProvider.rows = new Object[][]{
                {newest, 48.8566, 2.3522, 2},
                {"/gone/deleted.jpg", 51.5, -0.1, 1},
                {photo(300, 400), 51.521251, -0.203586, 3}};
        // Registering under MediaStore.AUTHORITY routes the activity's media store queries to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        GalleryActivity activity = start(GalleryActivity.class, intent(GalleryActivity.class));

        assertTrue(MediaStoreProvider.selection.contains(MediaStore.Images.Media.LATITUDE + " IS NOT NULL"));
        assertEquals(MediaStore.Images.Media.DATE_TAKEN + " DESC", MediaStoreProvider.sortOrder);
        RecyclerView gallery = activity.findViewById(R.id.gallery);
        // Three rows go in but two items are expected, because the row whose file is missing is
        // dropped.
        assertEquals(2, gallery.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) gallery.getLayoutManager()).getSpanCount());

        // The first child is the first row returned, the photo held in newest.
        gallery.getChildAt(0).performClick();
        Intent preview = nextStarted(activity);
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newest, preview.getStringExtra(PreviewPictureActivity.PATH));
        assertTrue(preview.getBooleanExtra(PreviewPictureActivity.FROM_GALLERY, false));
        assertEquals(address(48.8566, 2.3522), preview.getStringExtra(PreviewPictureActivity.W3W_ADDRESS));
        // Opening the preview also finishes the gallery.
        assertTrue(activity.isFinishing());
    }
}
