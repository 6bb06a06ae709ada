/*
 * Keeps the app's language settings and the cached list of available languages in preferences
 * through the PreferenceStore base class. getLanguages loads the list lazily, either from one JSON
 * array under LANGUAGES_PREFS_KEY or, when that is empty, from separate "LANGUAGE_"-prefixed
 * entries. setLanguages always rewrites the list as the single JSON array. The interface, native
 * and learning language strings are cached in fields after their first non-null read, and each
 * setter updates both the field and the preference. Static helpers map between device and app
 * language codes, pick an interface language, and send a language change to the server before
 * refetching the list and posting a refresh event.
 */
package pl.milerio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import app.api.LanguageApi2;
import app.async.ResponseCallback;
import app.base.EmptyCallback;
import app.network.ApiCall;
import app.events.CoursesRefreshEvent;
import app.helpers.LanguageLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.deserializer.LanguageDeserializer;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.splash.LanguageListLoader;

public class LanguageManager extends PreferenceStore {
    /**
     * Starts as the immutable empty list, and getLanguages swaps in a fresh ArrayList before
     * loading. An empty list means "not loaded yet", so an empty load result is reloaded on every
     * call.
     */
    private List<LanguageModel> languages = Collections.emptyList();
    private String interfaceLanguage;
    private String nativeLanguage;
    /**
     * Holds the encoded string produced by encodeLanguageMap, not a list.
     */
    private String learningLanguages;

    public LanguageManager(Context context) {
        super(context);
    }

    /**
     * Joins the sizes with commas and then cuts the trailing comma, so {64, 128, 256} gives
     * "64,128,256". It needs at least one size, because with none substring(0, -1) throws.
     */
    public static String joinImageSizes() {
        String joinedSizes = "";
        for (int size : ImageSizesModel.IMAGE_SIZES) {
            joinedSizes += size + ",";
        }
        return joinedSizes.substring(0, joinedSizes.length() - 1);
    }

    /**
     * Reads the device-wide configuration rather than the app's own, so an app-level locale change
     * does not affect the result.
     */
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /**
     * Returns the stored interface language when one is set. Otherwise it maps the device language
     * to an app code. Only when the language list is non-empty does it check that code: the code
     * is kept if some language has it, else it falls back to "en", and the choice is then stored.
     * For example, device "nb" becomes "nov", and with no "nov" entry the result is "en". With an
     * empty list the mapped code is returned but not stored, so the check runs again on the next
     * call.
     */
    public static String resolveInterfaceLanguage() {
        LanguageManager manager = MilerioApplication.getInstance().getLocalDatabase();
        String language = manager.getInterfaceLanguage();
        if (TextUtils.isEmpty(language)) {
            language = LanguageManager.toAppLanguageCode(LanguageManager.getSystemLanguage());

            if (!MilerioApplication.getInstance().getLocalDatabase().getLanguages().isEmpty()) {
                boolean supported = false;

                for (LanguageModel language1 : MilerioApplication.getInstance().getLocalDatabase().getLanguages()) {
                    if (language1.getCode().equals(language)) {
                        supported = true;
                        break;
                    }
                }

                if (!supported) {
                    language = "en";
                }

                manager.setInterfaceLanguage(language);
            }
        }
        return language;
    }

    /**
     * Writes entries as key=value separated by single spaces, in the map's iteration order;
     * {en=de, fr=es} gives "en=de fr=es" and an empty map gives "". Spaces or '=' inside keys and
     * values are not escaped.
     */
    public static String encodeLanguageMap(Map<String, String> languages) {
        StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, String> learningLanguage : languages.entrySet()) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(learningLanguage.getKey()).append("=").append(learningLanguage.getValue());
        }

        return builder.toString();
    }

    /**
     * Deletes every entry whose key starts with "LANGUAGE_". "LANGUAGES_PREFS_KEY" does not match
     * because its ninth character is 'S'. commit writes synchronously.
     */
    @Deprecated
    private void removeLegacyKeys() {
        SharedPreferences.Editor editor = edit();
        for (Map.Entry<String, ?> languageEntry : getAll().entrySet()) {
            if (languageEntry.getKey().startsWith("LANGUAGE_")) {
                editor.remove(languageEntry.getKey());
            }
        }
        editor.commit();
    }

    private void removeLanguagesKey() {
        SharedPreferences.Editor editor = edit();
        editor.remove("LANGUAGES_PREFS_KEY");
        editor.commit();
    }

    /**
     * Parses each "LANGUAGE_"-prefixed value as one LanguageModel and appends it. This needs
     * languages to be a mutable list first, which getLanguages provides. The order follows
     * getAll's map.
     */
    @Deprecated
    private void loadLegacyLanguages() {
        for (Map.Entry<String, ?> languageEntry : getAll().entrySet()) {
            if (languageEntry.getKey().startsWith("LANGUAGE_")) {
                String jsonString = languageEntry.getValue().toString();
                LanguageModel language = fromJson(jsonString, LanguageModel.class);
                languages.add(language);
            }
        }
    }

    /**
     * Uses a Gson built with the LanguageDeserializer adapter. The parsed list replaces the fresh
     * list that getLanguages just created.
     */
    private void loadLanguagesFromPrefs() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(LanguageModel.class, new LanguageDeserializer());
        Gson gson = gsonBuilder.create();
        String jsonString = getString("LANGUAGES_PREFS_KEY");

        Type type = new com.google.gson.reflect.TypeToken<ArrayList<LanguageModel>>() {
        }.getType();
        languages = gson.fromJson(jsonString, type);
    }

    /**
     * Serializes the whole current list as one JSON string under LANGUAGES_PREFS_KEY and commits
     * synchronously.
     */
    private void saveLanguages() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(LanguageModel.class, new LanguageDeserializer());
        Gson gson = gsonBuilder.create();
        String jsonString = gson.toJson(languages);

        SharedPreferences.Editor editor = edit();
        editor.putString("LANGUAGES_PREFS_KEY", jsonString);
        editor.commit();
    }

    /**
     * Runs LanguageListLoader. Its callback calls the base onSuccess before posting
     * CoursesRefreshEvent on the default EventBus, so subscribers are notified only after a
     * successful load.
     */
    public static void fetchLanguagesAndNotify() {
        LanguageListLoader languageListLoader = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {
            @Override
            public void onSuccess(List<LanguageModel> data) {
                super.onSuccess(data);
                org.greenrobot.eventbus.EventBus.getDefault().post(new CoursesRefreshEvent());
            }
        });
        languageListLoader.start();
    }

    /**
     * Sends the chosen code together with the resolved interface language through the premium
     * requester. On success it refetches languages and posts the refresh event; cancel and error
     * do nothing.
     */
    public static void updateUserLanguage(final String languageCode) {
        ResponseCallback<Void, LanguageApi2> callback = new ResponseCallback<Void, LanguageApi2>() {

            @Override
            public ApiCall<Void> createCall(LanguageApi2 api) {
                // resolveInterfaceLanguage may store a default interface language here if none was
                // set.
                return api.updateLanguage(languageCode, LanguageManager.resolveInterfaceLanguage());
            }

            @Override
            public void onSuccess(Void data) {
                LanguageManager.fetchLanguagesAndNotify();
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception error) {

            }
        };
        MilerioApplication.getInstance().getPremiumRequester().execute(callback, LanguageApi2.class);
    }

    /**
     * Only "hr" and "nb" differ between device and app codes. toIsoLanguageCode reverses the same
     * two pairs, and any other code passes through both methods unchanged. The argument must be
     * non-null, since equals is called on it.
     */
    public static String toAppLanguageCode(String androidLanguageCode) {
        if (androidLanguageCode.equals("hr")) {
            return "hrv";
        } else if (androidLanguageCode.equals("nb")) {
            return "nov";
        }

        return androidLanguageCode;
    }

    public static String toIsoLanguageCode(String languageCode) {
        if (languageCode.equals("hrv")) {
            return "hr";
        } else if (languageCode.equals("nov")) {
            return "nb";
        }

        return languageCode;
    }

    /**
     * Reads the preference only while the field is null, so a missing value is read again on every
     * call until one is stored.
     */
    public String getInterfaceLanguage() {
        if (interfaceLanguage == null) {
            interfaceLanguage = getString("INTERFACE_LANGUAGE");
        }

        return interfaceLanguage;
    }

    /**
     * Returns null for a null or empty code or when nothing matches, and the first match in list
     * order wins. Calling it can trigger the lazy load in getLanguages.
     */
    public LanguageModel findLanguageByCode(String languageCode) {
        LanguageModel language = null;

        if (TextUtils.isEmpty(languageCode)) {
            return language;
        }

        for (LanguageModel lang : getLanguages()) {
            if (lang.getCode().equals(languageCode)) {
                language = lang;
                break;
            }
        }

        return language;
    }

    /**
     * Loads the JSON-array form when it is present, else the legacy per-key entries. It returns
     * the field itself, so callers changing the list change the cache until setLanguages replaces
     * it.
     */
    public List<LanguageModel> getLanguages() {
        if (languages.isEmpty()) {
            // Must be mutable before loadLegacyLanguages appends to it, because the initial
            // Collections.emptyList() rejects add.
            languages = new ArrayList<>();
            if (!TextUtils.isEmpty(getString("LANGUAGES_PREFS_KEY"))) {
                loadLanguagesFromPrefs();
            } else {
                loadLegacyLanguages();
            }
        }
        return languages;
    }

    public String getLearningLanguages() {
        if (learningLanguages == null) {
            learningLanguages = getString("LEARNING_LANGUAGES");
        }


        return learningLanguages;
    }

    public String getNativeLanguage() {
        if (nativeLanguage == null) {
            nativeLanguage = getString("NATIVE_LANGUAGE");
        }

        return nativeLanguage;
    }

    /**
     * Returns false for both a null and an empty encoded string.
     */
    public boolean hasLearningLanguages() {
        return this.getLearningLanguages() != null &&
                this.getLearningLanguages().length() > 0;
    }

    /**
     * Only null counts as missing, so a stored empty string still returns true.
     */
    public boolean hasNativeLanguage() {
        return this.getNativeLanguage() != null;
    }

    /**
     * Asks Picasso to fetch each language's 256 image without a target, so later loads can come
     * from its cache.
     */
    public void preloadLanguageImages(Context context) {
        for (LanguageModel language : getLanguages()) {
            Picasso.get().load(language.getImage256()).fetch();
        }
    }

    /**
     * These two keys are not cached in fields; clearLanguages removes both.
     */
    public void setDefaultLanguages(String questionLanguage, String answerLanguage) {
        putString("DEFAULT_QUESTION_LANGUAGE", questionLanguage);
        putString("DEFAULT_ANSWER_LANGUAGE", answerLanguage);
    }

    /**
     * Updates the cached field and the preference, then logs the new value through LanguageLogger.
     */
    public void setInterfaceLanguage(String interfaceLanguage) {
        this.interfaceLanguage = interfaceLanguage;
        putString("INTERFACE_LANGUAGE", interfaceLanguage);

        LanguageLogger.logInterfaceLanguage(interfaceLanguage);
    }

    /**
     * Deletes whichever storage form is present before saving the new list as one JSON array, so
     * legacy entries are migrated on the first save.
     */
    public void setLanguages(List<LanguageModel> languages) {
        if (!TextUtils.isEmpty(getString("LANGUAGES_PREFS_KEY"))) {
            removeLanguagesKey();
        } else {
            removeLegacyKeys();
        }

        this.languages = languages;
        saveLanguages();
    }

    public void setLearningLanguages(Map<String, String> languages) {
        learningLanguages = encodeLanguageMap(languages);
        putString("LEARNING_LANGUAGES", learningLanguages);
    }

    public void setNativeLanguage(String nativeLanguage) {
        this.nativeLanguage = nativeLanguage;
        putString("NATIVE_LANGUAGE", nativeLanguage);
    }

    /**
     * Removes the default, learning, native and interface language preferences and nulls the
     * matching fields together, so the getters read preferences again afterwards. The list of
     * available languages is kept.
     */
    public void clearLanguages() {
        SharedPreferences.Editor editor = edit();

        editor.remove("DEFAULT_QUESTION_LANGUAGE");
        editor.remove("DEFAULT_ANSWER_LANGUAGE");

        learningLanguages = null;
        editor.remove("LEARNING_LANGUAGES");

        nativeLanguage = null;
        editor.remove("NATIVE_LANGUAGE");

        interfaceLanguage = null;
        editor.remove("INTERFACE_LANGUAGE");

        editor.commit();
    }

    /**
     * This method and the three below all return findLanguageByCode's result with no further
     * filtering.
     */
    public LanguageModel getImageSizes(String languageCode) {
        return findLanguageByCode(languageCode);
    }

    public LanguageModel getLanguageImageSizes(String languageCode) {
        return findLanguageByCode(languageCode);
    }

    public LanguageModel getLanguageFlag(String languageCode) {
        return findLanguageByCode(languageCode);
    }

    public LanguageModel getCourseById(String languageCode) {
        return findLanguageByCode(languageCode);
    }

    /**
     * This method and getQueryParams both return the encoded learning-language string.
     */
    public String getLanguageCodes() {
        return getLearningLanguages();
    }

    public String getQueryParams() {
        return getLearningLanguages();
    }

    /**
     * These wrappers delegate to the matching setter or to hasNativeLanguage without extra logic.
     */
    public void saveLearningLanguages(Map<String, String> languages) {
        setLearningLanguages(languages);
    }

    public void saveNativeLanguage(String nativeLanguage) {
        setNativeLanguage(nativeLanguage);
    }

    public void saveDefaultLanguages(String questionLanguage, String answerLanguage) {
        setDefaultLanguages(questionLanguage, answerLanguage);
    }

    public boolean hasLanguage() {
        return hasNativeLanguage();
    }

    public void setLanguage(String nativeLanguage) {
        setNativeLanguage(nativeLanguage);
    }
}
