// Stand-in for com.google.android.gms:play-services-ads 20.x (not served by the registry): never shows an ad, every load reports that none loaded.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
