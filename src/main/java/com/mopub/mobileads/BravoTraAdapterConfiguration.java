/*
 * Registers the BravoTra network with MoPub, reporting fixed adapter and SDK version strings and
 * no bidding token. initializeNetwork initializes BravoTraSdk with the given context and never
 * reads the configuration map.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import bravotra.sdk.core.BravoTraSdk;

import java.util.Map;

public class BravoTraAdapterConfiguration extends BaseAdapterConfiguration {
    @Override
    public String getAdapterVersion() {
        return "4.3.2.0";
    }

    @Override
    public String getBiddingToken(final Context context) {
        return null;
    }

    @Override
    public String getMoPubNetworkName() {
        return "bravotra";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "5.11.0";
    }

    @Override
    public void initializeNetwork(final Context context, final Map<String, String> configuration, final OnNetworkInitializationFinishedListener listener) {
        BravoTraSdk.initialize(context);
        // Success is reported right after initialize returns; this method has no path that reports
        // a failure.
        listener.onNetworkInitializationFinished(BravoTraAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }


}
