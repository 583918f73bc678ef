// Stand-in for AppsFlyer's attribution service, which can't be had here: a Robolectric shadow of the
// AppsFlyer SDK's implementation class (com.appsflyer:af-android-sdk 6.13.0) for the calls the app makes.
// init and start reach no attribution server; a deep-link listener is kept, and only a test's own call
// (deliver) hands it a result.
package com.appsflyer.stub;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.appsflyer.internal.AFb1vSDK")
public class ShadowAppsFlyerLib {

    private static DeepLinkListener deepLinkListener;
    private static String devKey;

    @RealObject
    private AppsFlyerLib realObject;

    @Implementation
    protected AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        // The conversion listener is dropped and never called; the real SDK calls it with install
        // data.
        devKey = key;
        return realObject;
    }

    @Implementation
    protected void start(Context context) {
    }

    @Implementation
    protected void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** The key the app initialised the SDK with (empty: the app holds none). */
    public static String getDevKey() {
        return devKey;
    }

    /** A test's own call: the attribution service answers the subscribed listener with this result. */
    public static void deliver(DeepLinkResult result) {
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(result);
        }
    }

    @Resetter
    public static void reset() {
        deepLinkListener = null;
        devKey = null;
    }
}
