/*
 * Walks from SettingsActivity into SharingActivity and checks that each switch tapped there is
 * stored and reflected in the preview text at once. The intent each click sends is read with
 * nextStarted and then started by hand, and the last step checks that the another-language switch
 * opens LanguageActivity in sharing mode.
 */
package com.elnevia.sharingsettings;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.settings.SettingsActivity;
import com.elnevia.sharingsettings.language.LanguageActivity;
import com.elnevia.sharingsettings.model.SharingConfiguration;
import com.elnevia.sharingsettings.sharing.SharingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elnevia.photos.android.Host.address;
import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.nextStarted;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharingSettingsActivityTest {

    @Test
    public void eachChangeIsStoredAndThePreviewTextRedrawn() {
        SettingsActivity settings = start(SettingsActivity.class, intent(SettingsActivity.class));
        settings.findViewById(R.id.tv_share_settings).performClick();
        Intent opened = nextStarted(settings);
        assertEquals(SharingActivity.class.getName(), opened.getComponent().getClassName());
        SharingActivity activity = start(SharingActivity.class, opened);

        TextView text = activity.findViewById(R.id.tv_sharing_text);
        // With the default configuration the preview holds only the web link line for this point.
        String words = address(51.521251, -0.203586);
        assertEquals("http://w3w.co/" + words + "\n", text.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switch_at_elnevia).getVisibility());

        // 3 words on and weblink off swaps the link for the /// line. With both then off, the link
        // comes back, and weblink is stored as on, as checked below.
        activity.findViewById(R.id.switch_3_words).performClick();
        activity.findViewById(R.id.switch_weblink).performClick();
        assertEquals("///" + words + "\n", text.getText().toString());
        activity.findViewById(R.id.switch_3_words).performClick();
        assertEquals("http://w3w.co/" + words + "\n", text.getText().toString());

        // Turning lat/lng on shows the row that holds the coordinate formats.
        activity.findViewById(R.id.switch_gps_lat_lng).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_location).getVisibility());
        activity.findViewById(R.id.rl_degree_min_sec).performClick();
        activity.findViewById(R.id.switch_hashtag_elnevia).performClick();
        // Degrees-minutes-seconds for 51.521251: 0.521251*60 = 31.27506 minutes and 0.27506*60 =
        // 16.5036 seconds. The longitude gives 0.203586*60 = 12.21516 and 0.21516*60 = 12.9096,
        // with W because it is negative.
        assertEquals("http://w3w.co/" + words + "\n51.521251 -0.203586\nN 51°31'16.5036\" W 0°12'12.9096\"\n#elnevia",
                text.getText().toString());

        // A fresh SettingsPrefManager reads back what the switches stored, which shows each tap
        // was saved at once.
        SharingConfiguration stored = new SettingsPrefManager(activity).getW3wSharing();
        assertTrue(stored.isWeblinkChecked() && !stored.is3WordsChecked() && stored.isLatLngChecked());
        assertTrue(stored.isDegreeMinSecChecked() && stored.isHashtagW3wChecked() && !stored.isAtW3wChecked());

        activity.findViewById(R.id.switch_another_language).performClick();
        Intent language = nextStarted(activity);
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        // The extra must be true so that LanguageActivity opens in sharing mode.
        assertTrue(language.getBooleanExtra(LanguageActivity.EXTRA_BOOLEAN, false));
    }
}
