/*
 * Wraps one private SharedPreferences file, named from the package name plus ".SHARED_PREFS", with
 * typed getters and setters for subclasses, plus Gson-based object storage. Missing keys come back
 * as fixed sentinels: false, -1 or null, or as a default given by the caller. Each put method
 * opens its own editor and commits synchronously, except putLong2, which applies in the
 * background. putJsonInto leaves saving to the caller, so several writes can share one editor.
 */
package pl.milerio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.deserializer.FolderDeserializer;
import pl.milerio.connection.deserializer.PremiumDeserializer;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumModel;

public class PreferenceStore {
    /**
     * Static, so each construction overwrites the value seen by every instance.
     */
    private static String prefsName;
    private final Gson gson;
    private SharedPreferences prefs;
    private Context context;

    PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(prefsName = context.getPackageName() + ".SHARED_PREFS", Context.MODE_PRIVATE);
        // Gson uses custom adapters for Date, PremiumModel and FolderModel, so stored objects must
        // be read back through this same instance.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new RestClientDateSerializer());
        gsonBuilder.registerTypeAdapter(PremiumModel.class, new PremiumDeserializer());
        gsonBuilder.registerTypeAdapter(FolderModel.class, new FolderDeserializer());
        gson = gsonBuilder.create();
        this.context = context;
    }

    protected Map<String, ?> getAll() {
        return prefs.getAll();
    }

    protected boolean getBoolean(String name) {
        return prefs.getBoolean(name, false);
    }

    protected boolean getBooleanWithDefault(String name, boolean defaultValue) {
        return prefs.getBoolean(name, defaultValue);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Dates are stored as epoch milliseconds with -1 marking a missing value, so a stored time of
     * exactly -1 ms also reads back as null.
     */
    protected Date getDate(String name) {
        long timestamp = prefs.getLong(name, -1);
        if (timestamp == -1) return null;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        return cal.getTime();
    }

    protected SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    protected float getFloat(String name, float defaultValue) {
        return prefs.getFloat(name, defaultValue);
    }

    protected int getInt(String name) {
        return getIntWithDefault(name, -1);
    }

    protected int getIntWithDefault(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    protected long getLong(String name) {
        return prefs.getLong(name, -1);
    }

    /**
     * A missing key gives a null JSON string, for which Gson returns null.
     */
    protected <T> T getObject(String key, Class<T> className) {
        String json = prefs.getString(key, null);
        return fromJson(json, className);
    }

    protected String getString(String name) {
        return prefs.getString(name, null);
    }

    protected String getStringWithDefault(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    protected <T> T fromJson(String json, Class<T> className) {
        return gson.fromJson(json, className);
    }

    protected void remove(String name) {
        SharedPreferences.Editor editor = edit();
        editor.remove(name);
        // commit blocks until the write is done, so a read right afterwards sees the new value.
        editor.commit();
    }

    protected void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    protected void putDate(String name, Date value) {
        SharedPreferences.Editor editor = edit();
        // value must be non-null, since getTime is called on it.
        editor.putLong(name, value.getTime());
        editor.commit();
    }

    protected void putFloat(String name, float value) {
        SharedPreferences.Editor editor = edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    protected void putInt(String name, int value) {
        SharedPreferences.Editor editor = edit();
        editor.putInt(name, value);
        editor.commit();
    }

    protected void putLong(String name, long value) {
        SharedPreferences.Editor editor = edit();
        editor.putLong(name, value);
        editor.commit();
    }

    protected void putLong2(String name, long value) {
        // apply makes the value visible in memory at once, but the disk write may finish later.
        prefs.edit().putLong(name, value).apply();
    }

    protected void putObject(String key, Object value) {
        SharedPreferences.Editor editor = edit();
        putJsonInto(key, value, editor);
        editor.commit();
    }

    /**
     * Only stages the string; nothing is saved until the caller commits or applies the editor.
     */
    protected void putJsonInto(String key, Object value, SharedPreferences.Editor editor) {
        String json = gson.toJson(value);
        editor.putString(key, json);
    }

    protected void putString(String name, String value) {
        SharedPreferences.Editor editor = edit();
        editor.putString(name, value);
        editor.commit();
    }
}
