/*
 * Exposes closeWebView to JavaScript in the given WebView; a call posts a task to the view's UI
 * thread that starts ZENVETECAddPoint with FLAG_ACTIVITY_CLEAR_TOP, so activities above an
 * existing instance are dropped.
 */
package com.zenvetec.matka365;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {

    Context context;
    private WebView webView;

    public JavaScriptInterface(WebView webView, Context context) {
        this.webView= webView;
        this.context = context;
    }

    @JavascriptInterface
    public void closeWebView() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent= new Intent(context,ZENVETECAddPoint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }
}
