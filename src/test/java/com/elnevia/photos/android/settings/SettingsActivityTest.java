/*
 * Tests the settings screen: its three switches, the rows that open web pages, store links and the
 * sharing and language screens, and the result it returns on back. changed presses back and reads
 * the EXTRA_RETURN_RESULT flag, which must be false when nothing was touched. The last two tests
 * start a preview, open settings from it, and feed a result back to see how the preview label
 * reacts.
 */
package com.elnevia.photos.android.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.preview.PreviewPictureActivity;
import com.elnevia.photos.android.transformers.ScaleFactor;
import com.elnevia.photos.android.webview.WebViewActivity;
import com.elnevia.sharingsettings.SettingsPrefManager;
import com.elnevia.sharingsettings.language.LanguageActivity;
import com.elnevia.sharingsettings.model.SharingConfiguration;
import com.elnevia.sharingsettings.sharing.SharingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elnevia.photos.android.Host.LAT;
import static com.elnevia.photos.android.Host.LNG;
import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.nextStarted;
import static com.elnevia.photos.android.Host.photo;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Back must finish with RESULT_OK either way; whether anything changed is read from the
     * boolean extra, which is taken as false when absent.
     */
    private static boolean changed(Activity activity) {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false);
    }

    @Test
    public void switchesAreStoredAndBackTellsWhetherAnythingChanged() {
        SettingsActivity untouched = start(SettingsActivity.class, intent(SettingsActivity.class));
        // These prefs are built on the first activity but read after the second activity's clicks,
        // so both screens store to the same place.
        SettingsPrefs prefs = new SettingsPrefs(untouched);
        // The defaults are nearest place off and both save options on.
        assertFalse(((SwitchCompat) untouched.findViewById(R.id.switch_nearest_place)).isChecked());
        assertTrue(((SwitchCompat) untouched.findViewById(R.id.switch_save_original_photo)).isChecked());
        assertTrue(((SwitchCompat) untouched.findViewById(R.id.switch_save_labeled_photo)).isChecked());
        assertFalse(changed(untouched));

        SettingsActivity activity = start(SettingsActivity.class, intent(SettingsActivity.class));
        // One click flips each switch, and each new value is already stored before back is
        // pressed.
        activity.findViewById(R.id.switch_nearest_place).performClick();
        activity.findViewById(R.id.switch_save_original_photo).performClick();
        activity.findViewById(R.id.switch_save_labeled_photo).performClick();
        assertTrue(prefs.getShowNearestPlace());
        assertFalse(prefs.getSaveOriginalPhoto());
        assertFalse(prefs.getSaveLabeledPhoto());
        assertTrue(changed(activity));
    }

    @Test
    public void rowsOpenTheirScreensAndLinks() {
        SettingsActivity activity = start(SettingsActivity.class, intent(SettingsActivity.class));
        // The two arrays are parallel: row i must open the web view on link i.
        int[] webRows = {R.id.tv_visit_elnevia, R.id.tv_terms_and_conditions, R.id.tv_privacy_policy, R.id.tv_feedback};
        int[] links = {R.string.elnevia_website, R.string.terms_and_conditions_link, R.string.privacy_policy_link, R.string.feedback_link};
        for (int i = 0; i < webRows.length; i++) {
            activity.findViewById(webRows[i]).performClick();
            Intent web = nextStarted(activity);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(activity.getString(links[i]), web.getStringExtra(WebViewActivity.EXTRA_URL));
        }
        activity.findViewById(R.id.tv_rate_app).performClick();
        // The rate and manufacturer rows are checked only by the data string of the intent they
        // start, which must be the deep link.
        assertEquals(activity.getString(R.string.elnevia_photos_deeplink), nextStarted(activity).getDataString());
        activity.findViewById(R.id.manufacturer).performClick();
        assertEquals(activity.getString(R.string.elnevia_deeplink), nextStarted(activity).getDataString());

        activity.findViewById(R.id.tv_share_app).performClick();
        Intent chooser = nextStarted(activity);
        // Share goes through a chooser whose wrapped send intent carries the store link as its
        // text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.elnevia_photos_store_link), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.tv_language).performClick();
        Intent language = nextStarted(activity);
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        // The language screen must get its boolean extra as false; the read defaults to true, so a
        // missing extra fails the assertion.
        assertFalse(language.getBooleanExtra(LanguageActivity.EXTRA_BOOLEAN, true));
        activity.findViewById(R.id.tv_share_settings).performClick();
        assertEquals(SharingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aChangeReExpressesThePreviewLabelInTheNewMapLanguage() throws Exception {
        PreviewPictureActivity preview = start(PreviewPictureActivity.class, intent(PreviewPictureActivity.class)
                .putExtra(PreviewPictureActivity.PATH, photo(800, 600))
                .putExtra(PreviewPictureActivity.W3W_ADDRESS, address(LAT, LNG))
                .putExtra(PreviewPictureActivity.SCALE_FACTOR, ScaleFactor.RATIO_4_3));
        TextView title = preview.findViewById(R.id.titleLabel);
        TextView subtitle = preview.findViewById(R.id.subtitleLabel);
        // With the nearest-place option off, the subtitle starts empty.
        assertEquals("", subtitle.getText().toString());

        SettingsPrefManager prefManager = new SettingsPrefManager(preview);
        SharingConfiguration configuration = prefManager.getW3wSharing();
        // The map language and the place option are changed in storage, then settings is opened
        // and a result saying something changed is delivered back.
        configuration.setMapLanguageCode("de");
        prefManager.saveSharingConfiguration(configuration);
        new SettingsPrefs(preview).setShowCityLabel(true);
        preview.findViewById(R.id.settingsButton).performClick();
        Intent settings = nextStarted(preview);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(preview).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, true));

        // The title must become the German address for the same point, and the subtitle must show
        // the nearest place.
        assertEquals(com.elnevia.photos.android.sdk.W3wSdk.getInstance().reverseGeocode(LAT, LNG, "de"), title.getText().toString());
        assertEquals("London", subtitle.getText().toString());
    }

    @Test
    public void backFromSettingsLeavesALabelWithoutAnAddressAsItWas() throws Exception {
        // No address extra is passed, so the title starts empty.
        PreviewPictureActivity preview = start(PreviewPictureActivity.class, intent(PreviewPictureActivity.class)
                .putExtra(PreviewPictureActivity.PATH, photo(800, 600))
                .putExtra(PreviewPictureActivity.SCALE_FACTOR, ScaleFactor.RATIO_4_3));
        preview.findViewById(R.id.settingsButton).performClick();
        // The result intent carries no change flag, and the empty title must stay as it was.
        shadowOf(preview).receiveResult(nextStarted(preview), Activity.RESULT_OK, new Intent());

        assertEquals("", ((TextView) preview.findViewById(R.id.titleLabel)).getText().toString());
    }
}
