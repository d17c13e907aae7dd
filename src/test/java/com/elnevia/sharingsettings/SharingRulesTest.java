/*
 * Tests the sharing rules that need no screen: how SettingsPrefManager stores and reads a
 * SharingConfiguration, how Sharing builds the share text from one, and the order in which
 * SettingsModule checks its providers. SettingsModule is a singleton shared across tests, so
 * restore() resets it after each one.
 */
package com.elnevia.sharingsettings;

import android.content.Context;

import com.elnevia.photos.android.utils.settingsmodule.SettingsModuleUtils;
import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.exceptions.LanguageProviderException;
import com.elnevia.sharingsettings.exceptions.ThreeWordAddressProviderException;
import com.elnevia.sharingsettings.model.SharingConfiguration;
import com.elnevia.sharingsettings.sharing.Sharing;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elnevia.photos.android.Host.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SharingRulesTest {
    /**
     * Robolectric's application context, used both for the preferences and for building share
     * text.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test so that the null providers and the visible extra settings set here do
     * not leak into other tests through the singleton.
     */
    @After
    public void restore() {
        SettingsModuleUtils.getInstance().setupSharingSettingsActivity();
        SettingsModule.getInstance().setExtraSettingsVisible(false);
    }

    @Test
    public void configurationIsStoredAsNineFlagsAndReadBackWithLanguageFallbacks() {
        SettingsModuleUtils.getInstance().setupSharingSettingsActivity();
        SettingsPrefManager prefManager = new SettingsPrefManager(context);
        // After setup the stored defaults are weblink on, the other main sections off, and en for
        // both languages.
        SharingConfiguration stored = prefManager.getW3wSharing();
        assertTrue(stored.isWeblinkChecked());
        assertFalse(stored.is3WordsChecked() || stored.isLatLngChecked() || stored.isHashtagW3wChecked());
        assertEquals("en", stored.getMapLanguageCode());
        assertEquals("en", stored.getSharingLanguageCode());

        // Flags are colon-separated, and the three checks below come from the fourth, seventh and
        // eighth of them. The two codes after the string are read back as sharing language de and
        // map language fr.
        SharingConfiguration configuration = new SharingConfiguration("0:1:0:1:1:1:1:1:0", "de", "fr");
        assertTrue(configuration.isDegreesWgsChecked() && configuration.isAnotherLanguageChecked() && configuration.isAtW3wChecked());
        // The check is made on a fresh read after the save, not on the saved object, so the
        // preference round trip is what gets tested.
        prefManager.saveSharingConfiguration(configuration);
        SharingConfiguration read = prefManager.getW3wSharing();
        // With lat/lng off its three formats are stored off.
        assertFalse(read.isDegreesWgsChecked() || read.isDegreeMinSecChecked() || read.isDegreeMinChecked());
        assertTrue(read.is3WordsChecked() && read.isAnotherLanguageChecked() && read.isAtW3wChecked());
        assertFalse(read.isWeblinkChecked() || read.isHashtagW3wChecked());
        assertEquals("de", read.getSharingLanguageCode());
        assertEquals("fr", read.getMapLanguageCode());
    }

    @Test
    public void shareTextHasItsSectionsInOrderAndOnlyWhenTheirSwitchesAllow() {
        SettingsModuleUtils.getInstance().setupSharingSettingsActivity();
        // A southern, eastern point, so the degree formats start with S and E.
        LatLng south = new LatLng(-33.8688, 151.2093);
        String english = address(south.latitude, south.longitude);
        // The second address comes straight from the SDK in de, the sharing language of the
        // configurations below.
        String german = com.elnevia.photos.android.sdk.W3wSdk.getInstance().reverseGeocode(south.latitude, south.longitude, "de");
        Sharing sharing = new Sharing();

        SharingConfiguration all = new SharingConfiguration("1:1:1:1:1:1:1:1:1", "de", "en");
        // Expected order: the web links for both languages, the /// addresses for both, then
        // decimal degrees, degrees-minutes-seconds and degrees-minutes. For 33.8688: 0.8688*60 =
        // 52.128 minutes and 0.128*60 = 7.68 seconds, which gives S 33°52'7.68" and S 33°52.128'.
        assertEquals("http://w3w.co/" + english + "\nhttp://w3w.co/" + german + "\n///" + english + "\n///" + german + "\n"
                        + "-33.8688 151.2093\nS 33°52'7.68\" E 151°12'33.48\"\nS 33°52.128' E 151°12.558'",
                sharing.getShareText(context, south, all));
        // The @ and # lines appear only while extra settings are visible, so the same
        // configuration now ends with them.
        SettingsModule.getInstance().setExtraSettingsVisible(true);
        assertTrue(sharing.getShareText(context, south, all).endsWith("\n@elnevia\n#elnevia"));

        // Lat/lng on with only the degrees-minutes-seconds format gives that single line after the
        // address, with no decimal line.
        SharingConfiguration secondsWithoutDecimal = new SharingConfiguration("0:1:1:0:1:0:0:0:0", "en", "en");
        assertEquals("///" + english + "\nS 33°52'7.68\" E 151°12'33.48\"", sharing.getShareText(context, south, secondsWithoutDecimal));

        // Coordinate formats switched on while lat/lng is off add nothing, and the address line
        // keeps its trailing newline.
        SharingConfiguration formatsWithoutLatLng = new SharingConfiguration("0:1:0:1:1:1:0:0:0", "en", "en");
        assertEquals("///" + english + "\n", sharing.getShareText(context, south, formatsWithoutLatLng));
    }

    @Test
    public void moduleChecksItsProvidersInOrder() throws Exception {
        SettingsModule module = SettingsModule.getInstance();
        // All three providers are cleared so each required one can be seen failing in turn.
        module.setLanguageProvider(null);
        module.setAnalyticsCallback(null);
        module.setThreeWordAddressProvider(null);
        // With no address provider, reverseGeocode gives null instead of throwing.
        assertNull(module.reverseGeocode(0, 0, "en"));
        try {
            module.startSharingSettingsActivity(context);
            fail();
        } catch (LanguageProviderException expected) {
            // the language provider is checked first
        }
        // The language screen then starts and the sharing screen fails only for lack of an address
        // provider. This shows setupLanguageActivity sets the language provider and the analytics
        // callback but not the address provider.
        SettingsModuleUtils.getInstance().setupLanguageActivity();
        module.startLanguageActivity(context, false);
        try {
            module.startSharingSettingsActivity(context);
            fail();
        } catch (ThreeWordAddressProviderException expected) {
            // the language screen needs no address provider, the sharing screen does
        }
        try {
            module.getSharingText(new LatLng(0, 0), context);
            fail();
        } catch (ThreeWordAddressProviderException expected) {
            // no text without an address provider
        }
        // With only the analytics callback cleared, the language screen fails again, this time
        // with AnalyticsCallbackException.
        module.setAnalyticsCallback(null);
        try {
            module.startLanguageActivity(context, false);
            fail();
        } catch (AnalyticsCallbackException expected) {
            // the analytics callback is needed too
        }
    }
}
