/*
 * Starts WebViewActivity with a URL template and uses Robolectric's ShadowWebView to check three
 * things: the locale is filled into the link, the progress view follows the page-started and
 * page-finished callbacks, and back presses step through web history before they finish the
 * activity.
 */
package com.elnevia.photos.android.webview;

import android.view.View;
import android.webkit.WebView;

import com.elnevia.photos.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

import static com.elnevia.photos.android.Host.intent;
import static com.elnevia.photos.android.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void webViewLoadsTheLinkWithTheLocaleShowsProgressAndGoesBackThroughHistory() {
        // The %s in the extra is expected to be replaced by Locale.getDefault(); an en_US default,
        // for example, gives "...terms?lang=en_US".
        WebViewActivity activity = start(WebViewActivity.class, intent(WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://elnevia.com/terms?lang=%s"));
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://elnevia.com/terms?lang=" + Locale.getDefault(), shadow.getLastLoadedUrl());

        View progress = activity.findViewById(R.id.progress);
        // The callbacks of the registered WebViewClient are called directly to drive the progress
        // view.
        shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        // While history exists, back must call goBack once and keep the activity open; once it is
        // gone, the same press finishes it.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
