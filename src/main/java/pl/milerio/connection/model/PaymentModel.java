/*
 * Holds a target URL and a map of string fields to post to it.
 */
package pl.milerio.connection.model;

import java.util.HashMap;
import java.util.Map;

public class PaymentModel {

    private String url;
    private HashMap<String, String> post;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getPost() {
        return post;
    }

    public void setPost(Map<String, String> post) {
        // Copies the map into a new HashMap, so later changes to the caller's map are not seen
        // here; a null argument clears the field.
        this.post = post != null ? new HashMap<>(post) : null;
    }
}
