// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a request with no content.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // No builder options here, unlike the library.
            return new AdRequest();
        }
    }
}
