// Stand-in for com.google.android.gms:play-services-ads 20.x (not served by the registry): never shows an ad, every load reports that none loaded.
package com.google.android.gms.ads;

public class ResponseInfo {

    public String getResponseId() {
        return null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public String toString() {
        return "{ Response ID: null, Mediation Adapter Class Name: null }";
    }
}
