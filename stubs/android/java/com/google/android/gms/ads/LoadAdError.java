// Stand-in for com.google.android.gms:play-services-ads 20.x (not served by the registry): never shows an ad, every load reports that none loaded.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show.", "com.google.android.gms.ads", null, new ResponseInfo());
    }

    static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    /**
     * Reports "no fill" to a load callback on the main thread.
     */
    public static <T> void reportNoFill(final AdLoadCallback<T> callback) {
        postNoFill(() -> callback.onAdFailedToLoad(noFill()));
    }

    static void reportNoFill(final AdListener listener) {
        postNoFill(() -> listener.onAdFailedToLoad(noFill()));
    }
}
