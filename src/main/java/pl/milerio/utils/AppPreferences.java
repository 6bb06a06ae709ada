/*
 * Wraps the app's default SharedPreferences with typed static getters and setters, each resolving
 * its key from a string resource and falling back to a per-setting default when the key is absent.
 * getStudySettings gathers many of these reads into a StudySettings snapshot, including a
 * TextIgnoreOptions built by matching a stored string set against a resource array. Version
 * tracking, night-mode blocking, widget pause and load bookkeeping, and a reset that keeps a few
 * entries all go through the same store. Methods that take no Context but touch the store,
 * including the nested RemoteConfig readers, use the MilerioApplication instance, so that instance
 * must exist before they are called.
 */
package pl.milerio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.preference.PreferenceManager;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;

import pl.milerio.base.MilerioApplication;

public class AppPreferences {

    /**
     * Eight flags, one per position of the text_ignore_values array: getTextIgnoreOptions sets
     * option N when the stored set contains array entry N-1.
     */
    public static class TextIgnoreOptions {
        private boolean ignoreOption1, ignoreOption2, ignoreOption3, ignoreOption4,
                ignoreOption5, ignoreOption6, ignoreOption7, ignoreOption8;

        public boolean getIgnoreOption1() {
            return ignoreOption1;
        }

        public void setIgnoreOption1(boolean ignoreOption1) {
            this.ignoreOption1 = ignoreOption1;
        }

        public boolean getIgnoreOption2() {
            return ignoreOption2;
        }

        public void setIgnoreOption2(boolean ignoreOption2) {
            this.ignoreOption2 = ignoreOption2;
        }

        public boolean getIgnoreOption3() {
            return ignoreOption3;
        }

        public void setIgnoreOption3(boolean ignoreOption3) {
            this.ignoreOption3 = ignoreOption3;
        }

        /**
         * Returns the same field as getIgnoreOption3, the one set by setIgnoreOption3.
         */
        public boolean getIgnoreOption12() {
            return ignoreOption3;
        }

        public boolean getIgnoreOption4() {
            return ignoreOption4;
        }

        public void setIgnoreOption4(boolean ignoreOption4) {
            this.ignoreOption4 = ignoreOption4;
        }

        public boolean getIgnoreOption5() {
            return ignoreOption5;
        }

        public void setIgnoreOption5(boolean ignoreOption5) {
            this.ignoreOption5 = ignoreOption5;
        }

        public boolean getIgnoreOption6() {
            return ignoreOption6;
        }

        public void setIgnoreOption6(boolean ignoreOption6) {
            this.ignoreOption6 = ignoreOption6;
        }

        public boolean getIgnoreOption7() {
            return ignoreOption7;
        }

        public void setIgnoreOption7(boolean ignoreOption7) {
            this.ignoreOption7 = ignoreOption7;
        }

        public boolean getIgnoreOption8() {
            return ignoreOption8;
        }

        public void setIgnoreOption8(boolean ignoreOption8) {
            this.ignoreOption8 = ignoreOption8;
        }
    }

    /**
     * A fresh instance has every flag false and textIgnore null until its setters run;
     * getStudySettings fills all of them from the stored preferences, so an instance built any
     * other way reflects nothing stored.
     */
    public static class StudySettings {
        private boolean showExamplesOfUse;
        private boolean playExamplesOfUse;
        private boolean playWordsInNativeLang;
        private boolean vibrations;
        private boolean showImages;
        private boolean showHints;
        private boolean playSoundsAutomatically;
        private boolean suggestTranslation;
        private boolean suggestImage;
        private boolean suggestExamples;
        private boolean suggestFlashcards;

        /**
         * Stays null until setTextIgnore is called; getStudySettings sets it on each snapshot it
         * builds.
         */
        private TextIgnoreOptions textIgnore;

        public TextIgnoreOptions getTextIgnore() {
            return textIgnore;
        }

        public boolean isVibrations() {
            return vibrations;
        }

        public void setVibrations(boolean vibrations) {
            this.vibrations = vibrations;
        }

        public boolean isPlayExamplesOfUse() {
            return playExamplesOfUse;
        }

        public void setPlayExamplesOfUse(boolean playExamplesOfUse) {
            this.playExamplesOfUse = playExamplesOfUse;
        }

        public boolean isPlayWordsInNativeLang() {
            return playWordsInNativeLang;
        }

        public void setPlayWordsInNativeLang(boolean playWordsInNativeLang) {
            this.playWordsInNativeLang = playWordsInNativeLang;
        }

        public boolean isPlaySoundsAutomatically() {
            return playSoundsAutomatically;
        }

        public void setPlaySoundsAutomatically(boolean playSoundsAutomatically) {
            this.playSoundsAutomatically = playSoundsAutomatically;
        }

        public boolean isShowExamplesOfUse() {
            return showExamplesOfUse;
        }

        public void setShowExamplesOfUse(boolean showExamplesOfUse) {
            this.showExamplesOfUse = showExamplesOfUse;
        }

        public boolean isShowHints() {
            return showHints;
        }

        public void setShowHints(boolean showHints) {
            this.showHints = showHints;
        }

        /**
         * This and the next four accessors are aliases over existing fields: hints read showHints,
         * image search reads suggestImage, auto-translate reads suggestTranslation, examples read
         * suggestExamples and auto-save reads suggestFlashcards.
         */
        public boolean isHintEnabled() {
            return showHints;
        }

        public boolean isImageSearchEnabled() {
            return suggestImage;
        }

        public boolean isAutoTranslateEnabled() {
            return suggestTranslation;
        }

        public boolean isExamplesEnabled() {
            return suggestExamples;
        }

        public boolean isAutoSaveEnabled() {
            return suggestFlashcards;
        }

        public boolean isShowImages() {
            return showImages;
        }

        public void setShowImages(boolean showImages) {
            this.showImages = showImages;
        }

        public boolean isSuggestExamples() {
            return suggestExamples;
        }

        public void setSuggestExamples(boolean suggestExamples) {
            this.suggestExamples = suggestExamples;
        }

        public boolean isSuggestImage() {
            return suggestImage;
        }

        public void setSuggestImage(boolean suggestImage) {
            this.suggestImage = suggestImage;
        }

        public boolean isSuggestTranslation() {
            return suggestTranslation;
        }

        public void setSuggestTranslation(boolean suggestTranslation) {
            this.suggestTranslation = suggestTranslation;
        }

        public boolean isSuggestFlashcards() {
            return suggestFlashcards;
        }

        public void setSuggestFlashcards(boolean suggestFlashcards) {
            this.suggestFlashcards = suggestFlashcards;
        }

        // The value is not stored.
        public void setLearningNotification(boolean learningNotification) {
        }

        public void setTextIgnore(TextIgnoreOptions textIgnore) {
            this.textIgnore = textIgnore;
        }
    }

    /**
     * Builds a new snapshot on each call by reading every preference separately; the fields are
     * copied primitives, so the result does not follow later preference changes and callers must
     * call again to see updates.
     */
    public static StudySettings getStudySettings(Context context) {
        StudySettings studySettings = new StudySettings();
        studySettings.setShowExamplesOfUse(isShowExamplesOfUse(context));
        studySettings.setPlayExamplesOfUse(isPlayExamplesOfUse(context));
        studySettings.setPlayWordsInNativeLang(isPlayWordsInNativeLang(context));
        studySettings.setVibrations(isVibrationsEnabled(context));
        studySettings.setShowImages(isShowImages(context));
        studySettings.setShowHints(isShowHints(context));
        studySettings.setLearningNotification(isLearningNotificationEnabled(context));
        studySettings.setPlaySoundsAutomatically(isPlaySoundsAutomatically(context));
        studySettings.setSuggestTranslation(isSuggestTranslation(context));
        studySettings.setSuggestImage(isSuggestImage(context));
        studySettings.setSuggestExamples(isSuggestExamples(context));
        studySettings.setSuggestFlashcards(isSuggestFlashcards(context));
        studySettings.setTextIgnore(getTextIgnoreOptions(context));
        return studySettings;
    }

    /**
     * Reads the stored string set, or an empty set when the key is absent, and the
     * text_ignore_values array, then sets option N to whether the set contains array entry N-1.
     * The array needs at least eight entries, otherwise indexing throws
     * ArrayIndexOutOfBoundsException; entries past the eighth are ignored. Example: a stored set
     * holding only values[2] and values[7] yields option3 and option8 true and the other six
     * false.
     */
    private static TextIgnoreOptions getTextIgnoreOptions(Context context) {
        Set<String> textIgnoreSet = getPreferences(context).getStringSet(context.getString(R.string.pref_text_ignore), new HashSet<String>());
        String[] textIgnoreValues = context.getResources().getStringArray(R.array.text_ignore_values);
        TextIgnoreOptions options = new TextIgnoreOptions();
        options.setIgnoreOption1(textIgnoreSet.contains(textIgnoreValues[0]));
        options.setIgnoreOption2(textIgnoreSet.contains(textIgnoreValues[1]));
        options.setIgnoreOption3(textIgnoreSet.contains(textIgnoreValues[2]));
        options.setIgnoreOption4(textIgnoreSet.contains(textIgnoreValues[3]));
        options.setIgnoreOption5(textIgnoreSet.contains(textIgnoreValues[4]));
        options.setIgnoreOption6(textIgnoreSet.contains(textIgnoreValues[5]));
        options.setIgnoreOption7(textIgnoreSet.contains(textIgnoreValues[6]));
        options.setIgnoreOption8(textIgnoreSet.contains(textIgnoreValues[7]));
        return options;
    }

    /**
     * Every accessor in this class goes through this process-wide default SharedPreferences, so
     * they all share one file and one key namespace.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes the defaults declared in R.xml.settings; with readAgain false the framework skips
     * this if it has already run, with true it reapplies them, and either way values already
     * stored are not overwritten.
     */
    public static void initDefaultSettings(Context context, boolean readAgain) {
        PreferenceManager.setDefaultValues(context, R.xml.settings, readAgain);
    }

    // Stores the current version and reports whether the major or minor version changed since the last run.
    public static boolean migrateToCurrentVersion(Context context) {
        // The check is exact string equality, so any change of the stored string causes a rewrite.
        // Example: a stored 5.1.2 splits into major 5 and minor 1; against 5 and 0 the minor
        // differs, so the method returns true. A stored 5.0.40 returns false, though 5.0.53 is
        // still written and a refresh is still flagged.
        final String appVersion = "5.0.53";
        final SharedPreferences sp = getPreferences(context);
        final String appVersionToCheck = sp.getString(context.getString(R.string.pref_app_version_to_check), "");
        final boolean isEqualVersion = appVersion.compareTo(appVersionToCheck) == 0;
        // A missing key reads as empty: the current version is then written, but no refresh is
        // flagged and false is returned.
        final boolean isVersionNotEmpty = !TextUtils.isEmpty(appVersionToCheck);
        // The new version is saved before the pieces are compared, so the next call sees an equal
        // version and returns false.
        if (!isEqualVersion) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(context.getString(R.string.pref_app_version_to_check), appVersion);
            editor.apply();
        }
        if (isVersionNotEmpty && !isEqualVersion) {
            refreshAppState();
            // Only the first two dot-separated pieces count. A stored value with fewer than two
            // pieces, or with a non-numeric piece, throws here after the new version has already
            // been saved.
            String[] appVersionPieces = appVersion.split("\\.");
            int appMajorVersion = Integer.parseInt(appVersionPieces[0]);
            int appMinorVersion = Integer.parseInt(appVersionPieces[1]);
            String[] appVersionToCheckPieces = appVersionToCheck.split("\\.");
            int oldMajorVersion = Integer.parseInt(appVersionToCheckPieces[0]);
            int oldMinorVersion = Integer.parseInt(appVersionToCheckPieces[1]);
            boolean isMinorVersionChanged = appMajorVersion != oldMajorVersion || appMinorVersion != oldMinorVersion;
            return isMinorVersionChanged;
        }
        return false;
    }

    /**
     * Defaults to true when nothing is stored, so the store reads as first open until
     * setFirstOpen(false) writes a value.
     */
    public static boolean isFirstOpen(Context context) {
        return getBooleanWithDefault(R.string.pref_first_open, true, context);
    }

    public static void setFirstOpen(boolean firstOpen, Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(context.getString(R.string.pref_first_open), firstOpen);
        editor.apply();
    }

    /**
     * Same pattern as isFirstOpen: true until a value is written.
     */
    public static boolean isFirstLogin(Context context) {
        return getBooleanWithDefault(R.string.pref_first_login, true, context);
    }

    public static void setFirstLogin(boolean isFirstLogin, Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(context.getString(R.string.pref_first_login), isFirstLogin);
        editor.apply();
    }

    /**
     * Defaults to false; the auto flag below is stored under its own key.
     */
    public static boolean isNightMode(Context context) {
        return getBooleanWithDefault(R.string.pref_night_mode, false, context);
    }

    public static void setNightMode(Context context, boolean isNightMode) {
        final SharedPreferences sp = getPreferences(context);
        sp.edit().putBoolean(context.getString(R.string.pref_night_mode), isNightMode).apply();
    }

    public static boolean isNightModeAutoEnabled(Context context) {
        return getBooleanWithDefault(R.string.pref_night_mode_auto, false, context);
    }

    /**
     * Tells a stored false apart from a key that was never written, which isNightModeAutoEnabled
     * cannot do since both read as false there.
     */
    public static boolean hasNightModeAuto(Context context) {
        return hasPreference(R.string.pref_night_mode_auto, context);
    }

    public static void setNightModeAuto(Context context, boolean v) {
        final SharedPreferences sp = getPreferences(context);
        sp.edit().putBoolean(context.getString(R.string.pref_night_mode_auto), v).apply();
    }

    /**
     * Returns the value written by setNightModeBlockAutoChange, or 0 when none is stored.
     */
    public static long getNightModeBlockAutoChangeUntil(Context context) {
        return getLong(R.string.pref_night_mode_block_auto_change_until, 0L, context);
    }

    /**
     * Stores the scheduler's next switch time, computed from the current time in milliseconds.
     * commit writes synchronously, unlike the apply calls elsewhere here, so the value is on disk
     * before this returns.
     */
    public static void setNightModeBlockAutoChange(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        long nextSwitchTime = NightModeScheduler.getNextSwitchTime(Calendar.getInstance().getTimeInMillis(), context);
        editor.putLong(context.getString(R.string.pref_night_mode_block_auto_change_until), nextSwitchTime);
        editor.commit();
    }

    /**
     * Both this and getNightModeDuration read 0 when the key is unset.
     */
    public static int getNightModeFrom(Context context) {
        return getInt(R.string.pref_night_mode_from, 0, context);
    }

    public static int getNightModeDuration(Context context) {
        return getInt(R.string.pref_night_mode_duration, 0, context);
    }

    /**
     * Alias of isLearningNotificationEnabled, false by default.
     */
    public static boolean isLearningReminderEnabled(Context context) {
        return isLearningNotificationEnabled(context);
    }

    public static boolean isLearningNotificationEnabled(Context context) {
        return getBoolean(R.string.pref_learning_notification, context);
    }

    /**
     * Assigns a random time lazily: -1 marks absence, so the first call generates a value in
     * 1020..1260, stores it, and later calls read the same value back. Example: the first call
     * draws 1100 and saves it; later calls return 1100 without drawing again.
     */
    public static int getLearningNotificationTime(Context context) {
        int time = getPreferences(context).getInt(context.getString(R.string.pref_learning_notification_time), -1);
        if (time == -1) {
            time = generateNotificationTime();
            setLearningNotificationTime(context, time);
        }
        return time;
    }

    private static void setLearningNotificationTime(Context context, int time) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(context.getString(R.string.pref_learning_notification_time), time);
        editor.apply();
    }

    public static boolean isWidgetTurnOn(Context context) {
        return getBoolean(R.string.pref_learnbox_widget_turn_on, context);
    }

    /**
     * True once any value is stored, telling a stored false apart from a key never written.
     */
    public static boolean isWidgetTurnOnStored(Context context) {
        return hasPreference(R.string.pref_learnbox_widget_turn_on, context);
    }

    public static void setWidgetTurnOn(Context context, boolean turnOn) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(context.getString(R.string.pref_learnbox_widget_turn_on), turnOn);
        editor.apply();
    }

    /**
     * Stored as an enum constant name, defaulting to HOUR_1's name, and turned back into a
     * ReminderInterval by ReminderInterval.parse.
     */
    public static ReminderInterval getWidgetOption(Context context) {
        String value = getPreferences(context).getString(
                context.getString(R.string.pref_learnbox_widget_option),
                ReminderInterval.HOUR_1.name());
        return ReminderInterval.parse(value);
    }

    /**
     * Defaults to 3 when the key is unset.
     */
    public static int getWidgetFlashcardsCount(Context context) {
        return getInt(R.string.pref_learnbox_widget_flashcards_count, 3, context);
    }

    public static boolean isWidgetPlaySoundsAutomatically(Context context) {
        return getBoolean(R.string.pref_learnbox_widget_play_sounds_automatically, context);
    }

    public static boolean isWidgetDontShowBetweenHours(Context context) {
        return getBoolean(R.string.pref_learnbox_widget_dont_show_between_hours, context);
    }

    public static boolean isWidgetDontShowInNotDisturb(Context context) {
        return getBoolean(R.string.pref_learnbox_widget_dont_show_in_not_disturb, context);
    }

    public static boolean isWidgetStatisticsEnabled(Context context) {
        return getBoolean(R.string.pref_learnbox_widget_statistics, context);
    }

    /**
     * Paused only while a nonzero stored end time lies in the future; 0 (unset or cleared) means
     * not paused, and a past end time also reads as unpaused without being removed. Example: an
     * end time one hour ahead returns true until that hour passes.
     */
    public static boolean isWidgetPaused(Context context) {
        long endTime = getWidgetPauseUntil(context);
        return endTime != 0L && DateTime.now().isBefore(endTime);
    }

    public static void setWidgetPauseUntil(Context context, long endTime) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(context.getString(R.string.pref_learnbox_widget_pause_until), endTime);
        editor.apply();
    }

    /**
     * Removes the key, so getWidgetPauseUntil falls back to 0 and isWidgetPaused returns false.
     */
    public static void clearWidgetPauseUntil(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(context.getString(R.string.pref_learnbox_widget_pause_until));
        editor.apply();
    }

    public static long getWidgetPauseUntil(Context context) {
        return getLong(R.string.pref_learnbox_widget_pause_until, 0L, context);
    }

    /**
     * Stores the current time in milliseconds; getWidgetLastUseTime reads it back, or 0 when never
     * set.
     */
    public static void setWidgetLastUseTime(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(context.getString(R.string.pref_learnbox_widget_last_use_time),
                Calendar.getInstance().getTimeInMillis());
        editor.apply();
    }

    /**
     * Compares day of year and year of now with those of the stored load time, both in the default
     * time zone. An unset value (0, the epoch) matches only on that epoch day, so in practice it
     * reads as not loaded. Example: a load at 23:50 one day and a check at 00:10 the next give
     * different days, so false.
     */
    public static boolean isWidgetLoadedToday(Context context) {
        Calendar currentDate = Calendar.getInstance();
        Calendar lastLoadDate = Calendar.getInstance();
        lastLoadDate.setTimeInMillis(getLong(R.string.pref_learnbox_widget_last_load_date, 0L, context));
        return currentDate.get(Calendar.DAY_OF_YEAR) == lastLoadDate.get(Calendar.DAY_OF_YEAR)
                && currentDate.get(Calendar.YEAR) == lastLoadDate.get(Calendar.YEAR);
    }

    /**
     * Records now as the load time that isWidgetLoadedToday compares against.
     */
    public static void setWidgetLastLoadDate(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(context.getString(R.string.pref_learnbox_widget_last_load_date),
                Calendar.getInstance().getTimeInMillis());
        editor.apply();
    }

    public static long getWidgetLastUseTime(Context context) {
        return getLong(R.string.pref_learnbox_widget_last_use_time, 0L, context);
    }

    /**
     * Returns null when no source is stored.
     */
    public static String getWidgetSource(Context context) {
        return getString(R.string.pref_learnbox_widget_source, context);
    }

    public static boolean isWidgetDontShowAfterNotification(Context context) {
        return getBoolean(R.string.pref_learnbox_widget_dont_show_after_notification, context);
    }

    /**
     * No method in this class writes false back; only the clear in resetPreferencesKeepEssentials
     * removes it.
     */
    public static void markEnableWidgetDialogShown(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(context.getString(R.string.pref_show_enable_widget_dialog), true);
        editor.apply();
    }

    public static boolean isEnableWidgetDialogShown(Context context) {
        return getPreferences(context).getBoolean(context.getString(R.string.pref_show_enable_widget_dialog), false);
    }

    /**
     * True whenever the key holds any string, even an empty one; resetPreferencesKeepEssentials
     * writes the key as an empty string when it was absent, which makes this true afterwards.
     */
    public static boolean hasAppVersionToCheck(Context context) {
        return getString(R.string.pref_app_version_to_check, context) != null;
    }

    /**
     * These helpers resolve the key from the string resource on each call and read the default
     * SharedPreferences; getBoolean uses false as its default.
     */
    private static boolean getBoolean(@StringRes int preferenceId, Context context) {
        return getBooleanWithDefault(preferenceId, false, context);
    }

    private static boolean getBooleanWithDefault(@StringRes int preferenceId, boolean defaultValue, Context context) {
        String key = context.getString(preferenceId);
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    private static long getLong(@StringRes int preferenceId, long defaultValue, Context context) {
        return getPreferences(context).getLong(context.getString(preferenceId), defaultValue);
    }

    /**
     * Returns null, not an empty string, when the key is absent; the RemoteConfig parsers below
     * depend on how their parse calls handle that null.
     */
    private static String getString(@StringRes int preferenceId, Context context) {
        return getPreferences(context).getString(context.getString(preferenceId), null);
    }

    private static int getInt(@StringRes int preferenceId, int defaultValue, Context context) {
        return getPreferences(context).getInt(context.getString(preferenceId), defaultValue);
    }

    /**
     * Uses contains, so a key holding a default-looking value still counts as stored.
     */
    private static boolean hasPreference(@StringRes int preferenceId, Context context) {
        return getPreferences(context).contains(context.getString(preferenceId));
    }

    /**
     * nextInt(241) yields 0..240, so adding 1020 gives 1020..1260 with both ends reachable.
     */
    private static int generateNotificationTime() {
        Random time = new Random();
        // 17:00 = 1020
        // 21:00 = 1260
        return time.nextInt(1261 - 1020) + 1020;
    }

    public static boolean isPlayExamplesOfUse(Context context) {
        return getBoolean(R.string.pref_play_examples_of_use, context);
    }

    public static boolean isPlaySoundsAutomatically(Context context) {
        // Unlike most flags here this one defaults to true, so sounds play automatically until the
        // setting is turned off.
        return getBooleanWithDefault(R.string.pref_play_sounds_automatically, true, context);
    }

    public static boolean isShowExamplesOfUse(Context context) {
        return getBoolean(R.string.pref_show_examples_of_use, context);
    }

    public static boolean isShowHints(Context context) {
        return getBoolean(R.string.pref_show_hints, context);
    }

    public static boolean isShowImages(Context context) {
        return getBoolean(R.string.pref_show_images, context);
    }

    public static boolean isLearningNotificationIgnored(Context context) {
        return getBoolean(R.string.pref_learning_notification_ignore, context);
    }

    public static boolean isPlayWordsInNativeLang(Context context) {
        return getBoolean(R.string.pref_play_words_in_native_lang, context);
    }

    public static boolean isSuggestExamples(Context context) {
        return getBoolean(R.string.pref_flashcard_suggest_examples, context);
    }

    public static boolean isSuggestFlashcards(Context context) {
        return getBoolean(R.string.pref_flashcard_suggest_flashcards, context);
    }

    public static boolean isSuggestImage(Context context) {
        return getBoolean(R.string.pref_flashcard_suggest_image, context);
    }

    public static boolean isSuggestTranslation(Context context) {
        return getBoolean(R.string.pref_flashcard_suggest_translation, context);
    }

    /**
     * Reads through the application instance rather than a passed Context; the same holds for the
     * Context-free methods below.
     */
    public static boolean isCreateShortcutStayInApp() {
        return getBoolean(R.string.pref_create_flashcard_shortcut_stay_in_app, MilerioApplication.getInstance());
    }

    public static boolean isVibrationsEnabled(Context context) {
        return getBoolean(R.string.pref_vibrations, context);
    }

    public static boolean isFlashcardColorEnabled() {
        return getBoolean(R.string.pref_color_flashcard, MilerioApplication.getInstance());
    }

    public static boolean isShowMotivator() {
        // Defaults to true when the key is unset.
        return getBooleanWithDefault(R.string.pref_show_motivator, true, MilerioApplication.getInstance());
    }

    public static boolean isShowLearningPlan() {
        return getBoolean(R.string.pref_show_learning_plan, MilerioApplication.getInstance());
    }

    public static void setShowLearningPlan(boolean show) {
        SharedPreferences.Editor editor = getPreferences(MilerioApplication.getInstance()).edit();
        editor.putBoolean(MilerioApplication.getInstance().getString(R.string.pref_show_learning_plan), show);
        editor.apply();
    }

    /**
     * Only sets a refresh flag on the user settings object; any reloading is left to code that
     * reads that flag.
     */
    public static void refreshAppState() {
        MilerioApplication.getInstance().getUserSettings().setRefreshRequired(true);
    }

    /**
     * Read-once: returns the stored variant, or an empty string when none, then overwrites it with
     * an empty string, so a second call returns empty. Example: after setTutorialTestVariant("B")
     * the first call gives B and the next gives an empty string.
     */
    public static String consumeTutorialTestVariant() {
        String variant = getPreferences(MilerioApplication.getInstance()).getString(MilerioApplication.getInstance().getString(R.string.pref_tutorial_test_variant), "");
        setTutorialTestVariant("");
        return variant;
    }

    public static void setTutorialTestVariant(String variant) {
        SharedPreferences.Editor editor = getPreferences(MilerioApplication.getInstance()).edit();
        editor.putString(MilerioApplication.getInstance().getString(R.string.pref_tutorial_test_variant), variant);
        editor.apply();
    }

    /**
     * False until setPremiumTabClickedEvent stores true; only the clear in
     * resetPreferencesKeepEssentials turns it back.
     */
    public static boolean hasSentPremiumTabClickedEvent() {
        return getPreferences(MilerioApplication.getInstance()).getBoolean(MilerioApplication.getInstance().getString(R.string.pref_sent_premium_tab_clicked_event), false);
    }

    public static void setPremiumTabClickedEvent() {
        SharedPreferences.Editor editor = getPreferences(MilerioApplication.getInstance()).edit();
        editor.putBoolean(MilerioApplication.getInstance().getString(R.string.pref_sent_premium_tab_clicked_event), true);
        editor.apply();
    }

    /**
     * Snapshots four entries, clears everything and writes those four back. Absent entries are
     * written with their fallbacks (empty version, -1 time, true for both first flags), so the
     * keys exist afterwards even if they did not before; the -1 still makes
     * getLearningNotificationTime generate a time.
     */
    public static void resetPreferencesKeepEssentials(Context context) {
        SharedPreferences sp = getPreferences(context);
        String appVersionToCheckKey = context.getString(R.string.pref_app_version_to_check);
        String appVersionToCheck = sp.getString(appVersionToCheckKey, "");
        String notificationTimeKey = context.getString(R.string.pref_learning_notification_time);
        int learningNotificationTime = sp.getInt(notificationTimeKey, -1);
        String firstOpenKey = context.getString(R.string.pref_first_open);
        boolean firstOpen = sp.getBoolean(firstOpenKey, true);
        String firstLoginKey = context.getString(R.string.pref_first_login);
        boolean firstLogin = sp.getBoolean(firstLoginKey, true);
        SharedPreferences.Editor spEditor = sp.edit();
        // An editor applies clear before its puts no matter the call order, so the four re-put
        // keys survive the clear.
        spEditor.clear();
        spEditor.putString(appVersionToCheckKey, appVersionToCheck);
        spEditor.putInt(notificationTimeKey, learningNotificationTime);
        spEditor.putBoolean(firstOpenKey, firstOpen);
        spEditor.putBoolean(firstLoginKey, firstLogin);
        spEditor.apply();
        // Runs after apply, whose in-memory update is immediate, so every cleared key is missing
        // again and, with readAgain true, receives its declared default.
        AppPreferences.initDefaultSettings(context, true);
    }

    /**
     * This and getFlashcardMaxCount return fixed values, not stored preferences.
     */
    public static int getFlashcardPageSize() {
        return 8;
    }

    public static int getFlashcardMaxCount() {
        return 18;
    }

    /**
     * Readers and a few writers for values kept under remote-config keys in the same preference
     * store. Numeric values that are stored as strings are parsed on each read, some with a
     * fallback and some without.
     */
    public static class RemoteConfig {
        public static boolean isSubscriptionEnabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_subscription_enabled, MilerioApplication.getInstance());
        }

        public static boolean isAdInterstitialEnabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_ad_interstitial_enabled, MilerioApplication.getInstance());
        }

        public static boolean isAdRewardEnabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_ad_reward_enabled, MilerioApplication.getInstance());
        }

        /**
         * Defaults to 1 when the key is unset.
         */
        public static int getSubscription7DaysFrequency() {
            return AppPreferences.getInt(R.string.pref_remote_config_subscription_7_days_frequency, 1, MilerioApplication.getInstance());
        }

        public static String getSubscription7DaysOfferText() {
            return AppPreferences.getString(R.string.pref_remote_config_subscription_7_days_offer_text, MilerioApplication.getInstance());
        }

        public static String getSubscription7DaysOfferTitle() {
            return AppPreferences.getString(R.string.pref_remote_config_subscription_7_days_offer_title, MilerioApplication.getInstance());
        }

        /**
         * A missing key gives null, and Long.parseLong then throws NumberFormatException, as it
         * does for non-numeric text; both cases return 0.
         */
        public static long getPaymentMode() {
            String value = AppPreferences.getString(R.string.pref_remote_config_payment_mode, MilerioApplication.getInstance());
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public static void setSubscriptionOfferTitle(String offerTitle) {
            SharedPreferences.Editor editor = AppPreferences.getPreferences(MilerioApplication.getInstance()).edit();
            editor.putString(MilerioApplication.getInstance().getString(R.string.pref_remote_config_subscription_7_days_offer_title), offerTitle);
            editor.apply();
        }

        public static void setSubscriptionOfferText(String offerText) {
            SharedPreferences.Editor editor = AppPreferences.getPreferences(MilerioApplication.getInstance()).edit();
            editor.putString(MilerioApplication.getInstance().getString(R.string.pref_remote_config_subscription_7_days_offer_text), offerText);
            editor.apply();
        }

        /**
         * Has no fallback: a missing or non-numeric value throws NumberFormatException to the
         * caller, and the parsed int is widened to long.
         */
        public static long getQuizDefaultMode() {
            return Integer.parseInt(AppPreferences.getString(R.string.pref_remote_config_quiz_default_mode, MilerioApplication.getInstance()));
        }

        public static boolean isPremiumBannerOpenCheckout() {
            return AppPreferences.getBoolean(R.string.pref_remote_premium_banner_open_checkout, MilerioApplication.getInstance());
        }

        public static boolean isPurchaseBadge() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_purchase_badge, MilerioApplication.getInstance());
        }

        public static boolean isPurchaseOpenPaymentOnClick() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_purchase_open_payment_on_click, MilerioApplication.getInstance());
        }

        /**
         * Same parse-or-0 pattern as getPaymentMode.
         */
        public static long getPremiumButtonVersion() {
            String value = AppPreferences.getString(R.string.pref_remote_premium_button_version, MilerioApplication.getInstance());
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * Like getQuizDefaultMode, a missing or non-numeric value throws NumberFormatException to
         * the caller.
         */
        public static long getPremiumTabIcon() {
            return Integer.parseInt(AppPreferences.getString(R.string.pref_remote_config_premium_tab_icon, MilerioApplication.getInstance()));
        }

        /**
         * Same parse-or-0 pattern as getPaymentMode.
         */
        public static long getWidgetContinueLearning() {
            String value = AppPreferences.getString(R.string.pref_remote_config_widget_continue_learning, MilerioApplication.getInstance());
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public static String getPremiumBannerTitleProfile() {
            return AppPreferences.getString(R.string.pref_remote_premium_banner_title_profile, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleCourse() {
            return AppPreferences.getString(R.string.pref_remote_premium_banner_title_course, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleProCourse() {
            return AppPreferences.getString(R.string.pref_remote_premium_banner_title_pro_course, MilerioApplication.getInstance());
        }

        public static String getPremiumBannerTitleMyCourse() {
            return AppPreferences.getString(R.string.pref_remote_premium_banner_title_my_course, MilerioApplication.getInstance());
        }

        public static boolean isSimplifiedCheckoutVocappMini() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_simplified_checkout_vocapp_mini, MilerioApplication.getInstance());
        }

        /**
         * Stored as an int with default 2 and returned widened to long; setRateBannerCount
         * overwrites it under the same key.
         */
        public static long getRateBannerCount() {
            return AppPreferences.getInt(R.string.pref_remote_config_rate_banner, 2, MilerioApplication.getInstance());
        }

        public static void setRateBannerCount(int count) {
            final SharedPreferences sp = AppPreferences.getPreferences(MilerioApplication.getInstance());
            sp.edit().putInt(MilerioApplication.getInstance().getString(R.string.pref_remote_config_rate_banner), count).apply();
        }

        public static boolean isRateBannerEnabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_rate_banner_enabled, MilerioApplication.getInstance());
        }

        /**
         * Has no fallback: a missing or non-numeric slot throws NumberFormatException to the
         * caller.
         */
        public static long getRateBannerSlot() {
            String slot = AppPreferences.getString(R.string.pref_remote_config_rate_banner_slot, MilerioApplication.getInstance());
            return Long.parseLong(slot);
        }

        /**
         * Catches any Exception, so missing and malformed values both return 0.
         */
        public static int getLeadMagnetMode() {
            try {
                String value = AppPreferences.getString(R.string.pref_remote_config_lead_magnet_mode, MilerioApplication.getInstance());
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 0;
            }
        }

        public static String getLeadMagnetUrl() {
            return AppPreferences.getString(R.string.pref_remote_config_lead_magnet_url, MilerioApplication.getInstance());
        }

        public static String getLeadMagnetText() {
            return AppPreferences.getString(R.string.pref_remote_config_lead_magnet_text, MilerioApplication.getInstance());
        }

        /**
         * Defaults to true when the key is unset.
         */
        public static boolean isTrialRewardsAds() {
            return AppPreferences.getBooleanWithDefault(R.string.pref_remote_trial_rewards_ads, true, MilerioApplication.getInstance());
        }

        public static boolean isMockEnabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_mock_enabled, MilerioApplication.getInstance());
        }

        public static boolean isMyCourseAkuLabelEnabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_my_course_aku_label_enabled, MilerioApplication.getInstance());
        }

        /**
         * The primitive result is autoboxed, so the returned Boolean is never null.
         */
        public static Boolean isMainFabsV2Enabled() {
            return AppPreferences.getBoolean(R.string.pref_remote_config_main_fabs_v2_enabled, MilerioApplication.getInstance());
        }
    }
}
