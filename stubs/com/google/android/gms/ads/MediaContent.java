// Stand-in for Google Mobile Ads' MediaContent (the SDK is not served at the version the code needs).
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();

    boolean hasVideoContent();
}
