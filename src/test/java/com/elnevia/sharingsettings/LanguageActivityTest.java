/*
 * Drives LanguageActivity in its two modes, which the EXTRA_BOOLEAN extra picks. With false it is
 * the map-language picker: a tap stores the language at once and back returns RESULT_OK. With true
 * it shows a Done control and stores the sharing language only when Done is tapped. Rows are found
 * by their language's display name, and their check state is read from the drawable resource their
 * icon was created from.
 */
package com.elnevia.sharingsettings;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.utils.settingsmodule.SettingsModuleUtils;
import com.elnevia.sharingsettings.language.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static com.elnevia.photos.android.Host.idle;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * Runs setupSharingSettingsActivity before each start so every test begins from the same
     * module setup; sharing true opens sharing mode.
     */
    private static LanguageActivity open(boolean sharing) {
        SettingsModuleUtils.getInstance().setupSharingSettingsActivity();
        return start(LanguageActivity.class, intent(LanguageActivity.class).putExtra(LanguageActivity.EXTRA_BOOLEAN, sharing));
    }

    /**
     * Matches rows by the language's display name in the default locale, so "de" gives "German"
     * under an English default. Only rows present as children of the RecyclerView are searched,
     * and a missing row fails with AssertionError.
     */
    private static View row(LanguageActivity activity, String code) {
        RecyclerView list = activity.findViewById(R.id.recycler_sharing_language);
        String name = new Locale(code).getDisplayLanguage();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView language = list.getChildAt(i).findViewById(R.id.item_language);
            if (name.equals(language.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row for " + code);
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id the check icon's drawable was
     * created from, so the test can compare it with ic_checked or ic_unchecked.
     */
    private static int checkIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.item_checked)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mapModeListsTheSdkLanguagesAndATapSetsAndStoresTheLanguage() {
        LanguageActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_sharing_language);
        // Map mode is expected to list three languages and to hide the Done control.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_done).getVisibility());

        assertEquals(R.drawable.ic_checked, checkIcon(row(activity, "en")));
        // After the click and idle(), de must be stored as the map language, and the icons must
        // swap so that de is checked and en unchecked.
        row(activity, "de").performClick();
        idle();
        assertEquals("de", SettingsModule.getInstance().getMapLanguage(activity));
        assertEquals(R.drawable.ic_checked, checkIcon(row(activity, "de")));
        assertEquals(R.drawable.ic_unchecked, checkIcon(row(activity, "en")));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sharingModeStoresTheSelectedLanguageOnDone() {
        LanguageActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_done).getVisibility());
        // Tapping fr on its own must not store it; the stored sharing language changes only after
        // Done.
        row(activity, "fr").performClick();
        SettingsPrefManager prefManager = new SettingsPrefManager(RuntimeEnvironment.getApplication());
        assertNotEquals("fr", prefManager.getW3wSharing().getSharingLanguageCode());

        activity.findViewById(R.id.tv_done).performClick();
        assertEquals("fr", prefManager.getW3wSharing().getSharingLanguageCode());
        // The map language stays en, so Done changes only the sharing language.
        assertEquals("en", prefManager.getW3wSharing().getMapLanguageCode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
