/*
 * Shows the settings screen from a preference XML and wires each entry's click or change handling,
 * reading and writing user state through MilerioApplication's user settings and AppPreferences.
 * onCreate takes a premium snapshot and builds a SettingsPresenter with this fragment as its
 * SettingsView. onCreateView binds the @BindString preference keys and registers on EventBus, and
 * onViewCreated then runs the setup methods that look preferences up by those keys. Dialog
 * fragments report back through onYes, onTextEntered and onRoundsChosen, and system settings
 * screens report back through onActivityResult; each is matched by request code. After each
 * granted permission, onActivityResult clicks the widget switch again, so its permission chain
 * resumes where it stopped.
 */
package pl.milerio.view.settings;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.api.LanguageApi;
import app.async.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindString;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import app.events.BuyPremiumEvent;
import app.events.CoursesRefreshEvent;
import app.events.SnoozeResetEvent;

import app.helpers.AppEnvironment;
import app.helpers.AppStartup;
import app.helpers.LearningReminders;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import app.helpers.ShareIntentBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.dialogs.CleaningRoundsDialogFragment;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.ProgressDialogFactory;
import pl.milerio.dialogs.ReportErrorDialogFragment;
import pl.milerio.dialogs.RequiredTextDialogFragment;
import pl.milerio.preference.NumberPickerPreference;
import pl.milerio.preference.TimeDurationPreference;
import pl.milerio.preference.TimePreference;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.NightModeScheduler;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.credits.CreditsActivity;
import pl.milerio.view.language.grid.InterfaceLanguageActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.settings.remoteconfigsettings.RemoteConfigActivity;
import pl.milerio.view.whats_new.WhatsNewActivity;

import app.prefdialog.ListPreferenceHeaderDialog;
import app.prefdialog.MultiSelectHeaderDialog;
import app.prefdialog.NumberPickerPreferenceDialog;
import app.prefdialog.TimePreferenceDialog;
import app.prefdialog.TimeSplitPreferenceDialog;

/**
 * Implements the dialog listener interfaces so that dialogs given this fragment as target can
 * deliver results here; several dialogs share one callback, so the request code set with
 * setTargetFragment tells them apart.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements CleaningRoundsDialogFragment.RoundsListener, SettingsView,
        EditTextDialogFragment.EditTextDialogListener, ConfirmDialog.ConfirmListener {

    /**
     * Used as the log tag when loading the chosen languages fails.
     */
    public static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in openReportError and onViewCreated.
     */
    private static final String KEY_CALLING_FRAGMENT_NAME = "KEY_CALLING_FRAGMENT_NAME";
    /**
     * Static, so one map is shared by every instance and outlives view re-creation; it starts as
     * an immutable empty map and is only ever replaced as a whole, by loadChosenLanguages or
     * setupChosenLanguagesFallback.
     */
    private static Map<String, String> chosenLanguages = Collections.emptyMap();
    private static final String KEY_SCROLL_SECTION = "KEY_SCROLL_SECTION";
    /**
     * The delete-account setup adds its confirm dialog under a string literal with this same text.
     */
    private static final String DELETE_ACCOUNT_QUESTION_DIALOG_TAG = "DELETE_ACCOUNT_QUESTION_DIALOG_TAG";

    /**
     * Each String field below is a preference key filled by ButterKnife.bind in onCreateView; they
     * stay null until then, so every findPreference call that uses them must run after binding.
     */
    @BindString(R.string.pref_language)
    String languageKey;
    @BindString(R.string.pref_native_language)
    String nativeLanguageKey;
    @BindString(R.string.pref_learning_notification)
    String learningNotificationKey;
    @BindString(R.string.pref_learning_notification_time)
    String learningNotificationTimeKey;
    @BindString(R.string.pref_run_cleaning_round)
    String runCleaningRound;
    @BindString(R.string.pref_log_off)
    String logOffKey;
    @BindString(R.string.pref_invite)
    String inviteKey;
    @BindString(R.string.pref_subscription)
    String subscriptionKey;
    @BindString(R.string.pref_app_version)
    String appVersionKey;
    @BindString(R.string.pref_account_status)
    String accountStatusKey;
    @BindString(R.string.pref_night_mode)
    String nightModeKey;
    @BindString(R.string.pref_chosen_languages)
    String chosenLanguagesKey;
    @BindString(R.string.pref_feedback)
    String pref_feedback;
    @BindString(R.string.pref_credits)
    String prefCredits;
    @BindString(R.string.pref_night_mode_auto)
    String prefNightModeAuto;
    @BindString(R.string.pref_night_mode_from)
    String prefNightModeFrom;
    @BindString(R.string.pref_night_mode_duration)
    String prefNightModeDuration;

    @BindString(R.string.pref_rate_us)
    String pref_rate_us;

    /**
     * One-based number of the widget permission dialog now being shown; setLearnboxWidgetEnabled
     * resets it to 1 and onActivityResult advances it after a permission screen returns.
     */
    private int permissionStep = 1;
    /**
     * Total number of widget permissions according to UiHelper; getPermissionTitle adds the
     * "step/count" suffix only when this is above 1.
     */
    private int permissionCount;

    @BindString(R.string.pref_learnbox_widget_category)
    String learnboxWidgetCategory;
    @BindString(R.string.pref_learnbox_widget_turn_on)
    String learnboxWidgetTurnOnKey;
    @BindString(R.string.pref_learnbox_widget_statistics)
    String learnboxWidgetStatistics;
    @BindString(R.string.pref_learnbox_widget_dont_show_after_notification)
    String learnboxWidgetDontShowAfterNotification;
    @BindString(R.string.pref_learnbox_widget_source)
    String learnboxWidgetSourceKey;
    @BindString(R.string.pref_learnbox_widget_dont_show)
    String learnboxWidgetDontShow;
    @BindString(R.string.pref_learnbox_widget_dont_show_between_hours)
    String learnboxWidgetDontShowBetweenHoursKey;
    @BindString(R.string.pref_learnbox_widget_dont_show_in_not_disturb)
    String learnboxWidgetDontShowInNotDisturbKey;
    @BindString(R.string.pref_learnbox_widget_flashcards_count)
    String learnboxWidgetFlashcardsCountKey;
    @BindString(R.string.pref_learnbox_widget_play_sounds_automatically)
    String learnboxWidgetPlaySoundsAutomatically;
    @BindString(R.string.pref_learnbox_widget_xiaomi)
    String learnboxWidgetXiaomi;
    @BindString(R.string.pref_learnbox_widget_troubleshooting)
    String learnboxWidgetTroubleshooting;
    @BindString(R.string.pref_see_whats_new)
    String seeWhatsNewKey;

    @BindString(R.string.pref_codes)
    String prefCodesKey;

    @BindString(R.string.pref_learning_notification_ignore)
    String prefLearningNotificationIgnore;
    @BindString(R.string.pref_download_vocapp)
    String prefDownloadVocapp;
    @BindString(R.string.pref_show_hints)
    String pref_show_hints;
    @BindString(R.string.pref_delete_account)
    String prefDeleteAccount;

    @BindString(R.string.pref_remote_config_settings)
    String prefRemoteConfigSettings;

    /**
     * Created in onCreate with this fragment as its view; code redemption, account deletion and
     * premium reloads go through it.
     */
    private SettingsPresenter presenter;

    /**
     * Snapshot of the user's premium data; null counts as a free account. It is refreshed by
     * showPremiumStatus and on CoursesRefreshEvent, and other setup code reads this copy instead
     * of fetching it again.
     */
    private PremiumModel premiumModel;

    /**
     * Holds the last progress dialog shown; showProgress dismisses it before creating a new one,
     * so no more than one is left showing.
     */
    private ProgressDialog progressDialog;
    @BindString(R.string.pref_show_learning_plan)
    String pref_show_learning_plan;
    @BindString(R.string.pref_learnbox_widget_reset_snooze)
    String learnboxWidgetResetSnooze;

    @BindString(R.string.pref_learnbox_widget_remove_ads)
    String learnboxWidgetRemoveAds;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * arguments go in through newInstance.
     */
    public SettingsFragment() {
    }

    /**
     * Use this rather than the constructor: the arguments bundle is what later supplies the
     * section to scroll to and the caller name for error reports. A null scrollSection simply
     * means no scrolling.
     */
    public static Fragment newInstance(String scrollSection, String callingFragmentName) {
        final Fragment fragment = new SettingsFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(KEY_SCROLL_SECTION, scrollSection);
        arguments.putString(KEY_CALLING_FRAGMENT_NAME, callingFragmentName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The premium snapshot and presenter are set up here, before any view exists, because the
        // setup methods and SettingsView callbacks rely on both.
        super.onCreate(savedInstanceState);
        MilerioApplication application = MilerioApplication.getInstance();
        premiumModel = application.getUserSettings().getPremium();
        presenter = new SettingsPresenter(this);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // PreferenceFragmentCompat calls this during creation; the setup methods find the
        // preferences created from this XML by key.
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the preference list view; binding afterwards fills the key strings
        // that onViewCreated's setup methods need.
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        AnalyticsTracker.trackScreen("Settings");
        // onCreateView can run again after onDestroyView while the fragment lives, and EventBus
        // rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so that no events reach handlers that
        // touch preferences after the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Routes the custom preference types to their own dialogs by key; the branches are tested in
     * order, so a preference matching more than one type gets the first one. Other types fall
     * through to the default androidx dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof TimeDurationPreference) {
            TimeSplitPreferenceDialog timeDialog = TimeSplitPreferenceDialog.newInstance(preference.getKey());
            // The dialog gets this fragment as its target, which it can use to look up the
            // preference by the key it was given.
            timeDialog.setTargetFragment(this, 0);
            timeDialog.show(getFragmentManager(), "TIME_DIALOG_TAG");
        } else if (preference instanceof TimePreference) {
            TimePreferenceDialog timeDialog = TimePreferenceDialog.newInstance(preference.getKey());
            timeDialog.setTargetFragment(this, 0);
            timeDialog.show(getFragmentManager(), "TIME_DIALOG_TAG");
        } else if (preference instanceof NumberPickerPreference) {
            NumberPickerPreferenceDialog numberDialog = NumberPickerPreferenceDialog.newInstance(preference.getKey());
            numberDialog.setTargetFragment(this, 0);
            numberDialog.show(getFragmentManager(), "NUMBER_PICKER_DIALOG");
        } else if (preference instanceof ListPreference) {
            ListPreferenceHeaderDialog customDialog = ListPreferenceHeaderDialog.newInstance(preference.getKey());
            customDialog.setTargetFragment(this, 0);
            customDialog.show(getFragmentManager(), "CUSTOM_DIALOG_TAG");
        } else if (preference instanceof MultiSelectListPreference) {
            MultiSelectHeaderDialog customDialog = MultiSelectHeaderDialog.newInstance(preference.getKey());
            customDialog.setTargetFragment(this, 0);
            customDialog.show(getFragmentManager(), "CUSTOM_DIALOG_TAG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onRoundsChosen(int amount) {
        // Called by CleaningRoundsDialogFragment: it stores the amount in user settings first and
        // then refreshes the summary, in the same format as setupRunCleaningRound.
        Preference preferenceRounds = findPreference(runCleaningRound);
        MilerioApplication application = MilerioApplication.getInstance();
        application.getUserSettings().setCleaningRounds(amount);
        // -1 shows the "never" text; any other amount picks a plural form, e.g. 3 selects the
        // plural string for quantity 3 and fills in 3.
        preferenceRounds.setSummary(amount == -1 ?
                getString(R.string.settings_run_cleaning_round_never)
                : getResources().getQuantityString(R.plurals.settings_run_cleaning_round_count, amount, amount));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The report-error menu item is available because onViewCreated calls
        // setHasOptionsMenu(true).
        if (id == R.id.action_report_error) {
            openReportError();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void openReportError() {
        // The caller name comes from the arguments set in newInstance; the feedback preference
        // opens the same dialog.
        final String caller = getArguments().getString(KEY_CALLING_FRAGMENT_NAME);
        final ReportErrorDialogFragment dialog = ReportErrorDialogFragment.newInstance(caller);
        dialog.setTargetFragment(this, 234234);
        dialog.show(getFragmentManager(), "REPORT_ERROR_DIALOG");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Chinese flavor skips the network call and shows a fixed one-entry language map;
        // other flavors fetch the map asynchronously, and the summary updates when it arrives.
        // Running on every resume picks up changes made in the languages list screen.
        if (AppEnvironment.isChineseFlavor()) {
            setupChosenLanguagesFallback();
        } else {
            loadChosenLanguages();
        }
        // The native-language summary is refreshed on each resume from the premiumModel snapshot.
        updateNativeLanguageSummary();
    }

    @Override
    public void showPremiumStatus() {
        MilerioApplication application = MilerioApplication.getInstance();
        // Re-reads premium data from user settings before redrawing, since the snapshot taken in
        // onCreate may be out of date.
        premiumModel = application.getUserSettings().getPremium();
        updateAccountStatus();
    }

    @Override
    public void onYes(int requestCode) {
        // 258721 is the request code of the delete-account confirmation; answering yes opens a
        // second dialog asking for a reason, under request code 238621.
        if (requestCode == 258721) {
            final EditTextDialogFragment dialog = EditTextDialogFragment.newInstanceWithHint(R.string.delete_account_dialog_title, R.string.delete, R.string.cancel, R.string.delete_account_dialog_reason_hint);
            dialog.setTargetFragment(this, 238621);
            // commitAllowingStateLoss lets the dialog be added even if the activity state has
            // already been saved, at the cost of losing the dialog if that state is restored.
            getFragmentManager().beginTransaction().add(dialog, DELETE_ACCOUNT_QUESTION_DIALOG_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onNo(int requestCode) {
        // do nothing
    }

    @Override
    public void onTextEntered(String enteredText, int requestCode) {
        // 238621 is the delete-reason dialog, and the text goes to the presenter even when it is
        // empty; 3453453 is the code dialog from onCodesClick, where empty input is ignored and
        // nothing is sent.
        if (requestCode == 238621) {
            presenter.deleteAccount(enteredText);
        } else if (requestCode == 3453453) {
            if (!TextUtils.isEmpty(enteredText)) {
                presenter.redeemCode(enteredText);
            }
        }
    }

    @Override
    public void showRedeemedCode(String message) {
        // Shows the presenter's response text in a one-button confirm dialog, then clears the
        // progress dialog started for the request.
        ConfirmDialog.newInstanceWithMessage(-1, message, R.string.ok, -1)
                .show(getFragmentManager(), "CODE_RESPONSE_DIALOG_TAG");

        hideProgress();
    }

    @Override
    public void showPremiums() {
        setupSubscription();
    }

    @Override
    public void showProgress() {
        // Dismissing first keeps a second request from leaving an earlier dialog on screen with no
        // reference to it.
        hideProgress();

        progressDialog = ProgressDialogFactory.createDialogFromRes(R.string.please_wait, false, getActivity());
        progressDialog.show();

    }

    @Override
    public void hideProgress() {
        // Safe to call before any progress dialog has been created, since the field is checked for
        // null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAccountDeleted() {
        hideProgress();
        // After deletion it restarts through AppStartup's auth check, which moves the user away
        // from this screen.
        ToastUtils.showText(getActivity(), getString(R.string.user_deleted_msg), Toast.LENGTH_SHORT);
        AppStartup.startWithAuthCheck(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        for (int i = 0; i < getListView().getItemDecorationCount(); i++) {
            getListView().removeItemDecorationAt(i);
        }

        // The setup calls below only look preferences up by their bound keys, so they depend on
        // the ButterKnife binding in onCreateView. Several of them also use the premiumModel from
        // onCreate.
        hideLogOffIfLoggedOut();
        updateAccountStatus();
        setupSubscription();
        setupLearningNotification();
        updateAppVersion();
        setupLogOff();
        setupDeleteAccount();
        setupNativeLanguage();
        setupChosenLanguages();
        setupLearnboxWidget();
        setupRunCleaningRound();
        setupNightMode();
        setupLanguage();
        setupIgnoreText();
        setupInvite();
        // Enables the options menu so that onOptionsItemSelected receives the report-error action.
        setHasOptionsMenu(true);
        setupSeeWhatsNew();
        setupCodes();
        setupCredits();
        setupLearningNotificationIgnore();
        setupDownloadVocapp();
        setupShowHints();
        setupFeedback();
        setupRateUs();
        setupRemoteConfig();

        // Scrolling happens after all setup so it works on the final visibility of preferences;
        // the section key comes from newInstance.
        String scrollSection = getArguments().getString(KEY_SCROLL_SECTION);
        if (scrollSection != null) {
            scrollToPreference(scrollSection);
        }

        // Runs last so the enabled state and grey titles of the night-mode time entries reflect
        // the stored auto setting.
        setupNightModeAuto();
    }

    private void setupCodes() {
        Preference preference = findPreference(prefCodesKey);
        // Opens the redeem-code dialog only for logged-in users; see onCodesClick.
        preference.setOnPreferenceClickListener(this::onCodesClick);
    }

    private void setupCredits() {
        Preference preference = findPreference(prefCredits);
        preference.setOnPreferenceClickListener(this::onCreditsClick);
    }

    private void setupLearningNotificationIgnore() {
        // The listener only reports the new value to analytics; returning true lets the switch
        // store its new state.
        SwitchPreferenceCompat ignoreOpenedNotificationPref = (SwitchPreferenceCompat) findPreference(prefLearningNotificationIgnore);
        ignoreOpenedNotificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.NOTIFICATION,
                        AnalyticsTracker.TrackingAction.CHOICE,
                        (Boolean) value ? "Turned on if ignored" : "Turned off if ignored",
                        (Boolean) value ? "notification_choice_turned_on_if_ignored" : "notification_choice_turned_off_if_ignor", null);
                return true;
            }
        });
    }

    private void updateNativeLanguageSummary() {
        // Needs both a premium model and a language code; if the code is not found in the local
        // database, the summary keeps its earlier text.
        if (premiumModel != null && premiumModel.getLanguage() != null) {
            LanguageManager languageManager = MilerioApplication.getInstance().getLocalDatabase();
            LanguageModel lang = languageManager.findLanguageByCode(premiumModel.getLanguage());
            if (lang != null) {
                Preference preference = findPreference(nativeLanguageKey);
                preference.setSummary(lang.getName());
            }
        }
    }

    private void setupDownloadVocapp() {
        Preference preference = findPreference(prefDownloadVocapp);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click handler is attached in every flavor, but the entry is only visible in
                // the Chinese flavor.
                VocAppInstaller.openVocAppStore(getContext());
                return true;
            }
        });
        // Outside the Chinese flavor the parent group is hidden as well, so no empty category
        // header is left.
        if (!AppEnvironment.isChineseFlavor()) {
            preference.getParent().setVisible(false);
            preference.setVisible(false);
        }
    }

    private void hideLogOffIfLoggedOut() {
        if (MilerioApplication.getInstance().getUserSettings().isLoggedOut()) {
            // Only hidden here; nothing in this class makes it visible again, so a later login
            // needs a fresh view.
            findPreference(logOffKey).setVisible(false);
        }
    }

    private void setupLearningNotification() {
        // Turning the switch on schedules the reminder and turning it off cancels it; the time
        // preference is enabled only while the switch is on.
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) findPreference(learningNotificationKey);
        switchPreferenceCompat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean newState = (Boolean) o;
                setLearningNotificationTimeEnabled(newState);
                if (newState) {
                    // The application context is passed because the scheduled work can outlive
                    // this fragment.
                    LearningReminders.scheduleLearningNotification(getContext().getApplicationContext());
                } else {
                    LearningReminders.cancelLearningNotification(getContext().getApplicationContext());
                }
                return true;
            }
        });

        // Brings the time entry's enabled state in line with the stored switch value when the
        // screen opens, since the listener only fires on changes.
        setLearningNotificationTimeEnabled(switchPreferenceCompat.isChecked());

        TimePreference notificationTimeSwitchPreferenceCompat = (TimePreference) findPreference(learningNotificationTimeKey);
        // The time shown is loaded from AppPreferences, not from the preference's own stored
        // value.
        notificationTimeSwitchPreferenceCompat.setTime(AppPreferences.getLearningNotificationTime(getContext()));
        notificationTimeSwitchPreferenceCompat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // The new value arrives as an Integer time, which goes straight to rescheduling;
                // the switch is not checked here, but the entry is disabled while the switch is
                // off.
                int time = (Integer) o;
                LearningReminders.rescheduleLearningNotification(getContext().getApplicationContext(), time);
                return true;
            }
        });

    }

    private void setLearningNotificationTimeEnabled(boolean enabled) {
        // Shared by the initial setup and the switch listener, so both enable the time entry the
        // same way.
        findPreference(learningNotificationTimeKey).setEnabled(enabled);
    }

    private void setupLanguage() {
        // The interface language is read once here and captured by the click listener; the
        // CoursesRefreshEvent handler calls this method again so that both the listener and the
        // summary pick up a changed value.
        final String language = MilerioApplication.getInstance().getLocalDatabase().getInterfaceLanguage();
        final Preference preference = findPreference(languageKey);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new InterfaceLanguageActivity.InterfaceLanguageIntent(language, getContext()));
                AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.SETTINGS,
                        AnalyticsTracker.TrackingAction.CLICK,
                        "Change Language",
                        "settings_click_change_language", null);
                AnalyticsTracker.trackScreen("App Language");
                return true;
            }
        });

        // The summary is set only when the code resolves to a known language; otherwise the XML
        // default stays.
        if (language != null) {
            LanguageModel lang = MilerioApplication.getInstance().getLocalDatabase().findLanguageByCode(language);
            if (lang != null) {
                preference.setSummary(lang.getName());
            }
        }
    }

    private void setupChosenLanguages() {
        final Preference preference = findPreference(chosenLanguagesKey);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A non-empty auth token is how this class tells that the user is logged in; the
                // same check guards codes, log off, account status and account deletion.
                if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
                    // The builder gets a fresh HashMap copy of the shared static map.
                    Intent intent = new LanguagesListActivity.IntentBuilder(getContext(), false, true, new HashMap<>(chosenLanguages), true);
                    startActivity(intent);
                } else {
                    ToastUtils.showMessage(getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
        updateChosenLanguagesSummary();
    }

    private void updateChosenLanguagesSummary() {
        // With an empty map, for example before the network load finishes, the summary is left
        // unchanged.
        if (chosenLanguages != null && !chosenLanguages.isEmpty()) {
            Preference preference = findPreference(chosenLanguagesKey);
            if (preference != null) {
                final StringBuilder courses = new StringBuilder();
                final LanguageManager languageManager = MilerioApplication.getInstance().getLocalDatabase();
                final Set<String> mainLanguages = chosenLanguages.keySet();
                // Codes the database cannot resolve are skipped. Each name is followed by ", ", so
                // for codes resolving to "A" and "B" the text is "A, B, " before trimming.
                for (String mainLanguageCode : mainLanguages) {
                    LanguageModel language = languageManager.findLanguageByCode(mainLanguageCode);
                    if (language != null) {
                        courses.append(language.getName()).append(", ");
                    }
                }
                // Only the last comma is removed, so "A, B, " becomes "A, B " with the trailing
                // space kept; if nothing resolved, lastIndexOf returns -1 and the summary becomes
                // empty.
                int separatorPosition = courses.lastIndexOf(",");
                if (separatorPosition > 0) {
                    courses.replace(separatorPosition, separatorPosition + 1, "");
                }
                preference.setSummary(courses.toString());
            }
        }
    }

    private void setupLearnboxWidget() {
        // The count is taken before any permission dialog can show, so getPermissionTitle can show
        // "step/count".
        permissionCount = UiHelper.getWidgetPermissionCount(getContext());

        SwitchPreferenceCompat learnboxWidgetPreference = (SwitchPreferenceCompat) findPreference(learnboxWidgetTurnOnKey);
        // Turning the widget on may be refused until the needed permissions are granted; see
        // onLearnboxWidgetToggled.
        learnboxWidgetPreference.setOnPreferenceChangeListener(this::onLearnboxWidgetToggled);


        // The vendor permission entry is shown only when UiHelper.isMiui() is true; elsewhere it
        // is hidden and gets no click handler.
        if (UiHelper.isMiui()) {
            Preference xiaomi = findPreference(learnboxWidgetXiaomi);
            xiaomi.setOnPreferenceClickListener(this::openXiaomiPermissions);
        } else {
            Preference xiaomi = findPreference(learnboxWidgetXiaomi);
            xiaomi.setVisible(false);
        }

        Preference troubleshooting = findPreference(learnboxWidgetTroubleshooting);
        troubleshooting.setOnPreferenceClickListener(this::onTroubleshootingClick);


        final Preference resetSnooze = findPreference(learnboxWidgetResetSnooze);
        // While the widget is paused, the entry shows the pause end time and lets the user reset
        // it; otherwise it is disabled and greyed.
        if (AppPreferences.isWidgetPaused(getContext())) {
            resetSnooze.setEnabled(true);
            long until = AppPreferences.getWidgetPauseUntil(getContext());
            // Formats the pause end, a millisecond timestamp, with the default locale's
            // date-and-time style.
            final String formattedDate = SimpleDateFormat.getDateTimeInstance().format(new Date(until));
            resetSnooze.setSummary(getString(R.string.learnbox_widget_snoozed_until, formattedDate));

            // Replacing the title with its plain string drops any grey span added earlier by
            // disablePreference.
            resetSnooze.setTitle(resetSnooze.getTitle().toString());


            resetSnooze.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Posts the reset to EventBus subscribers, then disables the entry right away,
                    // so the same click cannot be handled twice and the now-stale date is cleared
                    // from the summary.
                    EventBus.getDefault().post(new SnoozeResetEvent());
                    resetSnooze.setEnabled(false);
                    resetSnooze.setSelectable(false);
                    resetSnooze.setSummary("");
                    disablePreference(resetSnooze);

                    Toast.makeText(getContext(), R.string.learnbox_widget_snooze_reseted, Toast.LENGTH_SHORT).show();

                    return true;
                }
            });


        } else {
            resetSnooze.setEnabled(false);
            resetSnooze.setSelectable(false);
            disablePreference(resetSnooze);
        }


        // Premium means a valid model with a non-null end date, the same test updateAccountStatus
        // uses; premium users do not see the remove-ads entry.
        boolean isPremium = premiumModel != null && premiumModel.isValid() && premiumModel.getValidTo() != null;

        if (!isPremium) {
            Preference removeAds = findPreference(learnboxWidgetRemoveAds);
            removeAds.setOnPreferenceClickListener(this::onRemoveAdsClick);
        } else {
            Preference removeAds = findPreference(learnboxWidgetRemoveAds);
            removeAds.setVisible(false);
        }


        CheckBoxPreference preferenceStatistics = (CheckBoxPreference) findPreference(learnboxWidgetStatistics);
        preferenceStatistics.setOnPreferenceChangeListener(this::onStatisticsChanged);

        CheckBoxPreference preferenceHideAfterDisplay = (CheckBoxPreference) findPreference(learnboxWidgetDontShowAfterNotification);
        preferenceHideAfterDisplay.setOnPreferenceChangeListener(this::onDontShowAfterNotificationChanged);


        // If usage-stats access has been revoked in system settings, the statistics option is
        // unchecked so that it matches the real permission.
        AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getContext().getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            preferenceStatistics.setChecked(false);
        }

        // The title shows an hour range: each Calendar is set to today with the hour taken from an
        // AppPreferences value and the minute set to 0, then formatted by UiHelper.formatTime.
        CheckBoxPreference hideBetween = (CheckBoxPreference) findPreference(learnboxWidgetDontShowBetweenHoursKey);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, AppPreferences.getFlashcardPageSize());
        start.set(Calendar.MINUTE, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, AppPreferences.getFlashcardMaxCount());
        end.set(Calendar.MINUTE, 0);
        hideBetween.setTitle(getString(R.string.settings_learnbox_widget_dont_show_between_hours, UiHelper.formatTime(start.getTime(), getContext()), UiHelper.formatTime(end.getTime(), getContext())));


        CheckBoxPreference preferenceHideInNotDisturb = (CheckBoxPreference) findPreference(learnboxWidgetDontShowInNotDisturbKey);
        // The do-not-disturb option is shown only on API 23 (M) and above.
        preferenceHideInNotDisturb.setVisible(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);


        NumberPickerPreference preference = (NumberPickerPreference) findPreference(learnboxWidgetFlashcardsCountKey);
        // The picker's value comes from AppPreferences, not from the preference's own stored
        // value.
        preference.setValue(AppPreferences.getWidgetFlashcardsCount(getContext()));

        // Also resets the widget state and the permission counters, so this runs each time the
        // view is set up, not only on a toggle.
        setLearnboxWidgetEnabled(learnboxWidgetPreference.isChecked());

        // These four checkboxes also share one click listener, which recounts them for the summary
        // title.
        findPreference(learnboxWidgetDontShowInNotDisturbKey).setOnPreferenceClickListener(dontShowClickListener);
        findPreference(learnboxWidgetDontShowBetweenHoursKey).setOnPreferenceClickListener(dontShowClickListener);
        findPreference(learnboxWidgetDontShowAfterNotification).setOnPreferenceClickListener(dontShowClickListener);
        findPreference(learnboxWidgetStatistics).setOnPreferenceClickListener(dontShowClickListener);
        updateDontShowTitle();
    }

    /**
     * A field initializer runs when the fragment is constructed, so the listener already exists
     * when setupLearnboxWidget, declared above it, attaches it.
     */
    private final Preference.OnPreferenceClickListener dontShowClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // androidx calls a preference's own click handling, which toggles a checkbox, before
            // this listener, so the recount sees the new state; a change rejected by a change
            // listener leaves the count as it was.
            updateDontShowTitle();
            return true;
        }
    };

    private void updateDontShowTitle() {
        Preference dontShowPreference = findPreference(learnboxWidgetDontShow);
        CheckBoxPreference dontShowInNotDisturbPreference = (CheckBoxPreference) findPreference(learnboxWidgetDontShowInNotDisturbKey);
        CheckBoxPreference dontShowBetweenHoursPreference = (CheckBoxPreference) findPreference(learnboxWidgetDontShowBetweenHoursKey);
        CheckBoxPreference dontShowAfterNotificationPreference = (CheckBoxPreference) findPreference(learnboxWidgetDontShowAfterNotification);
        CheckBoxPreference dontShowStatisticsPreference = (CheckBoxPreference) findPreference(learnboxWidgetStatistics);

        // Counts the checked ones among the four "don't show" conditions.
        int selectedCount = 0;

        if (dontShowInNotDisturbPreference.isChecked()) {
            selectedCount++;
        }

        if (dontShowBetweenHoursPreference.isChecked()) {
            selectedCount++;
        }

        if (dontShowAfterNotificationPreference.isChecked()) {
            selectedCount++;
        }

        if (dontShowStatisticsPreference.isChecked()) {
            selectedCount++;
        }

        // The title's placeholders get the checked count and the total 4; with the do-not-disturb
        // and hours options checked the arguments are (2, 4).
        dontShowPreference.setTitle(getString(R.string.settings_learnbox_widget_dont_show, selectedCount, 4));
    }

    /**
     * Calls resetWidgetState on user settings and restarts the permission counter at step 1 of a
     * fresh count, then enables or disables every widget sub-option together.
     */
    private void setLearnboxWidgetEnabled(boolean enabled) {
        MilerioApplication application = MilerioApplication.getInstance();
        application.getUserSettings().resetWidgetState();
        permissionStep = 1;
        permissionCount = UiHelper.getWidgetPermissionCount(getContext());


        findPreference(learnboxWidgetStatistics).setEnabled(enabled);

        findPreference(learnboxWidgetDontShowAfterNotification).setEnabled(enabled);

        findPreference(learnboxWidgetSourceKey).setEnabled(enabled);

        findPreference(learnboxWidgetDontShowBetweenHoursKey).setEnabled(enabled);

        findPreference(learnboxWidgetDontShowInNotDisturbKey).setEnabled(enabled);

        findPreference(learnboxWidgetFlashcardsCountKey).setEnabled(enabled);

        findPreference(learnboxWidgetPlaySoundsAutomatically).setEnabled(enabled);

        findPreference(learnboxWidgetResetSnooze).setEnabled(enabled);

        findPreference(learnboxWidgetXiaomi).setEnabled(enabled);

        findPreference(learnboxWidgetRemoveAds).setEnabled(enabled);

        findPreference(learnboxWidgetDontShow).setEnabled(enabled);

        findPreference(learnboxWidgetTroubleshooting).setEnabled(enabled);


    }


    private boolean onTroubleshootingClick(Preference preference) {
        // The help address comes from RemoteConfigManager, so it can change without a new build.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigManager.getInstance().getWidgetTroubleshootingUrl())));
        return true;
    }

    /**
     * For enabling, the four checks are evaluated in order with &&, so evaluation stops at the
     * first one that returns false and the checks after it do not run.
     */
    private boolean onLearnboxWidgetToggled(Preference preference, Object o) {
        boolean enabled = (boolean) o;
        if (enabled) {
            // every required permission has to be granted before the widget is turned on
            if (UiHelper.checkOverlayPermission(getContext(), this::showOverlayPermissionDialog)
                    && UiHelper.checkMiuiBackgroundPermission(this::showXiaomiPermissionDialog)
                    && UiHelper.checkMiuiPermission(this::showXiaomiAutostartDialog)
                    && UiHelper.checkHuaweiAutostart(getContext(), this::showHuaweiBatteryDialog)) {
                // Only when every check passes is the widget enabled and started, and the switch
                // change accepted.
                setLearnboxWidgetEnabled(enabled);
                LearningReminders.startLearnboxWidget(getContext());
                return true;
            }
            // Returning false rejects the change, so the switch stays off; after the user comes
            // back from a permission screen, onActivityResult clicks the switch to run this chain
            // again.
            return false;
        } else {
            // Turning the widget off needs no permissions and is always accepted.
            setLearnboxWidgetEnabled(enabled);
            LearningReminders.stopLearnboxWidget(getContext());
            return true;
        }
    }

    private boolean openXiaomiPermissions(Preference preference) {
        // Opens the vendor permission editor for this package directly; unlike
        // onXiaomiPermissionConfirmed, it asks for no result, so no retry follows.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", getContext().getPackageName());
        startActivity(intent);
        return true;
    }

    private boolean onRemoveAdsClick(Preference preference) {
        openPremium();
        return true;
    }

    private boolean onDontShowAfterNotificationChanged(Preference preference, Object o) {
        boolean checked = (boolean) o;
        if (checked) {
            // Only checking needs notification-listener access; unchecking is accepted at once.
            return ensureNotificationListenerAccess(getContext());
        }
        return true;
    }


    private boolean onStatisticsChanged(Preference preference, Object o) {
        boolean checked = (boolean) o;
        if (checked) {
            // Only checking needs usage-stats access; unchecking is accepted at once.
            return ensureUsageAccess(getContext());
        }
        return true;
    }


    private void openPremium() {
        startActivity(new PremiumActivity.IntentBuilder(getActivity()));
    }

    /**
     * Looks for this package name in the secure setting that lists enabled notification listeners.
     * If it is absent, the listener settings screen opens with request code 1238 and false is
     * returned, so the checkbox stays unchecked until onActivityResult finds access granted.
     */
    private boolean ensureNotificationListenerAccess(Context context) {
        String enabledListeners = Settings.Secure.getString(getContext().getContentResolver(),
                "enabled_notification_listeners");
        final String packageName = getContext().getPackageName();

        // check to see if the enabledNotificationListeners String contains our package name
        if (enabledListeners == null || !enabledListeners.contains(packageName)) {
            final Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

            startActivityForResult(intent, 1238);
            return false;
        }

        return true;
    }

    /**
     * Returns true at once when usage-stats access is allowed; otherwise it opens the usage-access
     * settings with request code 1237 and returns false, rejecting the checkbox change for now.
     */
    private boolean ensureUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        // First tries the settings screen aimed at this package; if no activity handles that form,
        // the general usage-access screen is opened with the same request code.
        try {
            Intent usageAccessSettingsIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(usageAccessSettingsIntent, 1237);
        } catch (ActivityNotFoundException e) {
            Intent usageAccessSettingsIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(usageAccessSettingsIntent, 1237);
        }
        return false;
    }

    /**
     * Shown by the autostart check in onLearnboxWidgetToggled; confirming opens the autostart
     * manager with request code 1240.
     */
    private void showXiaomiAutostartDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_autostart_xiaomi)
                .setPositiveButton(R.string.ok, this::onAutostartConfirmed)
                .show();
    }


    /**
     * Addresses the vendor's autostart screen by explicit component; onActivityResult then records
     * the grant and advances the step.
     */
    private void onAutostartConfirmed(DialogInterface dialog, int which) {
        Intent intent = new Intent();

        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

        startActivityForResult(intent, 1240);
    }

    /**
     * Shown by the last check in the widget chain; confirming opens the startup app list with
     * request code 1241.
     */
    private void showHuaweiBatteryDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_battery_saver_huawei)
                .setPositiveButton(R.string.ok, this::onHuaweiBatteryConfirmed)
                .show();
    }

    /**
     * With more than one permission needed, the title gets a step counter, e.g. step 2 of 3 reads
     * as the permission title followed by " 2/3"; with one or none, only the plain title is shown.
     */
    private String getPermissionTitle() {
        if (permissionCount > 1) {
            return String.format(Locale.getDefault(), "%s %d/%d", getString(R.string.learnbox_widget_permission), permissionStep, permissionCount);
        }

        return getString(R.string.learnbox_widget_permission);
    }


    /**
     * Opens the startup manager by explicit component; onActivityResult records the grant under
     * request code 1241.
     */
    private void onHuaweiBatteryConfirmed(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();

        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));

        startActivityForResult(intent, 1241);
    }

    /**
     * Shown by the background-permission check; confirming opens the permission editor with
     * request code 1239.
     */
    private void showXiaomiPermissionDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_permission_xiaomi)
                .setPositiveButton(R.string.ok, this::onXiaomiPermissionConfirmed)
                .show();
    }

    /**
     * Same editor as openXiaomiPermissions, but started for a result so onActivityResult can
     * record the grant and continue the chain.
     */
    private void onXiaomiPermissionConfirmed(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", getContext().getPackageName());
        startActivityForResult(intent, 1239);
    }

    /**
     * Shown by the first check in the widget chain; confirming opens the overlay permission screen
     * for this package with request code 1236.
     */
    private void showOverlayPermissionDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getPermissionTitle())
                .setMessage(R.string.learnbox_widget_permission_display_over_apps)
                .setPositiveButton(R.string.ok, this::onOverlayPermissionConfirmed)
                .show();
    }

    private void onOverlayPermissionConfirmed(DialogInterface dialog, int which) {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getContext().getPackageName())), 1236);
    }


    private void setupShowHints() {
        Preference preference = findPreference(pref_show_hints);
        preference.setOnPreferenceChangeListener(SettingsFragment::onShowHintsChanged);
    }

    /**
     * Static because it only writes to learning settings and uses no fragment state; returning
     * true lets the preference store the value too.
     */
    private static boolean onShowHintsChanged(Preference preference, Object o) {
        boolean showHints = (Boolean) o;
        MilerioApplication.getInstance().getUserSettings().getLearningSettings().setShowHints(showHints);
        return true;
    }

    private boolean onFeedbackClick(Preference preference) {
        openReportError();
        return true;
    }

    private boolean onRemoteConfigClick(Preference preference) {
        startActivity(new RemoteConfigActivity.IntentBuilder(getActivity()));
        return true;
    }

    private boolean onRateUsClick(Preference preference) {
        // Asks the container to show its rating view only when this fragment sits inside a
        // SettingsFragmentContainer; otherwise the click is consumed and nothing happens.
        if (getParentFragment() != null && getParentFragment() instanceof SettingsFragmentContainer) {
            ((SettingsFragmentContainer) getParentFragment()).showRateView();
        }
        return true;
    }

    private void setupFeedback() {
        Preference preference = findPreference(pref_feedback);
        preference.setOnPreferenceClickListener(this::onFeedbackClick);
    }

    private void setupRateUs() {
        Preference preference = findPreference(pref_rate_us);
        preference.setOnPreferenceClickListener(this::onRateUsClick);
    }

    private void setupRemoteConfig() {
        // The remote config entry is visible for moderators or in the development flavor; the
        // click handler is attached either way.
        boolean moderator = MilerioApplication.getInstance().getUserSettings().getPremium() != null && MilerioApplication.getInstance().getUserSettings().getPremium().isModerator();

        findPreference(prefRemoteConfigSettings).setVisible(moderator || AppEnvironment.isDevelopmentFlavor());
        findPreference(prefRemoteConfigSettings).setOnPreferenceClickListener(this::onRemoteConfigClick);
    }

    private boolean onCodesClick(Preference preference) {
        // Logged-out users get a toast; logged-in users get a required-text dialog whose result
        // comes back through onTextEntered under request code 3453453.
        if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
            RequiredTextDialogFragment codeDialog = RequiredTextDialogFragment.newInstance(R.string.settings_enter_code, R.string.ok, R.string.cancel, R.string.settings_enter_code);
            codeDialog.setTargetFragment(SettingsFragment.this, 3453453);
            codeDialog.show(getFragmentManager(), "CODE_DIALOG_TAG");
        } else {
            ToastUtils.showMessage(SettingsFragment.this.getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
        }
        return true;
    }

    private boolean onCreditsClick(Preference preference) {
        // The builder yields an Intent, which is wrapped in a new Intent before starting the
        // credits screen.
        startActivity(new Intent(new CreditsActivity.IntentBuilder(getActivity())));
        return true;
    }

    private boolean openWhatsNew(Preference preference) {
        startActivity(new Intent(new WhatsNewActivity.WhatsNewIntent(getActivity())));
        return true;
    }

    private void setupSeeWhatsNew() {
        Preference preference = findPreference(seeWhatsNewKey);
        preference.setOnPreferenceClickListener(this::openWhatsNew);
    }

    /**
     * Shows the free status unless the premium is valid with a non-null end date; in that case the
     * placeholder string is filled with the premium label and the formatted end date.
     */
    private void updateAccountStatus() {
        final String status;
        if (premiumModel == null || !premiumModel.isValid() || premiumModel.getValidTo() == null) {
            status = getString(R.string.settings_account_status_free);
        } else {
            final String validTo = UiHelper.formatDate(premiumModel.getValidTo(), getContext());
            String placeholder = getString(R.string.settings_account_premium_type_summary_placeholder);
            status = String.format(placeholder, getString(R.string.settings_account_status_premium), validTo);
        }

        Preference preference = findPreference(accountStatusKey);
        preference.setSummary(status);
        // The click handler is attached again on each refresh; clicking opens the premium screen
        // only for logged-in users.
        preference.setOnPreferenceClickListener(preference1 -> onAccountStatusClick(preference1));
    }

    private void updateAppVersion() {
        Preference preference = findPreference(appVersionKey);
        String v = "";
        // The suffix starts as " v" unless the build is a secondary flavor or invites are
        // disabled; the Chinese flavor then appends "zh", and the result is upper-cased. Example:
        // a non-secondary Chinese build with invites on gets " VZH", and one with invites disabled
        // gets "ZH".
        if (!AppEnvironment.isSecondaryFlavor() && !AppEnvironment.isInvitesDisabled()) {
            v = " v";
        }
        String variant = AppEnvironment.isChineseFlavor() ? v + "zh" : v;
        preference.setSummary("5.0.53" + variant.toUpperCase());
    }

    public void setNightMode(boolean enabled) {
        // Only applies the change when hosted by an AppCompatActivity; it also blocks the
        // automatic night-mode schedule from overriding the user's manual choice.
        if (getActivity() instanceof AppCompatActivity) {
            NightModeScheduler.setNightMode(enabled);
            AppPreferences.setNightModeBlockAutoChange(getActivity());
        }
    }

    private void setupLogOff() {
        Preference preference = findPreference(logOffKey);
        // The summary shows the user's login; a click by a logged-in user goes through
        // AppStartup's auth check.
        preference.setSummary(MilerioApplication.getInstance().getUserSettings().getUserLogin());

        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
                    AppStartup.startWithAuthCheck(getActivity());
                } else {
                    ToastUtils.showMessage(SettingsFragment.this.getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
    }

    private void setupRunCleaningRound() {
        Preference preferenceRounds = findPreference(runCleaningRound);

        MilerioApplication application = MilerioApplication.getInstance();
        int rounds = application.getUserSettings().getCleaningRounds();
        // Uses the same -1 "never" rule and plural formatting as onRoundsChosen.
        preferenceRounds.setSummary(rounds == -1 ?
                getString(R.string.settings_run_cleaning_round_never)
                : getResources().getQuantityString(R.plurals.settings_run_cleaning_round_count, rounds, rounds));
        preferenceRounds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                MilerioApplication application = MilerioApplication.getInstance();
                // The count is read again at click time, so the dialog starts from the value last
                // saved by onRoundsChosen.
                int roundsCount = application.getUserSettings().getCleaningRounds();


                CleaningRoundsDialogFragment cleaningRoundsDialogFragment = CleaningRoundsDialogFragment.newInstance(roundsCount);
                cleaningRoundsDialogFragment.setTargetFragment(SettingsFragment.this, 0);
                cleaningRoundsDialogFragment.show(getFragmentManager(), "DIALOG_CLEANING_ROUNDS");
                return true;
            }
        });
    }

    private boolean onNightModeAutoClick(Preference preference) {
        updateNightModeItems();
        // Returning false lets the default click handling go on; the preference's own toggle has
        // already run, so updateNightModeItems reads the new auto setting.
        return false;
    }

    private boolean onAccountStatusClick(Preference preference) {
        if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
            openPremium();
        } else {
            ToastUtils.showMessage(SettingsFragment.this.getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
        }
        return true;
    }


    private void setupNightModeAuto() {
        Preference preference = findPreference(prefNightModeAuto);
        preference.setOnPreferenceClickListener(this::onNightModeAutoClick);

        updateNightModeItems();
    }


    private void setupNightMode() {

        SwitchPreferenceCompat preference = (SwitchPreferenceCompat) findPreference(nightModeKey);

        // The switch shows the current AppCompatDelegate default mode; any mode other than
        // MODE_NIGHT_YES, including follow-system, shows as off.
        boolean enabled = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;

        preference.setChecked(enabled);
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean newValue = (Boolean) o;
                // Returning true lets the switch store its value after setNightMode has applied
                // it.
                setNightMode(newValue);
                return true;
            }
        });
    }

    private void updateNightModeItems() {
        // The "from" and "duration" entries are usable only while automatic night mode is on in
        // AppPreferences.
        boolean autoEnabled = AppPreferences.isNightModeAutoEnabled(getContext());

        Preference duration = findPreference(prefNightModeDuration);
        Preference from = findPreference(prefNightModeFrom);

        duration.setEnabled(autoEnabled);
        from.setEnabled(autoEnabled);

        if (autoEnabled) {
            // Reassigning the title as a plain string removes the grey span left by
            // disablePreference.
            duration.setTitle(duration.getTitle().toString());
            from.setTitle(from.getTitle().toString());
        } else {
            disablePreference(duration);
            disablePreference(from);
        }
    }

    /**
     * Greys the title with a span across its full length; used with setEnabled(false) so the text
     * looks disabled even though the span stays until the title is reset.
     */
    private void disablePreference(Preference preference) {
        Spannable spannable = new SpannableString(preference.getTitle());
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color_disabled)), 0, spannable.length(), 0);
        preference.setTitle(spannable);
    }

    private void setupIgnoreText() {
        // The key is read with getString rather than a bound field, but it follows the same lookup
        // rule.
        MultiSelectListPreference preference = (MultiSelectListPreference) findPreference(getString(R.string.pref_text_ignore));

        preference.setOnPreferenceChangeListener(this::onIgnoreTextChanged);

        final Set<String> values = preference.getValues();
        // The summary is built once from the stored values at setup, then again on each change in
        // onIgnoreTextChanged.
        updateMultiSelectSummary(preference, values);
    }

    private void updateMultiSelectSummary(MultiSelectListPreference preference, Set<String> values) {
        // Maps each stored value to its display entry by index; the first label keeps its case and
        // later ones are lower-cased, e.g. values for "Spaces" and "Accents" give "Spaces,
        // accents", in the set's iteration order. An empty set shows the empty-selection subtitle.
        if (!values.isEmpty()) {
            StringBuilder multiselectText = new StringBuilder();
            Map<String, String> translations = new HashMap<>();

            CharSequence[] entryValues = preference.getEntryValues();
            CharSequence[] entries = preference.getEntries();
            for (int i = 0; i < preference.getEntryValues().length; i++) {
                translations.put(entryValues[i].toString(), entries[i].toString());
            }

            boolean first = true;
            for (String value : values) {
                if (!first) {
                    multiselectText.append(", ");

                    multiselectText.append(translations.get(value).toLowerCase());
                } else {
                    multiselectText.append(translations.get(value));
                    first = false;
                }
            }

            preference.setSummary(multiselectText.toString());
        } else {
            preference.setSummary(getString(R.string.pref_ignore_empty_subtitle));
        }
    }

    private boolean onIgnoreTextChanged(Preference preference, Object o) {
        MultiSelectListPreference multiSelectPreference = (MultiSelectListPreference) preference;
        // The new value of a MultiSelectListPreference is a Set of strings, so the unchecked cast
        // holds; the summary is rebuilt from the new set before it is stored.
        Set<String> values = (Set<String>) o;

        updateMultiSelectSummary(multiSelectPreference, values);

        return true;
    }

    private void setupInvite() {
        Preference preference = findPreference(inviteKey);
        // Hidden when invites are disabled, but the click handler is still attached.
        if (AppEnvironment.isInvitesDisabled()) {
            preference.setVisible(false);
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The HTML content string is filled with a literal placeholder token and the app
                // name; the share builder combines the message, email fields and deep link into
                // one Intent.
                Intent intent = new ShareIntentBuilder(getString(R.string.invitation_title))
                        .setMessage(getString(R.string.invitation_message))
                        .setEmailSubject(getString(R.string.invitation_title))
                        .setEmailHtmlContent(getString(R.string.invitation_html_content, "%%APPINVITE_LINK_PLACEHOLDER%%", getString(R.string.application_name)))
                        .setDeepLink(Uri.parse(getString(R.string.invitation_link)))
                        .build();

                // Request code 1 matches no case in onActivityResult, so the result is ignored.
                SettingsFragment.this.startActivityForResult(intent, 1);

                return true;
            }
        });
    }

    private void setupNativeLanguage() {
        Preference preference = findPreference(nativeLanguageKey);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The current native language is passed to the picker; request code 1234 makes
                // onActivityResult apply the language chosen there.
                String language = MilerioApplication.getInstance().getUserSettings().getPremium().getLanguage();
                Intent intent = new NativeLanguageActivity.NativeLanguageIntent(language, false, getActivity());
                startActivityForResult(intent, 1234);
                return true;
            }
        });
    }

    private void setupSubscription() {
        Preference preference = findPreference(subscriptionKey);
        final PremiumsModel premiums = MilerioApplication.getInstance().getUserSettings().getPremiums();
        // Shown only when the user has a subscription; it opens the store's subscription page in a
        // viewer, since subscriptions are managed there.
        preference.setVisible(premiums != null && premiums.hasSubscription());

        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles the screen started with that request code; the widget cases re-check
        // or record the permission and then click the widget switch, so onLearnboxWidgetToggled
        // runs its checks again from the next missing permission.
        switch (requestCode) {
            case 1235:
            case 1234:
                // Re-reads premium from user settings and applies its language through
                // LanguageManager; a null premium leaves things unchanged.
                PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
                if (premiumModel != null) {
                    LanguageManager.updateUserLanguage(premiumModel.getLanguage());
                }
                break;
            case 1236:
                AnalyticsTracker.logEvent(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Enable permission", "learnbox_widget_enable_permission", String.format(Locale.getDefault(), "%d/%d", permissionStep, permissionCount));
                // The overlay grant is re-checked only above API level P; on older levels no
                // automatic retry follows.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    if (Settings.canDrawOverlays(getContext())) {
                        permissionStep++;
                        // The step advances only when the overlay permission was actually granted,
                        // so a denied grant keeps the same "step/count" title on the next try.
                        findPreference(learnboxWidgetTurnOnKey).performClick();
                    }
                }
                break;
            case 1237:
                AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), getContext().getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    // Clicking the checkbox re-runs onStatisticsChanged, which now finds access
                    // granted and accepts the change.
                    findPreference(learnboxWidgetStatistics).performClick();
                }

                break;
            case 1238:
                String enabledListeners = Settings.Secure.getString(getContext().getContentResolver(),
                        "enabled_notification_listeners");
                final String packageName = getContext().getPackageName();

                // check to see if the enabledNotificationListeners String contains our package name
                if (enabledListeners != null && enabledListeners.contains(packageName)) {
                    // The click re-runs onDontShowAfterNotificationChanged, which now finds this
                    // package among the enabled listeners.
                    findPreference(learnboxWidgetDontShowAfterNotification).performClick();
                }
                break;
            case 1239:
                AnalyticsTracker.logEvent(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Enable permission", "learnbox_widget_enable_permission", String.format(Locale.getDefault(), "%d/%d", permissionStep, permissionCount));

                // The grant is recorded as soon as the editor returns, whatever its result code,
                // and the step is counted before the switch is clicked again.
                MilerioApplication.getInstance().getUserSettings().setXiaomiPermissionGranted(true);
                permissionStep++;
                findPreference(learnboxWidgetTurnOnKey).performClick();
                break;
            case 1240:
                AnalyticsTracker.logEvent(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Enable permission", "learnbox_widget_enable_permission", String.format(Locale.getDefault(), "%d/%d", permissionStep, permissionCount));

                MilerioApplication.getInstance().getUserSettings().setXiaomiAutostartGranted(true);
                permissionStep++;
                findPreference(learnboxWidgetTurnOnKey).performClick();
                break;
            case 1241:
                // Unlike the other permission cases, this one logs a fixed label in place of
                // "step/count" and does not advance permissionStep.
                AnalyticsTracker.logEvent(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Enable permission", "learnbox_widget_enable_permission", "huawei");
                MilerioApplication.getInstance().getUserSettings().setHuaweiAutostartGranted(true);
                findPreference(learnboxWidgetTurnOnKey).performClick();
                break;
            default:
                break;
        }
        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called on the main thread after courses change: it refreshes the premium snapshot first,
     * because the native-language summary and setupLanguage depend on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesRefreshEvent event) {
        premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();

        updateNativeLanguageSummary();

        setupLanguage();

        updateChosenLanguagesSummary();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyPremiumEvent event) {
        // Reloads both premium status and the premium list through the presenter after a purchase.
        presenter.loadPremiumStatus();
        presenter.loadPremiums();
    }

    private void loadChosenLanguages() {
        // Asynchronous: the map is replaced and the summary redrawn only on success; an error is
        // logged and the earlier summary stays, and a cancel does nothing.
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Map<String, String>, LanguageApi>() {
                                                                         @Override
                                                                         public ApiCall<Map<String, String>> createCall(LanguageApi api) {
                                                                             return api.getLanguageAndLevel();
                                                                         }

                                                                         @Override
                                                                         public void onSuccess(Map<String, String> items) {
                                                                             // Replaces the shared static map as a whole, so the
                                                                             // copy passed to LanguagesListActivity is
                                                                             // unaffected.
                                                                             chosenLanguages = items;
                                                                             updateChosenLanguagesSummary();
                                                                         }

                                                                         @Override
                                                                         public void onError(Exception appError) {
                                                                             Log.e(SettingsFragment.TAG, "Load chosen languages failed", appError);
                                                                         }

                                                                         @Override
                                                                         public void onCanceled() {

                                                                         }
                                                                     }
                , LanguageApi.class);
    }

    private void setupChosenLanguagesFallback() {
        // The double-brace initializer builds an anonymous HashMap subclass with the single key
        // "zh", so the summary shows only the language name found for that code.
        chosenLanguages = new HashMap<String, String>() {{
            put("zh", "?");
        }};
        updateChosenLanguagesSummary();
    }

    /**
     * Deletion takes two dialogs: this yes/no confirm (request code 258721), then onYes asks for a
     * reason, and onTextEntered passes it to the presenter. Logged-out users only see a toast.
     */
    private void setupDeleteAccount() {
        Preference preference = findPreference(prefDeleteAccount);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
                    final ConfirmDialog dialog = ConfirmDialog.newInstance(R.string.delete_account_dialog_title, R.string.delete_account_dialog_msg,
                            R.string.yes, R.string.no);
                    dialog.setTargetFragment(SettingsFragment.this, 258721);
                    getFragmentManager().beginTransaction().add(dialog, "DELETE_ACCOUNT_QUESTION_DIALOG_TAG").commitAllowingStateLoss();
                } else {
                    ToastUtils.showMessage(SettingsFragment.this.getActivity(), R.string.settings_option_available_after_logged_in_msg, Toast.LENGTH_SHORT);
                }
                return true;
            }
        });
    }


}
