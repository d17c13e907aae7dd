/*
 * Shows a list of languages and lets the user pick one, in one of two modes chosen by a boolean
 * intent extra. In sharing mode the title changes and a Done button appears; the adapter only
 * hands the tapped code back through onLanguageSelected, and Done writes it into the stored
 * SharingConfiguration. Back in this mode returns RESULT_CANCELED. In map mode the adapter applies
 * each tap itself through SettingsModule, the screen name is reported on every resume, and back
 * returns RESULT_OK. onCreate reads the intent before building views and the adapter, since both
 * depend on the mode flag.
 */
package com.elnevia.sharingsettings.language;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevia.sharingsettings.R;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.SettingsPrefManager;
import com.elnevia.sharingsettings.exceptions.AnalyticsCallbackException;
import com.elnevia.sharingsettings.exceptions.LanguageProviderException;
import com.elnevia.sharingsettings.model.Language;
import com.elnevia.sharingsettings.model.SharingConfiguration;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LanguageActivity extends AppCompatActivity implements View.OnClickListener, LanguageAdapter.OnSharingLanguageSelected {

    /**
     * Intent extra key: true selects sharing mode; a missing extra reads as false, which is map
     * mode.
     */
    public final static String EXTRA_BOOLEAN = "LanguageActivity.EXTRA_BOOLEAN";
    private static final String TAG = LanguageActivity.class.getSimpleName();
    // Declare Variables
    private RecyclerView mRecyclerLanguage;
    private boolean isSharingLanguage;
    private RelativeLayout toolbar;
    private TextView activityLabel;
    private TextView doneButton;
    /**
     * Code last tapped in sharing mode; it stays null until a row is tapped, so Done with no tap
     * saves nothing.
     */
    private String mLanguageCode;
    private SettingsPrefManager prefManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait unless the allow_rotate resource is true.
        if (!getResources().getBoolean(R.bool.allow_rotate)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_language);

        // Created before setupAdapter, which hands the same manager to the adapter.
        prefManager = new SettingsPrefManager(this);

        // Must run before initViews and setupAdapter: both read isSharingLanguage, and calling
        // them earlier would always build the map-mode screen.
        getIntentData();

        initViews();

        setupAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only map mode reports a screen name; an analytics failure is logged and the screen
        // carries on.
        if (!isSharingLanguage) {
            try {
                SettingsModule.getInstance().setLanguageActivityScreenName(this);
            } catch (AnalyticsCallbackException e) {
                Log.d(TAG, "onResume: " + e.getMessage());
            }
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        activityLabel = findViewById(R.id.tv_title);
        doneButton = findViewById(R.id.tv_done);
        doneButton.setOnClickListener(this);

        mRecyclerLanguage = findViewById(R.id.recycler_sharing_language);


        if (isSharingLanguage) setSharingLanguageScreen();

        // With a light toolbar the background turns white and the text uses the module's color,
        // where 0 means unset; for example a module color of 0 falls back to colorBlueDark for
        // both the title and Done.
        if (SettingsModule.getInstance().isToolbarLight()) {
            toolbar.setBackgroundResource(R.color.white);

            int toolbarTextColor = SettingsModule.getInstance().getToolbarTextColor() != 0 ?
                    SettingsModule.getInstance().getToolbarTextColor() :
                    ContextCompat.getColor(this, R.color.colorBlueDark);

            activityLabel.setTextColor(toolbarTextColor);
            doneButton.setTextColor(toolbarTextColor);
        }
    }

    private void setSharingLanguageScreen() {
        activityLabel.setText(getString(R.string.sharing_language));
        doneButton.setVisibility(View.VISIBLE);
    }

    private void getIntentData() {
        // With no intent the flag keeps its default of false, so the screen opens in map mode.
        if (getIntent() != null) {
            isSharingLanguage = getIntent().getBooleanExtra(EXTRA_BOOLEAN, false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_done) {
            // A null or empty code skips the save, but the activity still finishes with RESULT_OK.
            if (!TextUtils.isEmpty(mLanguageCode)) {
                // Reads the stored configuration, changes only the sharing language and saves it
                // back, so the other sharing flags and the map language are kept.
                SharingConfiguration sharingConfiguration = prefManager.getW3wSharing();
                sharingConfiguration.setSharingLanguageCode(mLanguageCode);
                prefManager.saveSharingConfiguration(sharingConfiguration);
            }

            Intent returnIntentDone = new Intent();
            setResult(RESULT_OK, returnIntentDone);
            finish();
        }
    }

    private void setupAdapter() {
        ArrayList<Language> languages = new ArrayList<>();
        // If the provider fails, the error is logged and the adapter gets an empty list, so the
        // screen shows no rows.
        try {
            languages.addAll(SettingsModule.getInstance().getMapLanguages());
        } catch (LanguageProviderException e) {
            Log.d(TAG, "setupAdapter: " + e.getMessage());
        }
        LanguageAdapter languageAdapter = new LanguageAdapter(
                languages,
                isSharingLanguage,
                this,
                prefManager);
        mRecyclerLanguage.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerLanguage.setHasFixedSize(true);
        mRecyclerLanguage.setAdapter(languageAdapter);

    }

    @Override
    public void onLanguageSelected(String languageCode) {
        // Only reached in sharing mode, because the adapter calls the listener there and nowhere
        // else.
        mLanguageCode = languageCode;
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Map-mode taps have already been applied, so leaving reports OK; in sharing mode back
        // discards the held selection and reports CANCELED.
        if (!isSharingLanguage) {
            intent = new Intent();
            setResult(RESULT_OK, intent);
        } else {
            intent = new Intent();
            setResult(RESULT_CANCELED, intent);
        }
        super.onBackPressed();
    }

}
