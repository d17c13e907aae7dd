/*
 * Screen where the user picks which parts the share text contains, with a live preview. onCreate
 * reads coordinates from the intent, binds the views, and loads a SharingConfiguration from
 * SettingsPrefManager. It then mirrors the configuration onto switches and icons and renders the
 * preview through Sharing. Every toggle follows the same pattern: change the in-memory
 * configuration, save it through prefManager, and call displaySharingTextModel. Choosing another
 * language opens LanguageActivity for a result. On success, the configuration is reloaded from
 * preferences.
 */
package com.elnevia.sharingsettings.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.elnevia.sharingsettings.R;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.SettingsPrefManager;
import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.language.LanguageActivity;
import com.elnevia.sharingsettings.model.SharingConfiguration;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SharingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Matched in onActivityResult to recognise the return from LanguageActivity.
     */
    private static final int CODE_REQUEST = 2;
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    /**
     * Used only when the intent lacks the LATITUDE or LONGITUDE extra.
     */
    private static final double STANDARD_LATITUDE = 51.521251;
    private static final double STANDARD_LONGITUDE = -0.203586;
    private static final String TAG = SharingActivity.class.getSimpleName();
    private SwitchCompat mSwitchWeblink;
    private SwitchCompat mSwitch3Word;
    private SwitchCompat mSwitchLatLng;
    private SwitchCompat mSwitchShareLanguage;
    private SwitchCompat mSwitchAtW3w;
    private SwitchCompat mSwitchHashtagW3w;
    private View separatorAtW3w;
    private View separatorHashtagW3w;
    private LinearLayout mLlDegrees;
    private TextView mTvAnotherLanguage;
    private ImageView mIvDegreeWgs;
    private ImageView mIvDegreeMinSec;
    private ImageView mIvMin;
    private TextView mTvSharingTxt;
    // Intent Data
    private double mLatitude;
    private double mLongitude;

    /**
     * The single in-memory copy that all handlers mutate. It is replaced wholesale after a
     * successful language pick.
     */
    private SharingConfiguration sharingConfiguration;
    private SettingsPrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!getResources().getBoolean(R.bool.allow_rotate)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_sharing_settings);
        // Coordinates must be read before any preview is rendered. Views must exist before
        // setupSwitch and displaySharingTextModel touch them.
        getIntentData();
        initViews();
        // prefManager and sharingConfiguration must be set before setupSwitch. Its setChecked
        // calls fire onCheckedChanged whenever a switch's state changes, and that handler saves
        // and re-renders.
        prefManager = new SettingsPrefManager(this);
        sharingConfiguration = prefManager.getW3wSharing();
        setupSwitch();
        displaySharingTextModel();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure to record the screen name is only logged, so the screen still resumes.
        try {
            SettingsModule.getInstance().setSharingSettingsActivityScreenName(this);
        } catch (AnalyticsCallbackException e) {
            Log.d(TAG, "onResume: " + e.getMessage());
        }
    }

    /**
     * Get latitude, longitude from intent, or use default values
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // If there is no intent, both fields stay at 0.0 rather than the defaults.
        if (intent != null) {
            mLatitude = intent.getDoubleExtra(LATITUDE, STANDARD_LATITUDE);
            mLongitude = intent.getDoubleExtra(LONGITUDE, STANDARD_LONGITUDE);
        }
    }

    private void initViews() {

        mSwitchWeblink = findViewById(R.id.switch_weblink);
        mSwitchWeblink.setOnCheckedChangeListener(this);
        mSwitch3Word = findViewById(R.id.switch_3_words);
        mSwitch3Word.setOnCheckedChangeListener(this);
        mSwitchLatLng = findViewById(R.id.switch_gps_lat_lng);
        mSwitchLatLng.setOnCheckedChangeListener(this);
        mSwitchShareLanguage = findViewById(R.id.switch_another_language);
        mSwitchShareLanguage.setOnCheckedChangeListener(this);
        // This switch has both listeners. A tap first toggles it, firing onCheckedChanged, and
        // then runs onClick, which reads the flag already updated.
        mSwitchShareLanguage.setOnClickListener(this);
        mTvAnotherLanguage = findViewById(R.id.switch_another_language_text);
        mSwitchAtW3w = findViewById(R.id.switch_at_elnevia);
        mSwitchAtW3w.setOnCheckedChangeListener(this);
        mSwitchHashtagW3w = findViewById(R.id.switch_hashtag_elnevia);
        mSwitchHashtagW3w.setOnCheckedChangeListener(this);
        separatorAtW3w = findViewById(R.id.at_elnevia_separator);
        separatorHashtagW3w = findViewById(R.id.hashtag_elnevia_separator);

        findViewById(R.id.rl_degree_wgs).setOnClickListener(this);
        findViewById(R.id.rl_degree_min_sec).setOnClickListener(this);
        findViewById(R.id.rl_degree_min).setOnClickListener(this);

        mIvDegreeWgs = findViewById(R.id.iv_decimal_wgs);
        mIvDegreeMinSec = findViewById(R.id.iv_degree_min_sec);
        mIvMin = findViewById(R.id.iv_degree_min);
        mLlDegrees = findViewById(R.id.ll_location);
        mTvSharingTxt = findViewById(R.id.tv_sharing_text);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.sharing));
        // The two extra switches and their separators are shown only in this mode. Sharing checks
        // the same SettingsModule flag before adding their lines.
        if (SettingsModule.getInstance().isExtraSettingsVisible()) {
            setExtraSettingsVisible();
        }
        if (SettingsModule.getInstance().isToolbarLight()) {
            RelativeLayout toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundResource(R.color.white);
            // A text colour of 0 is treated as unset and falls back to the dark blue resource.
            toolbarTitle.setTextColor(SettingsModule.getInstance().getToolbarTextColor() != 0 ? SettingsModule.getInstance().getToolbarTextColor() : ContextCompat.getColor(this, R.color.colorBlueDark));
        }
    }

    private void setExtraSettingsVisible() {
        mSwitchAtW3w.setVisibility(View.VISIBLE);
        mSwitchHashtagW3w.setVisibility(View.VISIBLE);
        separatorAtW3w.setVisibility(View.VISIBLE);
        separatorHashtagW3w.setVisibility(View.VISIBLE);
    }

    /**
     * Also called after the lat/lng toggle to refresh the degree icons. setChecked fires listeners
     * only for switches whose state actually changes.
     */
    private void setupSwitch() {
        mSwitchWeblink.setChecked(sharingConfiguration.isWeblinkChecked());
        mSwitch3Word.setChecked(sharingConfiguration.is3WordsChecked());
        mSwitchLatLng.setChecked(sharingConfiguration.isLatLngChecked());
        setCheckedUncheckedImageResource(mIvDegreeWgs, sharingConfiguration.isDegreesWgsChecked());
        setCheckedUncheckedImageResource(mIvDegreeMinSec, sharingConfiguration.isDegreeMinSecChecked());
        setCheckedUncheckedImageResource(mIvMin, sharingConfiguration.isDegreeMinChecked());
        mSwitchShareLanguage.setChecked(sharingConfiguration.isAnotherLanguageChecked());

        if (sharingConfiguration.isAnotherLanguageChecked()) {
            setupAnotherLanguageText();
        }
        mSwitchAtW3w.setChecked(sharingConfiguration.isAtW3wChecked());
        mSwitchHashtagW3w.setChecked(sharingConfiguration.isHashtagW3wChecked());
    }

    private void setupAnotherLanguageText() {
        String code = sharingConfiguration.getSharingLanguageCode();
        mTvAnotherLanguage.setVisibility(View.VISIBLE);
        // The code is shown as a language name in the device's default locale; for example, "fr"
        // appears as "French" on an English device.
        mTvAnotherLanguage.setText(new Locale(code).getDisplayName());
    }

    @Override
    public void onClick(View view) {
        // Resource ids are not constant in a library module, so no switch here
        int id = view.getId();
        if (id == R.id.rl_degree_wgs) {
            sharingConfiguration.setDegreesWgsChecked(!sharingConfiguration.isDegreesWgsChecked());
            setCheckedUncheckedImageResource(mIvDegreeWgs, sharingConfiguration.isDegreesWgsChecked());
            displaySharingTextModel();
            // Each degree row is independent, so several formats can be enabled at once. Sharing
            // then outputs them in a fixed order.
            prefManager.saveSharingConfiguration(sharingConfiguration);
        } else if (id == R.id.rl_degree_min_sec) {
            sharingConfiguration.setDegreeMinSecChecked(!sharingConfiguration.isDegreeMinSecChecked());
            setCheckedUncheckedImageResource(mIvDegreeMinSec, sharingConfiguration.isDegreeMinSecChecked());
            displaySharingTextModel();
            prefManager.saveSharingConfiguration(sharingConfiguration);
        } else if (id == R.id.rl_degree_min) {
            sharingConfiguration.setDegreeMinChecked(!sharingConfiguration.isDegreeMinChecked());
            setCheckedUncheckedImageResource(mIvMin, sharingConfiguration.isDegreeMinChecked());
            displaySharingTextModel();
            prefManager.saveSharingConfiguration(sharingConfiguration);
        } else if (id == R.id.switch_another_language) {
            // Turning the switch on opens the picker. The flag was already set and saved by
            // onCheckedChanged.
            if (sharingConfiguration.isAnotherLanguageChecked()) {
                startActivityForResult(new Intent(this, LanguageActivity.class).putExtra(LanguageActivity.EXTRA_BOOLEAN, true), CODE_REQUEST);
            } else {
                // Copying the map code makes the two geocodes in Sharing equal, so the
                // second-language lines disappear from the preview.
                sharingConfiguration.setSharingLanguageCode(sharingConfiguration.getMapLanguageCode());
                prefManager.saveSharingConfiguration(sharingConfiguration);
                mTvAnotherLanguage.setVisibility(View.GONE);
                displaySharingTextModel();
            }
        }
    }

    private void setCheckedUncheckedImageResource(ImageView imageView, boolean isChecked) {
        imageView.setImageResource(isChecked ? R.drawable.ic_checked : R.drawable.ic_unchecked);
    }

    /**
     * Call model to display and update Text
     */
    private void displaySharingTextModel() {
        Sharing model = new Sharing();
        LatLng mapCenter = new LatLng(mLatitude, mLongitude);
        String text = model.getShareText(this, mapCenter, sharingConfiguration);
        mTvSharingTxt.setText(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        // At least one of link and words stays enabled. For example, switching the link off while
        // words are off forces words back on.
        if (id == R.id.switch_weblink) {
            sharingConfiguration.setWeblinkChecked(isChecked);
            if (!isChecked && !sharingConfiguration.is3WordsChecked()) {
                sharingConfiguration.setIs3WordsChecked(true);
                // This setChecked re-enters onCheckedChanged for the words switch, which saves and
                // renders once more.
                mSwitch3Word.setChecked(true);
            }
            prefManager.saveSharingConfiguration(sharingConfiguration);
            displaySharingTextModel();
        } else if (id == R.id.switch_3_words) {
            sharingConfiguration.setIs3WordsChecked(isChecked);
            if (!isChecked && !sharingConfiguration.isWeblinkChecked()) {
                sharingConfiguration.setWeblinkChecked(true);
                mSwitchWeblink.setChecked(true);
            }
            prefManager.saveSharingConfiguration(sharingConfiguration);
            displaySharingTextModel();
        } else if (id == R.id.switch_gps_lat_lng) {
            sharingConfiguration.setLatLngChecked(isChecked);
            // Decimal degrees are reset to enabled on every lat/lng toggle. Turning it off also
            // clears the other two formats, so re-enabling starts with decimal only.
            sharingConfiguration.setDegreesWgsChecked(true);
            mLlDegrees.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (!isChecked) {
                sharingConfiguration.setDegreeMinSecChecked(false);
                sharingConfiguration.setDegreeMinChecked(false);
            }
            setupSwitch();
            prefManager.saveSharingConfiguration(sharingConfiguration);
            displaySharingTextModel();
        } else if (id == R.id.switch_another_language) {
            sharingConfiguration.setAnotherLanguageChecked(isChecked);
            prefManager.saveSharingConfiguration(sharingConfiguration);
            displaySharingTextModel();
        } else if (id == R.id.switch_at_elnevia) {
            sharingConfiguration.setAtW3wChecked(isChecked);
            prefManager.saveSharingConfiguration(sharingConfiguration);
            displaySharingTextModel();
        } else if (id == R.id.switch_hashtag_elnevia) {
            sharingConfiguration.setHashtagW3wChecked(isChecked);
            prefManager.saveSharingConfiguration(sharingConfiguration);
            displaySharingTextModel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK, the configuration is reloaded from storage, so the sharing language
            // code shown comes from preferences, not from the old in-memory copy.
            case CODE_REQUEST:
                if (resultCode == RESULT_OK) {
                    sharingConfiguration = prefManager.getW3wSharing();
                    setupAnotherLanguageText();
                    displaySharingTextModel();
                } else {
                    // Unchecking fires onCheckedChanged, which clears and saves the flag. onClick
                    // does not run, so the sharing language code is left as it was.
                    mSwitchShareLanguage.setChecked(false);
                }
                break;
        }
    }
}
