/*
 * A settings screen with three switches that store booleans through SettingsPrefs. It also has
 * rows that open web pages in WebViewActivity, open deeplinks in other apps, share a store link,
 * or launch the language and sharing screens of SettingsModule. Any switch change, or a launch of
 * a SettingsModule screen, sets a flag. When the user presses back, the flag is returned as the
 * activity result so the caller can tell whether something may have changed.
 */
package com.elnevia.photos.android.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.elnevia.photos.android.R;
import com.elnevia.photos.android.utils.settingsmodule.SettingsModuleUtils;
import com.elnevia.photos.android.webview.WebViewActivity;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.exceptions.LanguageProviderException;
import com.elnevia.sharingsettings.exceptions.ThreeWordAddressProviderException;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    private SwitchCompat switchShowNearestPlace;
    private SwitchCompat switchSaveOriginalPhoto;
    private SwitchCompat switchSaveLabeledPhoto;
    /**
     * Starts false on every new instance. Once set to true it is never cleared, and onBackPressed
     * reports it.
     */
    private boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        // This runs after setListeners, so a switch whose checked state changes here fires
        // onCheckedChanged. That sets isChanged and writes the same value back.
        setSwitchesState();
    }

    private void initViews() {
        switchShowNearestPlace = findViewById(R.id.switch_nearest_place);
        switchSaveOriginalPhoto = findViewById(R.id.switch_save_original_photo);
        switchSaveLabeledPhoto = findViewById(R.id.switch_save_labeled_photo);
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.tv_language).setOnClickListener(this);
        findViewById(R.id.tv_share_settings).setOnClickListener(this);
        findViewById(R.id.tv_rate_app).setOnClickListener(this);
        findViewById(R.id.tv_share_app).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_visit_elnevia).setOnClickListener(this);
        findViewById(R.id.tv_terms_and_conditions).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.manufacturer_open).setOnClickListener(this);
        findViewById(R.id.manufacturer).setOnClickListener(this);
        switchShowNearestPlace.setOnCheckedChangeListener(this);
        switchSaveOriginalPhoto.setOnCheckedChangeListener(this);
        switchSaveLabeledPhoto.setOnCheckedChangeListener(this);
    }

    private void setSwitchesState() {
        // Each construction replaces the static SharedPreferences held by SettingsPrefs. The
        // object is only used for these three reads.
        SettingsPrefs settingsPrefs = new SettingsPrefs(this);
        switchShowNearestPlace.setChecked(settingsPrefs.getShowNearestPlace());
        switchSaveOriginalPhoto.setChecked(settingsPrefs.getSaveOriginalPhoto());
        switchSaveLabeledPhoto.setChecked(settingsPrefs.getSaveLabeledPhoto());
    }

    @Override
    public void onClick(View view) {
        // Clicks on ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.tv_visit_elnevia:
                openLink(getString(R.string.elnevia_website));
                break;
            case R.id.tv_rate_app:
                openDeeplink(getString(R.string.elnevia_photos_deeplink));
                break;
            case R.id.manufacturer_open:
            case R.id.manufacturer:
                openDeeplink(getString(R.string.elnevia_deeplink));
                break;
            case R.id.tv_terms_and_conditions:
                openLink(getString(R.string.terms_and_conditions_link));
                break;
            case R.id.tv_privacy_policy:
                openLink(getString(R.string.privacy_policy_link));
                break;
            case R.id.tv_feedback:
                openLink(getString(R.string.feedback_link));
                break;
            case R.id.tv_share_app:
                shareWithFriends();
                break;
            case R.id.tv_share_settings:
                // Changes made in the external sharing screen cannot be seen from here, so
                // launching it counts as a change.
                isChanged = true;
                startShareSettingsActivity();
                break;
            case R.id.tv_language:
                // The same applies to the language screen: opening it counts as a change, whatever
                // the user picks there.
                isChanged = true;
                startLanguageActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller reads whether settings may have changed from EXTRA_RETURN_RESULT. setResult
        // must run before super.onBackPressed finishes the activity.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, isChanged);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switch_nearest_place:
                isChanged = true;
                // setShowCityLabel writes the same key that getShowNearestPlace reads, so this
                // switch round-trips correctly.
                new SettingsPrefs(this).setShowCityLabel(b);
                break;
            case R.id.switch_save_original_photo:
                isChanged = true;
                new SettingsPrefs(this).setSaveOriginalPhoto(b);
                break;
            case R.id.switch_save_labeled_photo:
                isChanged = true;
                new SettingsPrefs(this).setSaveLabeledPhoto(b);
                break;
        }
    }

    private void startShareSettingsActivity() {
        // The SettingsModuleUtils setup runs before any SettingsModule call. If
        // startSharingSettingsActivity throws one of the caught exceptions, the user gets a toast
        // instead of a new screen.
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
    }

    private void startLanguageActivity() {
        // Same setup-then-launch order as the sharing screen, without the extra-settings flag.
        SettingsModuleUtils.getInstance().setupLanguageActivity();
        try {
            SettingsModule.getInstance().setToolbarLight(true);
            SettingsModule.getInstance().setToolbarTextColor(ContextCompat.getColor(this, R.color.colorBlueDarkText));
            SettingsModule.getInstance().startLanguageActivity(this, false);
        } catch (LanguageProviderException | AnalyticsCallbackException e) {
            Log.d(TAG, "StartLanguageActivity: " + e.getMessage());
            Toast.makeText(this, "Could not open activity.", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareWithFriends() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.elnevia_photos_store_link));
        // The chooser lets the user pick any app that accepts plain text, and it does this every
        // time rather than using a default app.
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
    }

    private void openDeeplink(String deeplink) {
        // Needs an installed app that handles this URI; without one, the user is told.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Could not open activity.", Toast.LENGTH_SHORT).show();
        }
    }

    private void openLink(String link) {
        // Web links open inside the app.
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, link));
    }
}
