package com.iab.omid.library.smaato.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import webview.WebViewHelper;

/**
 * Forwards to WebViewHelper unchanged; both overloads share the name a and differ only by arity.
 */
public class i_2 {
    public void a(@NonNull WebView webView, @NonNull String str) {
        WebViewHelper.injectScript(webView, str);
    }

    public void a(@NonNull WebView webView, @NonNull String str, @NonNull Set<String> set, @NonNull WebViewHelper.WebMessageListener callback) {
        WebViewHelper.addWebMessageListener(webView, str, set, callback);
    }
}
