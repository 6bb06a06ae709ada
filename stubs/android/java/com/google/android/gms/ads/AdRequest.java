// Stand-in for com.google.android.gms:play-services-ads 20.x (not served by the registry): never shows an ad, every load reports that none loaded.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
