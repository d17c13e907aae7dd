/*
 * Opens a WebView on a URL passed in the launching Intent, with JavaScript enabled and a progress
 * view shown during page loads. Back steps through the page history before leaving the activity,
 * and the WebView is paused and resumed with the activity.
 */
package com.elnevia.photos.android.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elnevia.photos.android.R;

import java.util.Locale;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra key for the URL string.
     */
    public static final String EXTRA_URL = "EXTRA_URL";

    private String mUrl;

    private WebView mWebAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        getIntentData();

        initViews();
        setupWebView();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // mUrl stays null when the extra is absent.
            mUrl = getIntent().getStringExtra(EXTRA_URL);
        }
    }

    private void initViews() {
        mWebAbout = findViewById(R.id.web_view);
    }

    private void setupWebView() {
        // mUrl is used as a format string with the default Locale as its argument, so a %s in it
        // becomes the locale's text, for example ending /%s becomes /en_GB; mUrl must be non-null.
        mWebAbout.loadUrl(String.format(mUrl, Locale.getDefault()));
        WebSettings webSettings = mWebAbout.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebAbout.setWebViewClient(new CallbackWebView(findViewById(R.id.progress)));
    }

    @Override
    public void onBackPressed() {
        // Goes back within the WebView history while it has any, and only then closes the
        // activity.
        if(mWebAbout.canGoBack()) {
            mWebAbout.goBack();
        }
         else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity so its page processing follows the activity
        // lifecycle.
        mWebAbout.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebAbout.onResume();
    }
}
