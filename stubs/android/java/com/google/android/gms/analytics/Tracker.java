// Stand-in for com.google.android.gms:play-services-analytics (not served by the registry): records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
