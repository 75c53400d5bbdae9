/*
 * Holds the arguments of one deferred call and makes that call when run. Depending on kind, the
 * call is a posted task on MainActivity or reportReceivedError on one of two WebView client
 * implementations. The two constructors fill the same fields with different meanings. For the
 * web-client kinds, subject holds the WebView. For the activity kind, subject holds a fourth
 * string. run casts target and subject back to the types the kind implies.
 */
package com.dorralin.wu;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

public final class DelegatingRunnable implements Runnable {

    // 0 calls into MainActivity, 1 into WebViewClientCompatImpl, any other value into WebViewClientImpl.
    public final int kind;

    public final Object target;

    /**
     * Holds a WebView for kinds 1 and above, and a String for kind 0.
     */
    public final Object subject;
    public final int number;
    public final String firstText;
    public final String secondText;

    /**
     * Kind should be non-zero here, since kind 0 makes run cast the client to MainActivity.
     */
    public DelegatingRunnable(WebViewClient client, WebView view, int number, String firstText, String secondText, int kind) {
        this.kind = kind;
        this.target = client;
        this.subject = view;
        this.number = number;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Always kind 0. The string subject is stored as Object and cast back to String in run.
     */
    public DelegatingRunnable(MainActivity activity, String firstText, int number, String secondText, String subject) {
        this.kind = 0;
        this.target = activity;
        this.firstText = firstText;
        this.number = number;
        this.secondText = secondText;
        this.subject = subject;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.runPostedTask((MainActivity) this.target, this.firstText, this.number, this.secondText, (String) this.subject);
                return;
            case 1:
                WebViewClientProxyApi.WebViewClientCompatImpl.reportReceivedError((WebViewClientProxyApi.WebViewClientCompatImpl) this.target, (WebView) this.subject, this.number, this.firstText, this.secondText);
                return;
            default:
                WebViewClientProxyApi.WebViewClientImpl.reportReceivedError((WebViewClientProxyApi.WebViewClientImpl) this.target, (WebView) this.subject, this.number, this.firstText, this.secondText);
                return;
        }
    }
}
