/*
 * Keeps the signed-in user's state and app preferences in the key-value store that PreferenceStore
 * wraps. This covers the auth token and credentials, premium, profile and purchase data saved as
 * Gson JSON, learning counters and dates, onboarding and dialog flags, and per-folder learnbox and
 * audio-player settings. Many getters read their key once and keep it in a nullable field, and the
 * matching setter updates that field and the store together, so the two stay in step for this
 * instance. Per-folder settings live in a JSON map keyed by folder id joined to the interface
 * language, while a folder id of zero or below falls back to one global key. clearUserData removes
 * the account keys and resets the cached fields in one editor commit, and the later part of the
 * class is mostly thin aliases that reach the same keys through other names.
 */
package pl.milerio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.helpers.AppEnvironment;
import app.helpers.UiHelper;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.events.CoursesCountEvent;
import app.events.FoldersChangedEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.view.audio.AudioSettings;
import pl.milerio.view.flashcards.quiz.QuizConfig.LearningMode;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment.TutorialType;
import pl.milerio.view.lesson.create.newl.CreateLessonMethod;

import com.google.gson.reflect.TypeToken;

/**
 * Each setter writes straight to the store. Getters that find no stored value fall back to the
 * default given in that getter, such as 0, 1, 20, 1f or true.
 */
public class UserSettings extends PreferenceStore {

	/**
	 * Nullable caches behind the lazy getters. Null means the value has not been read yet, or was
	 * reset by clearUserData or resetMiuiChecks, so the next getter call reads the store again. A
	 * value that is null in the store is never cached and is re-read on each call.
	 */
	private String firebaseToken;
	private String userToken;
	private String generatedUuid;
	private String userTokenUuid;
	private String dismissedPromoFirebaseText;
	private String dismissedPromoServerText;

	private Integer subscriptionOfferRejectionsCount;
	private Integer wrongAnswersForCleaningRounds;
	private Integer learningDays;
	private Integer lastAppOpenCount;

	private Date lastLearningDate;
	private Date firstAppOpenDate;
	private Date lastAppOpenDate;
	private Date vocappBannerDismissedDate;
	private Date dismissedPromoServerDate;
	private Date dismissedPromoFirebaseDate;
	private Date last7FreeDaysOfferDate;

	private FolderModel lastUsedFolder;

	private Boolean lastUsedIsLessonPublic;
	private Boolean prospectV1Sent;
	private Boolean prospectV2Sent;
	private Boolean miuiPermissionsChecked;
	private Boolean miuiAutostartChecked;
	private Boolean huaweiBatterySaverChecked;
	private Boolean audioPlayerLoop;
	private Boolean audioPlayerAdvancedConfigExpanded;
	private Boolean flashcardSuggestionExpanded;
	private Boolean subscriptionCheckedChangePrice;
	private Boolean ratedPositively;
	private Boolean guest;

	/**
	 * Mirrors the tutorial tracking keys stored as true. It is filled once in the constructor and
	 * kept in step by markTutorialShown and clearUserData, so isTutorialShown needs no store read.
	 */
	private final List<TutorialDialogFragment.TutorialType> shownTutorials = new ArrayList<>();

	public UserSettings(final Context ctx) {
		super(ctx);

		// Seeds the in-memory list from the store, checking one boolean key per tutorial type.
		for (TutorialDialogFragment.TutorialType tutorialType : TutorialDialogFragment.TutorialType.values()) {
			if (getBoolean(tutorialType.getTrackingKey())) {
				shownTutorials.add(tutorialType);
			}
		}
	}

	/**
	 * Stores a boolean either globally or per folder. With folderId 0 or below only the plain key
	 * is written. Otherwise the JSON map under mapKey is parsed (or started empty), updated and
	 * written back whole, so other folders' entries survive; for example, folderId 12 with
	 * language "en" writes the entry "12en".
	 */
	private void putMappedFlag(final int folderId, final boolean flag, final String interfaceLanguage,
			final String mapKey, final String key) {
		if (folderId <= 0) {
			putBoolean(key, flag);
			return;
		}

		String data = getString(mapKey);
		Map<String, Boolean> mapData;

		if (data == null) {
			mapData = new HashMap<>();
		} else {
			// Gson builds a HashMap from the TypeToken, so the put below can change it.
			mapData = new Gson().fromJson(data, new TypeToken<HashMap<String, Boolean>>(){}.getType());
		}

		// Adding an int to a String concatenates them, so the key is the folder id's digits
		// followed by the language text.
		mapData.put(folderId + interfaceLanguage, flag);
		putObject(mapKey, mapData);
	}

	/**
	 * Reads what putMappedFlag wrote. A missing or empty map, or a folder with no entry, gives
	 * false; folderId 0 or below reads the global key with false as its default.
	 */
	private boolean getMappedFlag(final int folderId, final String interfaceLanguage, final String mapKey,
			final String key) {
		String data = getString(mapKey);

		if (folderId <= 0) {
			return getBooleanWithDefault(key, false);
		}

		// TextUtils.isEmpty treats both null and "" as empty, so neither reaches Gson.
		if (TextUtils.isEmpty(data)) {
			return false;
		}

		Map<String, Boolean> mapData = new Gson()
				.fromJson(data, new TypeToken<HashMap<String, Boolean>>(){}.getType());
		return mapData.containsKey(folderId + interfaceLanguage) ? mapData.get(folderId + interfaceLanguage) : false;
	}

	/**
	 * Same lookup as getMappedFlag, but every missing case returns the caller's default.
	 * isLearnboxSoundEnabled passes true, so sound reads as on for folders that were never set.
	 */
	private boolean getMappedFlagOr(final int folderId, final String interfaceLanguage, final String mapKey,
			final String key, final boolean defaultValue) {
		String data = getString(mapKey);

		if (folderId <= 0) {
			return getBooleanWithDefault(key, defaultValue);
		}

		if (TextUtils.isEmpty(data)) {
			return defaultValue;
		}

		Map<String, Boolean> mapData = new Gson()
				.fromJson(data, new TypeToken<HashMap<String, Boolean>>(){}.getType());
		return mapData.containsKey(folderId + interfaceLanguage) ? mapData.get(folderId + interfaceLanguage) : defaultValue;
	}

	/**
	 * Adds one day to the stored count and writes it back. For example, a stored 1 becomes 2;
	 * then, if the user rated positively and the rate event was not yet sent, the event is tracked
	 * and marked so later calls skip it. A FoldersChangedEvent is posted on every call.
	 */
	public void incrementLearningDays() {
		// getLearningDays maps the absent marker -1 to 0, so the first call stores 1.
		learningDays = getLearningDays() + 1;
		putInt("LearningDays", learningDays);

		// The learningDays > 1 test means the rate event can fire only from the second counted day
		// on.
		if (learningDays > 1 && isRatedPositively() && !hasSentAdlRateEvent()) {
			AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.SHOW, "rate_adl", "learnbox_summary_show_adl_rate_banner", null);
			markSentAdlRateEvent();
		}

		EventBus.getDefault().post(new FoldersChangedEvent());
	}

	/**
	 * Passes the cached last learning date to UiHelper.isToday; that date is null when none was
	 * ever stored.
	 */
	public boolean wasLearningToday() {
		return UiHelper.isToday(getLastLearningDate());
	}

	/**
	 * Parses the JSON list stored under RemainingAnswersJSON. When nothing is stored it returns a
	 * new empty list, so callers can always add to the result.
	 */
	public List<AnswerModel> getRemainingAnswers() {
		String data = getRemainingAnswersJson();

		if (data == null) {
			return new ArrayList<>();
		}

		Type type = new TypeToken<ArrayList<AnswerModel>>(){}.getType();

		return new Gson().fromJson(data, type);
	}

	/**
	 * Reads, changes and rewrites the whole JSON list. The method is synchronized so two adds
	 * through this instance cannot both read the same old list and drop each other's answer.
	 */
	public synchronized void addRemainingAnswer(final AnswerModel answer) {
		List<AnswerModel> answers = getRemainingAnswers();
		answers.add(answer);
		setRemainingAnswersJson(new Gson().toJson(answers));
	}

	public String getRemainingAnswersJson() {
		return getString("RemainingAnswersJSON");
	}

	public void setRemainingAnswersJson(final String answersJson) {
		putString("RemainingAnswersJSON", answersJson);
	}

	/**
	 * Updates the cached token and token UUID first, then writes the token, expiry and UUID in one
	 * editor, so the three keys are saved together. The expiry is stored but not cached.
	 */
	public void saveToken(final TokenModel tokenModel) {
		userToken = tokenModel.getToken();
		userTokenUuid = tokenModel.getUuid();

		SharedPreferences.Editor editor = edit();

		editor.putString("UserToken", tokenModel.getToken());
		editor.putLong("UserTokenExpires", tokenModel.getExpires());
		editor.putString("UserTokenUuid", userTokenUuid);

		// commit writes synchronously, so the token is persisted before this method returns.
		editor.commit();
	}

	/**
	 * Lazy read. A null stored token is not cached, so the store is read again on the next call.
	 */
	public String getFirebaseToken() {
		if (firebaseToken == null) {
			firebaseToken = getString("FirebaseToken");
		}
		return firebaseToken;
	}

	public void setFirebaseToken(final String token) {
		firebaseToken = token;
		SharedPreferences.Editor editor = edit();
		editor.putString("FirebaseToken", token);
		editor.commit();
	}

	/**
	 * Returns a new empty list when no purchases are stored. Otherwise it returns a freshly parsed
	 * list that callers may change without touching the store.
	 */
	public List<PurchasedItem> getPurchases() {
		String data = getString("PurchasesJSON");

		if (data == null) {
			return new ArrayList<>();
		}

		Type type = new TypeToken<ArrayList<PurchasedItem>>(){}.getType();
		return new Gson().fromJson(data, type);
	}

	/**
	 * Appends without looking for an existing entry, so the same purchase added twice is stored
	 * twice.
	 */
	public void addPurchase(final PurchasedItem purchasedItem) {
		List<PurchasedItem> purchasedItemsList = getPurchases();
		purchasedItemsList.add(purchasedItem);
		putString("PurchasesJSON", new Gson().toJson(purchasedItemsList));
	}

	/**
	 * Reads the previous premium through the application's UserSettings instance rather than a
	 * cache here. It posts a CoursesCountEvent only when a previous value exists and its
	 * courses-to-select value differs. The event is posted before the new model is stored, so a
	 * subscriber that reads getPremium at once may still get the old model.
	 */
	public void setPremium(final PremiumModel premiumModel) {
		PremiumModel previous = MilerioApplication.getInstance().getUserSettings().getPremium();

		if (previous != null && previous.getCoursesToSelect() != premiumModel.getCoursesToSelect()) {
			EventBus.getDefault().post(new CoursesCountEvent(premiumModel.getCoursesToSelect()));
		}

		putObject("UserPremium", premiumModel);
	}

	public PremiumModel getPremium() {
		return getObject("UserPremium", PremiumModel.class);
	}

	public void setPremiums(final PremiumsModel premiumsModel) {
		putObject("UserPremiums", premiumsModel);
	}

	public PremiumsModel getPremiums() {
		return getObject("UserPremiums", PremiumsModel.class);
	}

	/**
	 * Scans the parsed list and returns the first item whose item id and price id both match, or
	 * null when none does.
	 */
	public PurchasedItem findPurchase(final int itemId, final int priceId) {
		List<PurchasedItem> purchasedItemList = getPurchases();

		for (PurchasedItem item : purchasedItemList) {
			if (item.getItemId() == itemId && item.getPriceId() == priceId) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Matches by order id and removes every match, so duplicates added by addPurchase go together.
	 * Matches are collected first and removed after the loop, so the list is not changed while it
	 * is being iterated. The store is rewritten only when something matched.
	 */
	public void removePurchase(final PurchasedItem purchasedItem) {
		List<PurchasedItem> purchasedItemsList = getPurchases();
		List<PurchasedItem> itemsToRemove = new ArrayList<>();

		for (PurchasedItem item : purchasedItemsList) {
			if (purchasedItem.getOrderId().equals(item.getOrderId())) {
				itemsToRemove.add(item);
			}
		}

		if (!itemsToRemove.isEmpty()) {
			purchasedItemsList.removeAll(itemsToRemove);
			putString("PurchasesJSON", new Gson().toJson(purchasedItemsList));
		}
	}

	public void setRated(final boolean rated) {
		putBoolean("Rated", rated);
	}

	/**
	 * Sets the cache and the store together. isRatedPositively reads the store once, with false as
	 * the default.
	 */
	public void markRatedPositively() {
		ratedPositively = true;
		putBoolean("RatedPositively", true);
	}

	public boolean isRatedPositively() {
		if (ratedPositively == null) {
			ratedPositively = getBooleanWithDefault("RatedPositively", false);
		}
		return ratedPositively;
	}

	/**
	 * True only when subscriptions and the subscription offer are both enabled, and either the
	 * question or the answer language is unset or the build is debug.
	 */
	public boolean shouldShowSubscriptionOffer() {
		return MilerioApplication.getInstance().getSubscriptionManager().isSubscriptionEnabled() &&
				MilerioApplication.getInstance().getSubscriptionManager().getSubscriptionOfferEnabled() &&
				((getQuestionLang() == null || getAnswerLang() == null) || AppEnvironment.isDebug());
	}

	public void setLastUserModelLoad() {
		putDate("LastUserModelLoad", new Date());
	}

	public Date getLastUserModelLoad() {
		return getDate("LastUserModelLoad");
	}

	public void markFlagSet(final String name) {
		putBoolean(name, true);
	}

	/**
	 * When the remote flag check is off, every name counts as set and true is returned without
	 * reading the store.
	 */
	public boolean isFlagSetOrUnchecked(final String name) {
		if (RemoteConfigManager.getInstance().isFlagCheckEnabled()) {
			return getBoolean(name);
		}
		return true;
	}

	public boolean hasPremiumAccount() {
		final PremiumModel premium = getPremium();
		return premium != null && premium.hasPremiumAccount();
	}

	/**
	 * The code treats -1 from getInt as no stored value and reports it as 0. The cached field
	 * keeps the raw value.
	 */
	public int getLearningDays() {
		if (learningDays == null) {
			learningDays = getInt("LearningDays");
		}
		return learningDays == -1 ? 0 : learningDays;
	}

	public void setIntroShown() {
		SharedPreferences.Editor editor = edit();
		editor.putBoolean("IntroShown", true);
		editor.commit();
	}

	public boolean isIntroShown() {
		return getBoolean("IntroShown");
	}

	public void setFinishedFirstRound() {
		putBoolean("FinishedFirstRound", true);
	}

	public Boolean isFinishedFirstRound() {
		return getBoolean("FinishedFirstRound");
	}

	public void setFinishedFirstLearning() {
		putBoolean("FinishedFirstLearning", true);
	}

	public Boolean isFinishedFirstLearning() {
		return getBoolean("FinishedFirstLearning");
	}

	public void setFinishedFirstLearningWidget() {
		putBoolean("FinishedFirstLearningWidget", true);
	}

	public Boolean isFinishedFirstLearningWidget() {
		return getBoolean("FinishedFirstLearningWidget");
	}

	public void setHasCreatedLessons(final boolean createdLessons) {
		putBoolean("HasCreatedLessons", createdLessons);
	}

	public void setQuestionLang(final String questionLang) {
		putString("QuestionLang", questionLang);
	}

	public void setAnswerLang(final String answerLang) {
		putString("AnswerLang", answerLang);
	}

	public String getQuestionLang() {
		return getString("QuestionLang");
	}

	public String getAnswerLang() {
		return getString("AnswerLang");
	}

	public Date getLastLearningDate() {
		if (lastLearningDate == null) {
			lastLearningDate = getDate("LastLearningDate");
		}
		return lastLearningDate;
	}

	public void setLastLearningDate(final Date newLastLearningDate) {
		lastLearningDate = newLastLearningDate;
		putDate("LastLearningDate", lastLearningDate);
	}

	public Date getFirstAppOpenDate() {
		if (firstAppOpenDate == null) {
			firstAppOpenDate = getDate("FirstAppOpenDate");
		}
		return firstAppOpenDate;
	}

	public void setFirstAppOpenDate(final Date firstAppOpenDate) {
		this.firstAppOpenDate = firstAppOpenDate;
		putDate("FirstAppOpenDate", this.firstAppOpenDate);
	}

	public Date getLastAppOpenDate() {
		if (lastAppOpenDate == null) {
			lastAppOpenDate = getDate("LastAppOpenDate");
		}
		return lastAppOpenDate;
	}

	public void setLastAppOpenDate(final Date newLastAppOpenDate) {
		lastAppOpenDate = newLastAppOpenDate;
		putDate("LastAppOpenDate", newLastAppOpenDate);
	}

	/**
	 * Reads the store on each call with 0 as the default, so incrementAppOpenCount counts up from
	 * 0.
	 */
	public int getLastAppOpenCount() {
		return getIntWithDefault("LastAppOpenCount", 0);
	}

	public void setLastAppOpenCount(final int newLastAppOpenCount) {
		lastAppOpenCount = newLastAppOpenCount;
		putInt("LastAppOpenCount", newLastAppOpenCount);
	}

	/**
	 * For example, a stored 4 becomes 5; with nothing stored, the first call writes 1.
	 */
	public void incrementAppOpenCount() {
		lastAppOpenCount = getLastAppOpenCount() + 1;
		putInt("LastAppOpenCount", lastAppOpenCount);
	}

	public Date getLastDropsSentDate() {
		return getDate("LastDropsSentDate");
	}

	public void setLastDropsSentDate(final Date newLastDropsSentDate) {
		putDate("LastDropsSentDate", newLastDropsSentDate);
	}

	public boolean hasSentUuidToFirebase() {
		return getBoolean("SentUUIDToFirebase");
	}

	public void markSentUuidToFirebase() {
		putBoolean("SentUUIDToFirebase", true);
	}

	public boolean hasSentRamToFirebase() {
		return getBoolean("SentRAMToFirebase");
	}

	public void markSentRamToFirebase() {
		putBoolean("SentRAMToFirebase", true);
	}

	public boolean hasSentAdlRateEvent() {
		return getBoolean("SentAdlRateEvent");
	}

	public void markSentAdlRateEvent() {
		putBoolean("SentAdlRateEvent", true);
	}

	public void setLastPremiumLoad() {
		putDate("LastPremiumLoad", new Date());
	}

	public Date getLastPremiumLoad() {
		return getDate("LastPremiumLoad");
	}

	/**
	 * Defaults to true, so this reads true until setCanShowShareProposal(false) is called.
	 */
	public boolean canShowShareProposal() {
		return getBooleanWithDefault("CAN_SHOW_SHARE_PROPOSAL", true);
	}

	public void setCanShowShareProposal(boolean canShowShareProposal) {
		putBoolean("CAN_SHOW_SHARE_PROPOSAL", canShowShareProposal);
	}

	public void setCanShowRateDialog(final boolean canShowRateDialog) {
		putBoolean("CanShowRateDialog", canShowRateDialog);
	}
	
	public boolean isDismissedRateDialog() {
		return getBoolean("DismissedRateDialog");
	}
	
	public void setDismissedRateDialog(final boolean dismissedRateDialog) {
		putBoolean("DismissedRateDialog", dismissedRateDialog);
	}

	public boolean isDismissedWidgetDialog() {
		return getBoolean("DismissedWidgetDialog");
	}

	public void setDismissedWidgetDialog(final boolean dismissedWidgetDialog) {
		putBoolean("DismissedWidgetDialog", dismissedWidgetDialog);
	}

	public Date getVocappBannerDismissedDate() {
		if (vocappBannerDismissedDate == null) {
			vocappBannerDismissedDate = getDate("VocappBannerDismissedDate");
		}
		return vocappBannerDismissedDate;
	}

	public void setVocappBannerDismissedDate(final Date newVocappBannerDismissedDate) {
		vocappBannerDismissedDate = newVocappBannerDismissedDate;
		putDate("VocappBannerDismissedDate", vocappBannerDismissedDate);
	}

	public boolean isStayOnCreateFlashcardsScreen() {
		return getBoolean("StayOnCreateFlashcardsScreen");
	}

	public void setStayOnCreateFlashcardsScreen(final boolean stayOnCreateFlashcardsScreen) {
		putBoolean("StayOnCreateFlashcardsScreen", stayOnCreateFlashcardsScreen);
	}

	public String getDismissedPromoFirebaseText() {
		if (dismissedPromoFirebaseText == null) {
			dismissedPromoFirebaseText = getString("DismissedPromoFirebaseText");
		}
		return dismissedPromoFirebaseText;
	}

	public String getDismissedPromoServerText() {
		if (dismissedPromoServerText == null) {
			dismissedPromoServerText = getString("DismissedPromoServerText");
		}
		return dismissedPromoServerText;
	}

	public Date getDismissedPromoFirebaseDate() {
		if (dismissedPromoFirebaseDate == null) {
			dismissedPromoFirebaseDate = getDate("DismissedPromoFirebaseDate");
		}
		return dismissedPromoFirebaseDate;
	}

	public Date getDismissedPromoServerDate() {
		if (dismissedPromoServerDate == null) {
			dismissedPromoServerDate = getDate("DismissedPromoServerDate");
		}
		return dismissedPromoServerDate;
	}

	/**
	 * Requires both remote subscriptions and the offer to be enabled. The last offer must be
	 * absent or at least the configured number of days old, and the rejection count must be below
	 * the configured maximum, where a maximum of 0 means no limit. For example, a frequency of 7
	 * with the last offer 3 days ago gives false, and a maximum of 3 with 3 rejections gives
	 * false.
	 */
	public boolean shouldShowLast7FreeDaysOffer() {
		return RemoteConfigManager.getInstance().isSubscriptionEnabled() &&
				RemoteConfigManager.getInstance().getSubscriptionOfferEnabled() &&
				(getLast7FreeDaysOfferDate() == null || UiHelper.daysDistance(getLast7FreeDaysOfferDate(),
				new Date()) >= RemoteConfigManager.getInstance().getSubscriptionOfferFrequencyDays()) &&
				(RemoteConfigManager.getInstance().getSubscriptionOfferMaxRejections() == 0 ||
						(getSubscriptionOfferRejectionsCount() <
								RemoteConfigManager.getInstance().getSubscriptionOfferMaxRejections()));
	}

	public Date getLast7FreeDaysOfferDate() {
		if (last7FreeDaysOfferDate == null) {
			last7FreeDaysOfferDate = getDate("Last7FreeDaysOfferDate");
		}

		return last7FreeDaysOfferDate;
	}

	public void setLast7FreeDaysOfferDate(final Date newLast7FreeDaysOfferDate) {
		last7FreeDaysOfferDate = newLast7FreeDaysOfferDate;
		putDate("Last7FreeDaysOfferDate", last7FreeDaysOfferDate);
	}

	/**
	 * Defaults to 0 when never stored, and is cached after the first read.
	 */
	public int getSubscriptionOfferRejectionsCount() {
		if (subscriptionOfferRejectionsCount == null) {
			subscriptionOfferRejectionsCount = getIntWithDefault("SubscriptionOfferRejectionsCount", 0);
		}
		return subscriptionOfferRejectionsCount;
	}

	public void setSubscriptionOfferRejectionsCount(final int newSubscriptionOfferRejectionsCount) {
		subscriptionOfferRejectionsCount = newSubscriptionOfferRejectionsCount;
		putInt("SubscriptionOfferRejectionsCount", subscriptionOfferRejectionsCount);
	}

	/**
	 * These counters read with a default of 0 and increment by reading then writing, so with
	 * nothing stored the first increment writes 1.
	 */
	public int getCheckoutCount() {
		return getIntWithDefault("CheckoutCount", 0);
	}

	public void incrementCheckoutCount() {
		putInt("CheckoutCount", getCheckoutCount() + 1);
	}

	public int getFinalSummaryQuizShowCount() {
		return getIntWithDefault("FinalSummaryQuizShowCount", 0);
	}

	public void incrementFinalSummaryQuizShowCount() {
		putInt("FinalSummaryQuizShowCount", getFinalSummaryQuizShowCount() + 1);
	}

	// Stores the current count so that an absent value reads back as 0
	public int getPremiumTabTapCount() {
		putInt("PremiumTabTapCount", getIntWithDefault("PremiumTabTapCount", 0));
		return getInt("PremiumTabTapCount");
	}

	/**
	 * Returns the raw stored value. The increment below treats -1 as the no-count marker.
	 */
	public Long getFlashcardsCreatedCount() {
		return getLong("FlashcardsCreatedCount");
	}

	/**
	 * The code treats -1 as no count yet and writes 1; otherwise it adds one, so 4 becomes 5.
	 */
	public void incrementFlashcardsCreatedCount() {
		Long count = getLong("FlashcardsCreatedCount");
		putLong("FlashcardsCreatedCount", count != -1L ? 1L + count : 1L);
	}

	public void setAudioPlayerLoop(final boolean audioPlayerLoop) {
		this.audioPlayerLoop = audioPlayerLoop;
		putBoolean("AudioPlayerLoop", audioPlayerLoop);
	}

	/**
	 * Lazy read, cached after the first call; setAudioPlayerLoop updates the cache and the store
	 * together.
	 */
	public boolean isAudioPlayerLoop() {
		if (audioPlayerLoop == null) {
			audioPlayerLoop = getBoolean("AudioPlayerLoop");
		}
		return audioPlayerLoop;
	}

	/**
	 * Defaults to true, so this reads true until it is set to false.
	 */
	public boolean isAudioPlayerAdvancedConfigExpanded() {
		if (audioPlayerAdvancedConfigExpanded == null) {
			audioPlayerAdvancedConfigExpanded = getBooleanWithDefault("AudioPlayerAdvancedConfigExpanded", true);
		}
		return audioPlayerAdvancedConfigExpanded;
	}

	public void setAudioPlayerAdvancedConfigExpanded(final boolean audioPlayerAdvancedConfigExpanded) {
		this.audioPlayerAdvancedConfigExpanded = audioPlayerAdvancedConfigExpanded;
		putBoolean("AudioPlayerAdvancedConfigExpanded", audioPlayerAdvancedConfigExpanded);
	}

	public boolean isFlashcardSuggestionExpanded() {
		if (flashcardSuggestionExpanded == null) {
			flashcardSuggestionExpanded = getBooleanWithDefault("FlashcardSuggestionExpanded", true);
		}
		return flashcardSuggestionExpanded;
	}

	public void setFlashcardSuggestionExpanded(final boolean flashcardSuggestionExpanded) {
		this.flashcardSuggestionExpanded = flashcardSuggestionExpanded;
		putBoolean("FlashcardSuggestionExpanded", flashcardSuggestionExpanded);
	}

	/**
	 * Checks only the in-memory list seeded in the constructor; the store is not read.
	 */
	public boolean isTutorialShown(final TutorialType tutorialType) {
		return shownTutorials.contains(tutorialType);
	}

	/**
	 * Adds the type to the list at most once, then writes its tracking key and commits. That way a
	 * UserSettings built later seeds the same type back from the store.
	 */
	public void markTutorialShown(final TutorialType tutorialType) {
		if (!shownTutorials.contains(tutorialType)) {
			shownTutorials.add(tutorialType);
		}

		SharedPreferences.Editor editor = edit();
		editor.putBoolean(tutorialType.getTrackingKey(), true);
		editor.commit();
	}

	/**
	 * For a positive folderId, looks up the folder-plus-language entry in the JSON map. If the map
	 * is empty or has no entry, the default comes from remote config: 1 selects MODE_WRITING, and
	 * 0 or any other value selects MODE_KNOW_DONTKNOW. For folderId 0 or below, the single global
	 * mode string is used.
	 */
	public LearningMode getLearningMode(final int folderId, final String interfaceLanguage) {
		String modes = getString("LastLearningModeMap");

		if (folderId > 0) {
			LearningMode defaultMode;

			switch (RemoteConfigManager.getInstance().getDefaultLearningMode().intValue()) {
				case 0:
					defaultMode = LearningMode.MODE_KNOW_DONTKNOW;
					break;

				case 1:
					defaultMode = LearningMode.MODE_WRITING;
					break;

				default:
					defaultMode = LearningMode.MODE_KNOW_DONTKNOW;
			}

			if (TextUtils.isEmpty(modes)) {
				return defaultMode;

			} else {
				Map<String, String> map = new Gson()
						.fromJson(modes, new TypeToken<HashMap<String, String>>(){}.getType());

				if (map.containsKey(folderId + interfaceLanguage)) {
					// Values were written with LearningMode.toString in setLearningMode, so
					// fromName must accept that form.
					return LearningMode.fromName(map.get(folderId + interfaceLanguage));

				} else {
					return defaultMode;
				}
			}
		}

		return LearningMode.fromName(getString("LastLearningMode"));
	}

	/**
	 * Mirrors getLearningMode. A positive folder id updates one entry of the JSON map and keeps
	 * the others; any other id overwrites the global mode.
	 */
	public void setLearningMode(final int folderId, final String interfaceLanguage, final LearningMode newLearningMode) {
		Map<String, String> map;

		String modes = getString("LastLearningModeMap");

		if (folderId > 0) {
			if (modes == null) {
				map = new HashMap<>();
			} else {
				map = new Gson().fromJson(modes, new TypeToken<HashMap<String, String>>(){}.getType());
			}

			map.put(folderId + interfaceLanguage, newLearningMode.toString());
			putObject("LastLearningModeMap", map);
		} else {
			putString("LastLearningMode", newLearningMode.toString());
		}
	}

	/**
	 * Per-folder order flag, read through getMappedFlag, so it is false when nothing is stored.
	 */
	public boolean isLearnboxRandomOrder(final int folderId, final String interfaceLanguage) {		
		return getMappedFlag(folderId, interfaceLanguage, "LastLearnboxRandomOrderMap", "LastLearnboxRandomOrder");

	}

	public void setLearnboxRandomOrder(final int folderId, final String interfaceLanguage, final boolean randomOrder) {
		putMappedFlag(folderId, randomOrder, interfaceLanguage, "LastLearnboxRandomOrderMap", "LastLearnboxRandomOrder");

	}

	public boolean isLearnboxSoundEnabled(final int folderId, final String interfaceLanguage) {		
		return getMappedFlagOr(folderId, interfaceLanguage, "LastLearnboxSoundEnabledMap", "LastLearnboxSoundEnabled", true);
	}

	public void setLearnboxSoundEnabled(final int folderId, final String interfaceLanguage, final boolean soundEnabled) {		
		putMappedFlag(folderId, soundEnabled, interfaceLanguage, "LastLearnboxSoundEnabledMap", "LastLearnboxSoundEnabled");
	}

	/**
	 * Same lookup as getMappedFlag with false as the default, written out inline for the
	 * switch-side keys.
	 */
	public boolean isLearnboxSwitchFlashcardSide(final int folderId, final String interfaceLanguage) {
		String map = getString("LastLearnboxSwitchFlashcardSideMap");
		
		if (folderId > 0) {
			if (TextUtils.isEmpty(map)) {
				return false;

			} else {
				Map<String, Boolean> mapData = new Gson()
						.fromJson(map, new TypeToken<HashMap<String, Boolean>>(){}.getType());
				if (mapData.containsKey(folderId + interfaceLanguage)) {
					return mapData.get(folderId + interfaceLanguage);
				} else {
					return false;
				}
			}
		} else {
			return getBooleanWithDefault("LastLearnboxSwitchFlashcardSide", false);
		}
	}
	
	/**
	 * The arguments come in the order folderId, flag, language, the same order putMappedFlag
	 * takes; apart from the keys, the behaviour matches putMappedFlag.
	 */
	public void setLearnboxSwitchFlashcardSide(final int folderId, final boolean switchFlashcardSide, final String interfaceLanguage) {
		Map<String, Boolean> mapData;

		String map = getString("LastLearnboxSwitchFlashcardSideMap");
		if (folderId <= 0) {
			putBoolean("LastLearnboxSwitchFlashcardSide", switchFlashcardSide);
		} else {
			if (map == null) {
				mapData = new HashMap<>();
			} else {
				mapData = new Gson()
						.fromJson(map, new TypeToken<HashMap<String, Boolean>>(){}.getType());
			}
			mapData.put(folderId + interfaceLanguage, switchFlashcardSide);
			putObject("LastLearnboxSwitchFlashcardSideMap", mapData);
		}
	}
	
	/**
	 * Audio player settings use one plain key per folder id, for example AudioPlayerRepeat_7.
	 * Repeat defaults to 1, and speed and pause default to 1f.
	 */
	public int getAudioPlayerRepeat(final int folderId) {
		return getIntWithDefault("AudioPlayerRepeat_" + folderId, 1);
	}
	
	public void setAudioPlayerRepeat(final int folderId, final int repeat) {
		putInt("AudioPlayerRepeat_" + folderId, repeat);
	}
	
	public float getAudioPlayerSpeed(final int folderId) {
		return getFloat("AudioPlayerSpeed_" + folderId, 1f);
	}
	
	public void setAudioPlayerSpeed(final int folderId, final float speed) {
		putFloat("AudioPlayerSpeed_" + folderId, speed);
	}

	public float getAudioPlayerPause(final int folderId) {
		return getFloat("AudioPlayerPauseFloat_" + folderId, 1f);
	}

	public void setAudioPlayerPause(final int folderId, final float pause) {
		putFloat("AudioPlayerPauseFloat_" + folderId, pause);
	}

	/**
	 * Removes the pause, repeat and speed keys for each id listed in AudioSettings.repeatCounts.
	 * Keys for folder ids not in that list stay in the store.
	 */
	public void resetAudioPlayerSettings() {
		for (Integer playerId : AudioSettings.repeatCounts) {
			int id = playerId;
			remove("AudioPlayerPauseFloat_" + id);
			remove("AudioPlayerRepeat_" + id);
			remove("AudioPlayerSpeed_" + id);
		}
	}

	public float getLastLearnboxPlaybackSpeed() {
		return getFloat("LastLearnboxPlaybackSpeed", 1f);
	}

	public void setLearnboxPlaybackSpeed(final float playbackSpeed) {
		putFloat("LastLearnboxPlaybackSpeed", playbackSpeed);
	}

	/**
	 * Lazily read from the stored object. setLastUsedFolder(null) removes the key and clears this
	 * cache.
	 */
	public FolderModel getLastUsedFolder() {
		if (lastUsedFolder == null) {
			lastUsedFolder = getObject("LastUsedFolder", FolderModel.class);
		}
		return lastUsedFolder;
	}

	/**
	 * A null folder removes the key rather than storing null, so the getter finds nothing on its
	 * next read.
	 */
	public void setLastUsedFolder(final FolderModel folder) {
		lastUsedFolder = folder;
		if (folder == null) {
			remove("LastUsedFolder");
		} else {
			putObject("LastUsedFolder", lastUsedFolder);
		}
	}

	/**
	 * Stores the enum constant's name(); clearUserData removes this key.
	 */
	public void setLastUsedAddLessonMethod(final CreateLessonMethod newMethod) {
		putString("LastUsedAddLessonMethod", newMethod.name());
	}

	public boolean isAddFlashcardMoreQuestionExpanded() {
		return getBoolean("AddFlashcardMoreQuestionExpanded");
	}

	public void setAddFlashcardMoreQuestionExpanded(final boolean addFlashcardMoreQuestionExpanded) {
		putBoolean("AddFlashcardMoreQuestionExpanded", addFlashcardMoreQuestionExpanded);
	}

	public boolean isAddFlashcardMoreAnswerExpanded() {
		return getBoolean("AddFlashcardMoreAnswerExpanded");
	}

	public void setAddFlashcardMoreAnswerExpanded(final boolean addFlashcardMoreAnswerExpanded) {
		putBoolean("AddFlashcardMoreAnswerExpanded", addFlashcardMoreAnswerExpanded);
	}

	/**
	 * Defaults to 20 when nothing is stored, and is cached after the first read.
	 */
	public int getWrongAnswersForCleaningRounds() {
		if (wrongAnswersForCleaningRounds == null) {
			wrongAnswersForCleaningRounds = getIntWithDefault("WrongAnswersForCleaningRounds", 20);
		}
		return wrongAnswersForCleaningRounds;
	}

	public void setWrongAnswersForCleaningRounds(final int wrongAnswersForCleaningRounds) {
		this.wrongAnswersForCleaningRounds = wrongAnswersForCleaningRounds;
		putInt("WrongAnswersForCleaningRounds", wrongAnswersForCleaningRounds);
	}

	// Splits users into two groups by hashing the token UUID together with the experiment name
	public static boolean isInExperimentGroup(final String experimentName) {
		String tokenUuid = MilerioApplication.getInstance().getUserSettings().getUserTokenUuid();

		// With no token UUID, for example before any token is saved or after clearUserData, the
		// user is never in the group.
		if (TextUtils.isEmpty(tokenUuid)) {
			return false;
		}

		String experimentUniqueKey = tokenUuid + experimentName;

		int value;
		try {
			// The last hex digit of the SHA-256 string gives a value from 0 to 15, and even values
			// put the user in the group. For example, a hash ending in "a" gives 10, which is in;
			// a hash ending in "7" gives 7, which is out.
			String hash = UiHelper.sha256Hex(experimentUniqueKey);
			value = Integer.parseInt(hash.substring(hash.length() - 1), 16);

		} catch (NumberFormatException|NoSuchAlgorithmException e) {
			// Fallback when hashing or parsing fails. String.hashCode may be negative, and a
			// negative odd value leaves remainder -1, so only even values still count as in.
			value = experimentUniqueKey.hashCode();
		}

		return value % 2 == 0;
	}

	public boolean isSubscriptionCheckedChangePrice() {
		if (subscriptionCheckedChangePrice == null) {
			subscriptionCheckedChangePrice = getBoolean("SubscriptionCheckedChangePrice");
		}

		return subscriptionCheckedChangePrice;
	}

	public void setSubscriptionCheckedChangePrice(boolean isSubscriptionCheckedChangePrice) {
		this.subscriptionCheckedChangePrice = isSubscriptionCheckedChangePrice;
		putBoolean("SubscriptionCheckedChangePrice", isSubscriptionCheckedChangePrice);
	}

	/**
	 * Suffix appended to credential tokens: "+g" followed by the generated UUID.
	 */
	public String getUuidSuffix() {
		return "+g" + getGeneratedUuid();
	}

	/**
	 * Returns the user token plus the UUID suffix. With no token but a stored password, it returns
	 * only the suffix; with neither, it throws MissingCredentialsException.
	 */
	public String getCredentialsToken() throws MissingCredentialsException {
		String token = getUserToken();

		if (token == null) {
			if (getUserPassword() == null) {
				throw new MissingCredentialsException();
			} else {
				token = "";
			}
		}
		token += getUuidSuffix();

		return token;
	}

	/**
	 * Creates a random UUID on first use and stores it. clearUserData does not remove
	 * GeneratedUUID, so the value is kept across sign-outs.
	 */
	public String getGeneratedUuid() {
		if (generatedUuid == null) {
			generatedUuid = getString("GeneratedUUID");

			if (generatedUuid == null) {
				generatedUuid = UUID.randomUUID().toString();
				putString("GeneratedUUID", generatedUuid);
			}
		}
		return generatedUuid;
	}

	public String getUserToken() {
		if (userToken == null) {
			userToken = getString("UserToken");
		}
		return userToken;
	}

	/**
	 * Lazy read with null as the default; isInExperimentGroup depends on this value.
	 */
	public String getUserTokenUuid() {
		if (userTokenUuid == null) {
			userTokenUuid = getStringWithDefault("UserTokenUuid", null);
		}
		return userTokenUuid;
	}

	/**
	 * The code treats -1 from getInt as no stored id and returns null, so callers must check for
	 * null before unboxing.
	 */
	public Integer getUserId() {
		int result = getInt("UserId");

		return result == -1 ? null : result;
	}

	public void setUserId(final int userId) {
		putInt("UserId", userId);
	}

	public void setUserEmailOrName(final String emailOrName) {
		SharedPreferences.Editor editor = edit();
		editor.putString("UserEmailOrName", emailOrName);
		editor.commit();
	}

	public String getUserEmailOrName() {
		return getString("UserEmailOrName");
	}

	/**
	 * Checks only the stored email or name. isLoggedOut checks the token instead, so the two read
	 * different keys.
	 */
	public boolean isLoggedIn() {
		return getUserEmailOrName() != null;
	}

	/**
	 * Writes the email, the password and the email login method in one commit.
	 */
	public void saveCredentials(final String email, final String password) {
		SharedPreferences.Editor editor = edit();

		editor.putString("UserEmailOrName", email);
		editor.putString("UserPassword", password);
		editor.putString("UserLoginMethod", AuthInterceptor.AuthMethod.AUTH_METHOD_EMAIL.toString());
		editor.commit();
	}

	/**
	 * Keeps the first login date. clearUserData does not remove LoginDate, so it is kept across
	 * sign-outs.
	 */
	public void setLoginDateIfAbsent() {
		if (getDate("LoginDate") == null) {
			putDate("LoginDate", new Date());
		}
	}

	public Date getLoginDate() {
		return getDate("LoginDate");
	}

	/**
	 * Removes the account keys in one editor batch and nulls each matching cache field, so the
	 * lazy getters read the store again. Keys such as GeneratedUUID, FirebaseToken, LoginDate and
	 * LearningDays are not in the batch and are kept. After the commit, it clears the last used
	 * folder and resets the subscription manager.
	 */
	public void clearUserData() {
		SharedPreferences.Editor editor = edit();

		editor.remove("UserEmailOrName");
		editor.remove("UserPassword");
		editor.remove("UserSignInToken");
		editor.remove("UserLoginMethod");
		editor.remove("UserToken");
		userToken = null;
		editor.remove("UserTokenExpires");
		editor.remove("UserTokenUuid");
		userTokenUuid = null;
		editor.remove("UserId");
		editor.remove("UserPremium");
		editor.remove("LastUsedAddLessonMethod");

		lastUsedIsLessonPublic = null;
		editor.remove("LastUsedIsLessonPublic");
		editor.remove("RemainingAnswersJSON");

		// Each tutorial key is removed and the in-memory list is emptied, which keeps the two in
		// step.
		TutorialType[] tutorialTypes = TutorialType.values();

		for (TutorialType tutorialType : tutorialTypes) {
			editor.remove(tutorialType.getTrackingKey());
		}
		shownTutorials.clear();

		editor.remove("HasCreatedLessons");
		lastLearningDate = null;
		editor.remove("LastLearningDate");
		lastAppOpenDate = null;
		editor.remove("LastAppOpenDate");
		editor.remove("LastAppOpenCount");
		wrongAnswersForCleaningRounds = null;
		editor.remove("WrongAnswersForCleaningRounds");

		editor.remove("AudioPlayerLoop");
		audioPlayerLoop = null;
		editor.remove("FlashcardSuggestionExpanded");
		flashcardSuggestionExpanded = null;
		editor.remove("QuestionLang");
		editor.remove("AnswerLang");

		editor.remove("SentUUIDToFirebase");

		editor.remove("DismissedPromoFirebaseText");
		dismissedPromoFirebaseText = null;
		editor.remove("DismissedPromoFirebaseDate");
		dismissedPromoFirebaseDate = null;
		editor.remove("DismissedPromoServerText");
		dismissedPromoServerText = null;
		editor.remove("DismissedPromoServerDate");
		dismissedPromoServerDate = null;

		editor.remove("Last7FreeDaysOfferDate");
		last7FreeDaysOfferDate = null;
		editor.remove("Guest");
		editor.remove("DismissedWidgetDialog");
		editor.remove("IsMiuiPermissionsChecked");
		miuiPermissionsChecked = null;

		guest = null;
		// The batch is committed first; setLastUsedFolder then writes through its own store call.
		editor.commit();

		setLastUsedFolder(null);
		MilerioApplication.getInstance().getSubscriptionManager().reset();
	}

	public void setShouldRefreshMegapacks(final boolean shouldRefresh) {
		putBoolean("ShouldRefreshMegapacks", shouldRefresh);
	}

	public AuthInterceptor.AuthMethod getLoginMethod() {
		return AuthInterceptor.AuthMethod.fromName(getString("UserLoginMethod"));
	}

	public String getUserPassword() {
		return getString("UserPassword");
	}

	public String getUserSignInToken() {
		return getString("UserSignInToken");
	}

	/**
	 * Writes the sign-in token and its method in one commit; getLoginMethod reads the method back
	 * through AuthMethod.fromName.
	 */
	public void saveSignInToken(final String userSignInToken, final AuthInterceptor.AuthMethod signInMethod) {
		SharedPreferences.Editor editor = edit();

		editor.putString("UserSignInToken", userSignInToken);
		editor.putString("UserLoginMethod", signInMethod.toString());
		editor.commit();
	}

	public UserProfileModel getUserProfile() {
		return getObject("UserProfile", UserProfileModel.class);
	}

	public void setUserProfile(final UserProfileModel model) {
		putObject("UserProfile", model);
	}

	/**
	 * Adds the folder id only if it is not already there, and rewrites the whole JSON list either
	 * way.
	 */
	public void addStartedTrialId(final Integer folderId) {
		ArrayList<Integer> ids = getStartedTrialsIds();
		if (!ids.contains(folderId)) {
			ids.add(folderId);
		}
		putString("StartedTrialsIds", new Gson().toJson(ids));
	}

	public void addFinishedTrialId(final Integer folderId) {
		ArrayList<Integer> ids = getFinishedTrialsIds();
		if (!ids.contains(folderId)) {
			ids.add(folderId);
		}
		putString("FinishedTrialsIds", new Gson().toJson(ids));
	}

	/**
	 * An absent or empty value gives a new empty list, so callers can add to it.
	 */
	public ArrayList<Integer> getStartedTrialsIds() {
		String data = getString("StartedTrialsIds");

		if (TextUtils.isEmpty(data)) {
			return new ArrayList<>();
		}

		return new Gson().fromJson(data, new TypeToken<ArrayList<Integer>>(){}.getType());
	}

	public ArrayList<Integer> getFinishedTrialsIds() {
		String data = getString("FinishedTrialsIds");

		if (TextUtils.isEmpty(data)) {
			return new ArrayList<>();
		}

		return new Gson().fromJson(data, new TypeToken<ArrayList<Integer>>(){}.getType());
	}

	/**
	 * Returns AppPreferences' study settings for this store's context.
	 */
	public AppPreferences.StudySettings getInterfaceLanguage() {
		return AppPreferences.getStudySettings(getContext());
	}

	/**
	 * Lazy read with false as the default; setGuest updates the cache and the store together.
	 */
	public boolean isGuest() {
		if (guest == null) {
			guest = getBooleanWithDefault("Guest", false);
		}

		return guest;
	}

	public void setGuest(final boolean newGuest) {
		this.guest = newGuest;
		putBoolean("Guest", guest);
	}

	public boolean isHuaweiBatterySaverChecked() {
		if (huaweiBatterySaverChecked == null) {
			huaweiBatterySaverChecked = getBoolean("IsHuaweiBatterySaverChecked");
		}
		return huaweiBatterySaverChecked;
	}

	public void setHuaweiBatterySaverChecked(boolean huaweiBatterySaverChecked) {
		this.huaweiBatterySaverChecked = huaweiBatterySaverChecked;
		putBoolean("IsHuaweiBatterySaverChecked", huaweiBatterySaverChecked);
	}

	public boolean isMiuiPermissionsChecked() {
		if (miuiPermissionsChecked == null) {
			miuiPermissionsChecked = getBoolean("IsMiuiPermissionsChecked");
		}
		return miuiPermissionsChecked;
	}

	public void setMiuiPermissionsChecked(boolean miuiPermissionsChecked) {
		this.miuiPermissionsChecked = miuiPermissionsChecked;
		putBoolean("IsMiuiPermissionsChecked", miuiPermissionsChecked);
	}

	public boolean isMiuiAutostartChecked() {
		if (miuiAutostartChecked == null) {
			miuiAutostartChecked = getBoolean("IsMiuiAutostartChecked");
		}
		return miuiAutostartChecked;
	}

	public void setMiuiAutostartChecked(boolean miuiAutostartChecked) {
		this.miuiAutostartChecked = miuiAutostartChecked;
		putBoolean("IsMiuiAutostartChecked", miuiAutostartChecked);
	}

	/**
	 * Removes both MIUI check keys and nulls their caches, so both getters read the store again on
	 * their next call.
	 */
	public void resetMiuiChecks() {
		remove("IsMiuiPermissionsChecked");
		miuiPermissionsChecked = null;

		remove("IsMiuiAutostartChecked");
		miuiAutostartChecked = null;
	}

	public void setProspectV1Sent(boolean prospectV1Sent) {
		this.prospectV1Sent = prospectV1Sent;
		putBoolean("ProspectV1Sent", prospectV1Sent);
	}

	public boolean isProspectV1Sent() {
		if (prospectV1Sent == null) {
			prospectV1Sent = getBooleanWithDefault("ProspectV1Sent", false);
		}
		return prospectV1Sent;
	}

	public void setProspectV2Sent(boolean prospectV2Sent) {
		this.prospectV2Sent = prospectV2Sent;
		putBoolean("ProspectV2Sent", prospectV2Sent);
	}

	public boolean isProspectV2Sent() {
		if (prospectV2Sent == null) {
			prospectV2Sent = getBooleanWithDefault("ProspectV2Sent", false);
		}
		return prospectV2Sent;
	}

	public void setLastUsedIsLessonPublic(boolean isLessonPublic) {
		lastUsedIsLessonPublic = isLessonPublic;
		putBoolean("LastUsedIsLessonPublic", isLessonPublic);
	}

	/**
	 * Returns the Boolean read from the store, cached after the first call until clearUserData
	 * resets it.
	 */
	public Boolean getLastUsedIsLessonPublic() {
		if (lastUsedIsLessonPublic == null) {
			lastUsedIsLessonPublic = getBoolean("LastUsedIsLessonPublic");
		}
		return lastUsedIsLessonPublic;
	}

	/**
	 * Many methods from here on delegate to the methods above, so they share their targets' keys
	 * and caches.
	 */
	public String getToken() {
		return getUserToken();
	}

	public String getAuthToken() {
		return getUserToken();
	}

	public AuthInterceptor.AuthMethod getAuthMethod() {
		return getLoginMethod();
	}

	public String getPassword() {
		return getUserPassword();
	}

	public String getUserLogin() {
		return getUserEmailOrName();
	}

	public Integer getUserIdentifier() {
		return getUserId();
	}

	public void saveLoginData(final String token, final AuthInterceptor.AuthMethod authMethod) {
		saveSignInToken(token, authMethod);
	}

	public void clearSession() {
		clearUserData();
	}

	/**
	 * True when the stored token is null or empty.
	 */
	public boolean isLoggedOut() {
		return TextUtils.isEmpty(getUserToken());
	}

	/**
	 * getUser through getUserLanguage all return the same stored premium model as getPremium.
	 */
	public PremiumModel getUser() {
		return getPremium();
	}

	public PremiumModel getCurrentUser() {
		return getPremium();
	}

	public PremiumModel getPremiumModel() {
		return getPremium();
	}

	public PremiumModel getCachedPremiumModel() {
		return getPremium();
	}

	public PremiumModel getCoursesSelection() {
		return getPremium();
	}

	public PremiumModel getUserLanguage() {
		return getPremium();
	}

	/**
	 * Goes through setPremium, so it also posts the course-count event when the count changes.
	 */
	public void savePremiumModel(final PremiumModel premiumModel) {
		setPremium(premiumModel);
	}

	/**
	 * False when no premium model is stored.
	 */
	public boolean isPremium() {
		return hasPremiumAccount();
	}

	/**
	 * Both this and getFlashcardsLimits return the stored user profile.
	 */
	public UserProfileModel getPremiumStatus() {
		return getUserProfile();
	}

	public UserProfileModel getFlashcardsLimits() {
		return getUserProfile();
	}

	public void storeProfile(final UserProfileModel model) {
		setUserProfile(model);
	}

	/**
	 * clearUserData does not remove the Username key written here.
	 */
	public void storeUsername(final String username) {
		putString("Username", username);
	}

	public void markProfileSeen() {
		putBoolean("ProfileSeen", true);
	}

	public boolean isTrialUsed() {
		return getBoolean("TrialUsed");
	}

	/**
	 * Builds a Locale from the interface language string that LanguageManager resolves.
	 */
	public Locale getAppLocale() {
		return new Locale(LanguageManager.resolveInterfaceLanguage());
	}

	public Locale getLocale() {
		return getAppLocale();
	}

	public AppPreferences.StudySettings getStudySettings() {
		return getInterfaceLanguage();
	}

	public AppPreferences.StudySettings getLearningSettings() {
		return getInterfaceLanguage();
	}

	/**
	 * Negates the learning-notification setting that AppPreferences stores for this context.
	 */
	public boolean isLearningNotificationDisabled() {
		return !AppPreferences.isLearningNotificationEnabled(getContext());
	}

	public boolean isGuestMode() {
		return isGuest();
	}

	public void setGuestMode(final boolean guestMode) {
		setGuest(guestMode);
	}

	public void setGuestRegisterDismissedDate(final Date date) {
		putDate("GuestRegisterDismissedDate", date);
	}

	public void setPromoNotificationReceived(final boolean received) {
		putBoolean("PromoNotificationReceived", received);
	}

	public int getCleaningRounds() {
		return getWrongAnswersForCleaningRounds();
	}

	public void setCleaningRounds(final int rounds) {
		setWrongAnswersForCleaningRounds(rounds);
	}

	public int getOfferRejections() {
		return getSubscriptionOfferRejectionsCount();
	}

	public void setOfferRejections(final int rejections) {
		setSubscriptionOfferRejectionsCount(rejections);
	}

	public void setLastOfferShown(final Date date) {
		setLast7FreeDaysOfferDate(date);
	}

	public boolean isSubscriptionOfferShown() {
		return isSubscriptionCheckedChangePrice();
	}

	public void setSubscriptionOfferShown(final boolean shown) {
		setSubscriptionCheckedChangePrice(shown);
	}

	public Date getFirstOpenedAppDate() {
		return getFirstAppOpenDate();
	}

	public Date getLastOpenedAppDate() {
		return getLastAppOpenDate();
	}

	public Date getLastOpenDate() {
		return getLastAppOpenDate();
	}

	public void setLastOpenDate(final Date date) {
		setLastAppOpenDate(date);
	}

	/**
	 * Day streak counter with a default of 0; incrementDaysInRow reads then writes, so 3 becomes
	 * 4.
	 */
	public int getDaysInRow() {
		return getIntWithDefault("DaysInRow", 0);
	}

	public void setDaysInRow(final int days) {
		putInt("DaysInRow", days);
	}

	public void incrementDaysInRow() {
		setDaysInRow(getDaysInRow() + 1);
	}

	/**
	 * getLastHiddenDate, setLastHiddenDate and setLastInstallHideDate all use the
	 * VocappBannerDismissedDate key, so either setter changes what getLastHiddenDate returns.
	 */
	public Date getLastHiddenDate() {
		return getVocappBannerDismissedDate();
	}

	public void setLastHiddenDate(final Date date) {
		setVocappBannerDismissedDate(date);
	}

	public void setLastInstallHideDate(final Date date) {
		setVocappBannerDismissedDate(date);
	}

	public Date getPremiumReloadDate() {
		return getLastPremiumLoad();
	}

	public void updatePremiumReloadDate() {
		setLastPremiumLoad();
	}

	public Date getProfileReloadDate() {
		return getLastUserModelLoad();
	}

	public void updateProfileReloadDate() {
		setLastUserModelLoad();
	}

	public Long getFlashcardCount() {
		return getFlashcardsCreatedCount();
	}

	public void incrementFlashcardCount() {
		incrementFlashcardsCreatedCount();
	}

	public PurchasedItem findPurchasedItem(final int itemId, final int priceId) {
		return findPurchase(itemId, priceId);
	}

	public int getWishlistShownCount() {
		return getIntWithDefault("WishlistShownCount", 0);
	}

	public void incrementWishlistShownCount() {
		putInt("WishlistShownCount", getWishlistShownCount() + 1);
	}

	public int getPremiumPopupCounter() {
		return getIntWithDefault("PremiumPopupCounter", 0);
	}

	public void incrementPremiumPopupCounter() {
		putInt("PremiumPopupCounter", getPremiumPopupCounter() + 1);
	}

	/**
	 * Both this and getAdlRateBannerShowCount return the learning-day count, not a separate
	 * counter.
	 */
	public int getAdlLearnCount() {
		return getLearningDays();
	}

	public int getAdlRateBannerShowCount() {
		return getLearningDays();
	}

	/**
	 * These four methods share the SentAdlRateEvent key, which incrementLearningDays also sets, so
	 * marking through one marks all of them.
	 */
	public boolean isAdlRateShown() {
		return hasSentAdlRateEvent();
	}

	public void setAdlRateShown() {
		markSentAdlRateEvent();
	}

	public boolean isAdlRateClickTracked() {
		return hasSentAdlRateEvent();
	}

	public void setAdlRateClickTracked() {
		markSentAdlRateEvent();
	}

	public void setAppRated() {
		setRated(true);
	}

	/**
	 * Both this and wasTapTargetShown return true whenever remote flag checking is off.
	 */
	public boolean isTutorialAllowed(final String name) {
		return isFlagSetOrUnchecked(name);
	}

	public boolean wasTapTargetShown(final String name) {
		return isFlagSetOrUnchecked(name);
	}

	public void setTapTargetShown(final String name) {
		markFlagSet(name);
	}

	public boolean isQuestionExpanded() {
		return isAddFlashcardMoreQuestionExpanded();
	}

	public void setQuestionExpanded(final boolean expanded) {
		setAddFlashcardMoreQuestionExpanded(expanded);
	}

	public boolean isAnswerExpanded() {
		return isAddFlashcardMoreAnswerExpanded();
	}

	public void setAnswerExpanded(final boolean expanded) {
		setAddFlashcardMoreAnswerExpanded(expanded);
	}

	public boolean isSuggestedFlashcardsExpanded() {
		return isFlashcardSuggestionExpanded();
	}

	public void setSuggestedFlashcardsExpanded(final boolean expanded) {
		setFlashcardSuggestionExpanded(expanded);
	}

	/**
	 * isStayOnScreen and isContinuousMode read the same StayOnCreateFlashcardsScreen key.
	 */
	public boolean isStayOnScreen() {
		return isStayOnCreateFlashcardsScreen();
	}

	public void setStayOnScreen(final boolean stayOnScreen) {
		setStayOnCreateFlashcardsScreen(stayOnScreen);
	}

	public boolean isContinuousMode() {
		return isStayOnCreateFlashcardsScreen();
	}

	public void setLastCreationMethod(final CreateLessonMethod method) {
		setLastUsedAddLessonMethod(method);
	}

	public void setLastQuestionLanguage(final String language) {
		setQuestionLang(language);
	}

	public void setLastAnswerLanguage(final String language) {
		setAnswerLang(language);
	}

	/**
	 * True when either default language key is absent from the store.
	 */
	public boolean shouldLoadDefaultLanguages() {
		return getString("DEFAULT_QUESTION_LANGUAGE") == null || getString("DEFAULT_ANSWER_LANGUAGE") == null;
	}

	public String getSourceLang() {
		return getString("LastSourceLang");
	}

	public void setLastSourceLang(final String language) {
		putString("LastSourceLang", language);
	}

	public String getTargetLang() {
		return getString("LastTargetLang");
	}

	public void setLastTargetLang(final String language) {
		putString("LastTargetLang", language);
	}

	/**
	 * Sets the ShouldRefreshMegapacks flag.
	 */
	public void setRefreshRequired(final boolean refreshRequired) {
		setShouldRefreshMegapacks(refreshRequired);
	}

	/** Confirmed once the user has been to MIUI's autostart screen, which checkMiuiPermission's caller opens. */
	public boolean isMiuiPermissionConfirmed() {
		return isMiuiAutostartChecked();
	}

	/**
	 * Writes the IsMiuiPermissionsChecked key.
	 */
	public void setXiaomiPermissionGranted(final boolean granted) {
		setMiuiPermissionsChecked(granted);
	}

	/** Confirmed once the user has been to MIUI's permission editor, which checkMiuiBackgroundPermission's caller opens. */
	public boolean isMiuiBackgroundPermissionConfirmed() {
		return isMiuiPermissionsChecked();
	}

	/**
	 * Writes the IsMiuiAutostartChecked key.
	 */
	public void setXiaomiAutostartGranted(final boolean granted) {
		setMiuiAutostartChecked(granted);
	}

	public boolean isHuaweiAutostartConfirmed() {
		return isHuaweiBatterySaverChecked();
	}

	public void setHuaweiAutostartGranted(final boolean granted) {
		setHuaweiBatterySaverChecked(granted);
	}

	/**
	 * Clears both MIUI check keys through resetMiuiChecks and leaves the Huawei flag as it is.
	 */
	public void resetWidgetState() {
		resetMiuiChecks();
	}

	/**
	 * Non-static inner class, so each instance is created from a UserSettings instance, as
	 * getCredentialsToken does.
	 */
	public class MissingCredentialsException extends Exception {
		public MissingCredentialsException() {
			super("Missing credentials information in SharedPrefs");
		}
	}
}
