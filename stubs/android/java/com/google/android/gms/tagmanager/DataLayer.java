// Stand-in for com.google.android.gms:play-services-tagmanager (not served by the registry): records nothing.
package com.google.android.gms.tagmanager;

import java.util.Map;

public class DataLayer {

    public void push(String key, Object value) {
    }

    public void push(Map<String, Object> update) {
    }
}
