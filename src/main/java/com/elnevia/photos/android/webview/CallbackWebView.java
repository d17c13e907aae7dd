/*
 * Shows a progress view while the WebView loads a page and hides it when loading finishes.
 */
package com.elnevia.photos.android.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CallbackWebView extends WebViewClient {

    private View mProgressIndicator;

    public CallbackWebView(View mProgressIndicator) {
        this.mProgressIndicator = mProgressIndicator;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A null view is allowed, so the client works with layouts that have no progress view.
        if (mProgressIndicator != null) {
            mProgressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressIndicator != null) {
            // GONE also releases the space the indicator took in the layout.
            mProgressIndicator.setVisibility(View.GONE);
        }
    }

}
