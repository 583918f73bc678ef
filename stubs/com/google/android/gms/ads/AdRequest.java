// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served at the version the code needs).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
