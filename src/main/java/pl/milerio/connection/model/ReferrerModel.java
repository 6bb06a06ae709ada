/*
 * Copies the install referrer string and its click and install-begin timestamps, in seconds, from
 * Play Install Referrer details. extraReferrer is set separately after construction.
 */
package pl.milerio.connection.model;

import com.android.installreferrer.api.ReferrerDetails;

public class ReferrerModel {

    private String installReferrer;
    private long referrerClickTimestampSeconds;
    private long installBeginTimestampSeconds;
    private String extraReferrer;

    /**
     * Reads details straight away, so a null argument throws NullPointerException.
     */
    public ReferrerModel(ReferrerDetails details) {
        installReferrer = details.getInstallReferrer();
        referrerClickTimestampSeconds = details.getReferrerClickTimestampSeconds();
        installBeginTimestampSeconds = details.getInstallBeginTimestampSeconds();
    }

    public void setExtraReferrer(String extraReferrer) {
        this.extraReferrer = extraReferrer;
    }
}
