/*
 * Drives the courses list screen: loads all course folders from the server, keeps the last result
 * in memory and pushes its visible, suggested and hidden lists to the view, reloading whenever an
 * event bus event reports a change to courses, lessons, flashcards, languages, settings or
 * purchases. Each load also refreshes Play Billing state: it connects the billing client if
 * needed, forwards stored purchase records to the server one at a time, and acknowledges
 * subscriptions once the server has accepted them. Premium, profile and folder edits run through
 * loader and task objects whose callbacks report back to the view. The constructor registers on
 * the default event bus and onDestroy unregisters and cancels pending work, so the two must stay
 * paired.
 */
package pl.milerio.view.course.mycourses;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.api.EnrichApi;
import app.api.FolderApi;
import app.api.GooglePlayApi;
import app.api.LanguageApi2;
import app.async.ETagResponseCallback;
import app.async.ResponseCallback;
import app.base.Callback;
import app.base.EmptyCallback;
import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.events.BuyCourseEvent;
import app.events.BuyPremiumEvent;
import app.events.CourseEditedEvent;
import app.events.CourseResetEvent;
import app.events.DeleteCourseEvent;
import app.events.FlashcardAddedEvent;
import app.events.FlashcardDeletedEvent;
import app.events.FolderChangedEvent;
import app.events.FoldersChangedEvent;
import app.events.ItemsLoadedEvent;
import app.events.LanguageChangedEvent;
import app.events.LessonDeletedEvent;
import app.events.PromoChangedEvent;
import app.events.PurchaseCompletedEvent;
import app.events.SettingsChangedEvent;

import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CoursesContainerModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ImageTypeModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.course.DeleteCourseTask;
import pl.milerio.view.course.UpdateCourseTask;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.login.PremiumAccountPresenter;

import org.greenrobot.eventbus.EventBus;
import app.mvp.BasePresenter2;
import app.loaders.ProfileLoader;
import app.network.ListRequest;
import app.threading.MainThreadExecutor;

class MyCoursesListPresenter extends BasePresenter2 implements com.android.billingclient.api.BillingClientStateListener {

    private final UserSettings userSettings;
    private final PremiumAccountPresenter premiumLoader;
    private final DeleteCourseTask folderDeleter;
    private final UpdateCourseTask folderEditor;
    private final ProfileLoader profileLoader;

    private final MyCoursesView view;
    private final Context context;
    /**
     * Set true when a courses request ends in any way; cleared only by a premium purchase event,
     * so onResume does not redraw the stale cached lists while that reload is pending.
     */
    private boolean needsRefresh = true;
    /**
     * Last loaded courses; null means nothing has loaded yet, which loadCourses treats as the
     * initial load and onResume as a reason to load.
     */
    private CoursesContainerModel coursesContainer;
    /**
     * Kept so cancelLoading can abort the latest courses request; each loadCourses call overwrites
     * it.
     */
    private ListRequest<CoursesContainerModel> coursesRequest;
    /**
     * Null until connectBilling runs, and replaced by a new client on every connect attempt.
     */
    private BillingClient billingClient;

    /**
     * ETag of the response that last filled coursesContainer, compared against later initial-load
     * responses.
     */
    private String loadedKey;

    /**
     * Every callback here talks to this one view; the bus registration at the end needs the
     * matching unregister in onDestroy.
     */
    MyCoursesListPresenter(Context context, MyCoursesView view) {
        this.context = context;
        this.view = view;
        this.userSettings = MilerioApplication.getInstance().getUserSettings();
        this.premiumLoader = new PremiumAccountPresenter(new PremiumCallback());

        folderDeleter = new DeleteCourseTask(new RefreshCallback());
        folderEditor = new UpdateCourseTask(new FolderEditCallback());

        profileLoader = new ProfileLoader(new ProfileCallback());

        EventBus.getDefault().register(this);
    }


    /**
     * With a ready client, first sends one stored purchase record, then queries current
     * subscriptions synchronously and processes them; otherwise starts a connection, and a
     * successful setup calls back into this method.
     */
    public void refreshPurchases(){
        if(billingClient != null && billingClient.isReady()){
            sendPendingPurchase();
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            processPurchases(purchasesResult);
        }
        else connectBilling();
    }

    /**
     * Handles at most one purchase per call: the first unacknowledged one is sent for
     * acknowledgement, or the first purchased one older than the cutoff with no offer shown yet
     * triggers a SKU lookup; either branch returns, and later purchases wait for the next refresh.
     */
    private void processPurchases(Purchase.PurchasesResult purchasesResult) {
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase: purchasesResult.getPurchasesList()) {
                if (purchase != null && !purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                    return;
                }
                // purchases made before 2019-10-18 get the subscription flow offered once
                Calendar cal = Calendar.getInstance();
                cal.set(2019, 9, 18);
                if (purchase != null && !MilerioApplication.getInstance().getUserSettings().isSubscriptionOfferShown()
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && new Date(purchase.getPurchaseTime()).before(cal.getTime())){
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    // Only the first SKU of the purchase is looked up, as a subscription.
                    builder.setSkusList(Arrays.asList(purchase.getSkus().get(0)))
                            .setType("subs");
                    billingClient.querySkuDetailsAsync(builder.build(),
                            (billingResult, skuDetailsList) -> onSkuDetails(billingResult, skuDetailsList));
                    return;
                }
            }

        }
    }

    /**
     * Opens the purchase flow for the first returned SKU and marks the offer as shown, so
     * processPurchases will not offer it again; a non-OK result or an empty list does nothing.
     */
    private void onSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                billingClient != null && skuDetailsList.size() > 0) {
            view.startPurchase(skuDetailsList.get(0), billingClient);
            MilerioApplication.getInstance().getUserSettings().setSubscriptionOfferShown(true);
        }
    }


    /**
     * Results other than OK are ignored, so purchases stay unprocessed until a later refresh tries
     * to connect again.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            refreshPurchases();
        }
    }


    /**
     * Sends only the first stored purchase; the rest follow one by one, because each successful
     * consume removes its item and calls refreshPurchases, which comes back here. Example: with
     * three stored items, three successful round trips empty the list.
     */
    public void sendPendingPurchase(){
        List<PurchasedItem> purchases = MilerioApplication.getInstance().getUserSettings().getPurchases();
        Iterator<PurchasedItem> iterator = purchases.iterator();
        if(iterator.hasNext()) {
            sendPurchasedItem(iterator.next());
        }
    }

    /**
     * Records the purchase on the server first and consumes it through billing only after that
     * call succeeds; on error or cancel the item stays stored and is sent again by a later
     * refresh.
     */
    private void sendPurchasedItem(PurchasedItem item) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, GooglePlayApi>() {
            @Override
            public ApiCall<Void> createCall(GooglePlayApi api) {
                return api.recordPurchase(item.getItemId(),
                        item.getPriceId(),
                        item.getOrderId(),
                        MilerioApplication.getInstance().getUserSettings().getUserEmailOrName(),
                        item.getWhen(),
                        120,
                        item.getData(),
                        item.getHash(),
                        false);
            }

            @Override
            public void onSuccess(Void response) {
                billingClient.consumeAsync(
                        com.android.billingclient.api.ConsumeParams.newBuilder()
                                .setPurchaseToken(item.getOrderId())
                                .build(),
                        (billingResult, outToken) -> onAcknowledged(item, billingResult, outToken));
            }


            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {

            }

            // The item is removed only on an OK consume, so the next refreshPurchases moves on to
            // the following item instead of resending this one.
            private void onAcknowledged(PurchasedItem item, BillingResult billingResult, String outToken){
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    MilerioApplication.getInstance().getUserSettings().removePurchase(item);
                    refreshPurchases();
                }
            }
        }, GooglePlayApi.class);
    }

    /**
     * Posts the purchase's original JSON to the server and acknowledges it with billing only after
     * that succeeds; on error or cancel the purchase stays unacknowledged and is found again by
     * the next refresh.
     */
    private void acknowledgePurchase(Purchase purchase){
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, GooglePlayApi>() {
            @Override
            public ApiCall<Void> createCall(GooglePlayApi api) {
                return api.sendSubscription(purchase.getOriginalJson());
            }

            @Override
            public void onSuccess(Void response) {
                billingClient.acknowledgePurchase(
                        com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(),
                        billingResult -> onAcknowledged(billingResult));
            }

            // BuyPremiumEvent is posted whatever the result code, which makes this presenter
            // reload courses and premium; another purchases refresh follows only on OK.
            private void onAcknowledged(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    refreshPurchases();
                }
                EventBus.getDefault().post(new BuyPremiumEvent());

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {

            }
        }, GooglePlayApi.class);

    }


    /**
     * folderEditor is a single shared task, so each call overwrites its folder and shared flag;
     * FolderEditCallback reads both back on success to build FolderChangedEvent.
     */
    private void applyFolderChange(FolderModel folder, boolean share){
        folderEditor.setFolder(folder);
        folderEditor.setShared(share);
        folderEditor.start();
    }

    /**
     * Cancels the latest courses request and the shared premium, delete and edit tasks.
     */
    private void cancelLoading() {
        if (coursesRequest != null) {
            coursesRequest.cancel();
        }

        premiumLoader.cancelCall();

        folderDeleter.cancelCall();
        folderEditor.cancelCall();
    }


    /**
     * No callbacks are passed, so a failure is shown through view.showError.
     */
    public void reload(boolean silent) {
        loadCourses(silent, null, null);
    }



    /**
     * Refreshes purchases first, then requests all course folders with PNG images of SIZE_256
     * through an ETag request, telling the requester whether this is the first load (no container
     * held yet).
     */
    public void loadCourses(boolean silent, final Runnable onLoaded, final Runnable onFailed) {
        final boolean initial = coursesContainer == null;
        refreshPurchases();

        coursesRequest = MilerioApplication.getInstance().getPremiumRequester()
                .executeWithETag(new ETagResponseCallback<CoursesContainerModel, FolderApi>() {
                    @Override
                    public ListRequest<CoursesContainerModel> createCall(FolderApi api) {
                        return api.getCoursesByType(ImageTypeModel.TYPE_PNG, ImageSizesModel.SIZE_256,
                                "all");
                    }

                    @Override
                    public void onSuccess(CoursesContainerModel body, String tag) {
                        // needsRefresh is set on every outcome so the next onResume redraws from
                        // the cached container.
                        needsRefresh = true;
                        // Applies the body unless this load started with no container and its tag
                        // equals the stored one. Example: two loads started before any data
                        // arrived both have initial true; the first stores tag "A", and a second
                        // response tagged "A" is skipped, so the view and onLoaded are not
                        // triggered twice. A null tag or any non-initial load always applies.
                        if (!initial || loadedKey == null || tag == null || !loadedKey.equals(tag)) {
                            coursesContainer = body;
                            coursesContainer.initItems();
                            // Other subscribers receive the full item list here, not only the
                            // visible part shown below.
                            EventBus.getDefault().post(new ItemsLoadedEvent(coursesContainer.getItems()));
                            view.showFolders(coursesContainer.getVisibleItems(), coursesContainer.getSuggestedItems(),
                                    coursesContainer.getHiddenItems());
                            loadedKey = tag;
                            if (onLoaded != null) {
                                onLoaded.run();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        needsRefresh = true;
                        view.hideProgress();
                        // A supplied onFailed replaces the default error display; progress is
                        // hidden either way.
                        if (onFailed != null) {
                            onFailed.run();
                        } else {
                            view.showError(e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        needsRefresh = true;
                        view.hideProgress();
                    }
                }, FolderApi.class, initial);
    }

    public void reloadPremium(){
        premiumLoader.start();
    }

    /**
     * Loads premium at most once per calendar day using the stored reload date; the date is
     * updated when the load starts, not when it succeeds, so a failed load is not retried that day
     * through this method.
     */
    public void reloadPremiumIfNeeded(){
        if(!UiHelper.isToday(MilerioApplication.getInstance().getUserSettings().getPremiumReloadDate())) {
            premiumLoader.start();
            MilerioApplication.getInstance().getUserSettings().updatePremiumReloadDate();
        }
    }

    /**
     * Same once-a-day rule as reloadPremiumIfNeeded, keyed on the profile reload date.
     */
    public void refreshProfile() {
        if(!UiHelper.isToday(MilerioApplication.getInstance().getUserSettings().getProfileReloadDate())) {
            profileLoader.load();
            MilerioApplication.getInstance().getUserSettings().updateProfileReloadDate();
        }
    }


    /**
     * Starts the shared folder task with shared set to true; hideFolder takes the same path with
     * false.
     */
    void editFolder(FolderModel folder) {
        applyFolderChange(folder, true);
    }

    /**
     * The error path flips the folder's pin flag back, so callers set the new pin on the model
     * before calling. Example: pinning an unpinned folder sets pin true first, and a failed
     * request sets it false again and shows the error.
     */
    public void setFolderPinned(final FolderModel folder, final boolean pinned) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FolderApi>() {

            @Override
            public ApiCall<Void> createCall(FolderApi api) {
                return api.updatePin(folder.getId(), pinned);
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onError(Exception e) {
                folder.setPin(!folder.isPin());
                view.showPinError(e);
            }

            @Override
            public void onSuccess(Void body) {
                view.updateFolder(folder);
            }
        }, FolderApi.class);
    }


    /**
     * Stores the loaded premium in settings and shows its drops; the analytics event fires only
     * when the last drops-sent date is already today and drops exceed one, and then that date is
     * reset to now.
     */
    private class PremiumCallback extends EmptyCallback<PremiumModel> {

        @Override
        public void onSuccess(PremiumModel premium) {
            userSettings.setPremium(premium);
            view.showDrops(premium.getDrops(), premium.isDropsOk());
            if (UiHelper.isToday(userSettings.getLastDropsSentDate()) && premium.getDrops() > 1) {
                userSettings.setLastDropsSentDate(new Date());
                AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY,
                        AnalyticsTracker.TrackingAction.SHOW, "ADL",
                        "learnbox_summary_show_adl", premium.getDrops());
            }
        }
    }

    /**
     * Builds a new billing client on each call, with pending purchases enabled and a listener that
     * ignores purchase updates; the connection result arrives in onBillingSetupFinished. Any
     * exception during setup is logged instead of thrown.
     */
    void connectBilling() {
        try {

            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener((purchases, purchase) -> { } )
                    .build();

            if(!billingClient.isReady())
                billingClient.startConnection(this);
        } catch (Exception e){
            AnalyticsTracker.logException(e);
        }
    }

    /**
     * All outcome callbacks are empty, so the user sees no result either way; only reason is sent.
     */
    public void reportCourse(String courseId, String reason) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, LanguageApi2>() {

            @Override
            public ApiCall<Void> createCall(LanguageApi2 api) {
                return api.report(reason);
            }

            @Override
            public void onSuccess(Void response) {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {

            }
        }, LanguageApi2.class);
    }


    /**
     * Shows a wait message at once; empty feedback is only tracked in analytics and is still sent.
     */
    public void sendDislikeFeedback(final String feedback, final String languageFrom) {
        view.showMessage(R.string.please_wait);

        if (TextUtils.isEmpty(feedback)) {
            AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.RATE_BANNER,
                    AnalyticsTracker.TrackingAction.CHOICE, "Empty feedback",
                    "rate_banner_choice_empty_feedback", null);

        }

        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<IdModel, EnrichApi>() {

            @Override
            public ApiCall<IdModel> createCall(EnrichApi api) {
                // Without an auth token the language is prefixed and the unauthenticated endpoint
                // is used. Example: languageFrom "en" and feedback "too hard" send "en - too
                // hard#DontLikeApp"; with a token only "too hard#DontLikeApp" is sent.
                String report;
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
                    report = (TextUtils.isEmpty(languageFrom) ? "" : languageFrom + " - ") + feedback;
                    return api.reportErrorWithoutAuth(report + "#DontLikeApp", "user",
                            UiHelper.buildDebugReport(MyCoursesListFragment.class.getSimpleName()));
                }

                report = feedback;
                return api.reportError(report + "#DontLikeApp", "user",
                        UiHelper.buildDebugReport(MyCoursesListFragment.class.getSimpleName()));
            }

            @Override
            public void onSuccess(IdModel response) {
                view.showFeedbackSent();
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception e) {
                view.showFeedbackError();
            }
        }, EnrichApi.class);
    }

    /**
     * Ignores the loaded body and reads the profile saved in settings; with more than two aku
     * entries it shows the first as the amount and its difference from the second. Example:
     * entries 120, 100, 90 show 120 with diff 20.
     */
    private class ProfileCallback extends EmptyCallback<UserProfileModel>{
        @Override
        public void onSuccess(UserProfileModel body) {
            if(userSettings.getUserProfile() != null &&
                    userSettings.getUserProfile().getAku().size() > 2){
                int amount = userSettings.getUserProfile().getAku().get(0);
                int diff = amount - userSettings.getUserProfile().getAku().get(1);
                view.showAku(amount, diff);
            }
        }
    }

    /**
     * Only newText is stored: it is written into the cached premium model, which is then saved
     * back to settings.
     */
    void saveMotivation(String currentText, String newText) {
        PremiumModel premiumModel = userSettings.getPremiumModel();
        premiumModel.setMotivation(newText);
        userSettings.savePremiumModel(premiumModel);
    }

    void hideFolder(FolderModel folder) {
        applyFolderChange(folder, false);
    }

    /**
     * Start and error handlers post to MainThreadExecutor before touching the view, so those view
     * calls run on the main thread whatever thread the task reports from; success only posts a bus
     * event.
     */
    private class FolderEditCallback implements Callback<Void> {

        private void showError(Exception e) {
            view.hideProgress();
            view.showError(e);
        }

        private void showProgress() {
            view.showMessage(R.string.please_wait);
        }

        @Override
        public void onError(final Exception e) {
            MainThreadExecutor.getInstance().execute(() -> showError(e));
        }

        @Override
        public void onSuccess(final Void arg) {
            // Folder and flag come back from the shared editor, which still holds what
            // applyFolderChange set.
            EventBus.getDefault().post(new FolderChangedEvent(folderEditor.getFolder(), folderEditor.isShared()));
        }

        @Override
        public void onStart() {
            MainThreadExecutor.getInstance().execute(() -> showProgress());
        }
    }

    /**
     * Builds a new task per call instead of using the shared folderDeleter, so cancelLoading does
     * not cancel these deletions. On success the view drops the folder by id and
     * FoldersChangedEvent is posted; errors are shown on the main thread.
     */
    void deleteFolder(final FolderModel folder){

        DeleteCourseTask deleteCourseTask = new DeleteCourseTask(new EmptyCallback<Void>() {
            private void showError(Exception e) {
                if (view != null) {
                    view.showError(e);
                }
            }

            @Override
            public void onSuccess(Void arg) {
                if (view != null) {
                    view.onFolderDeleted(folder.getId());
                    EventBus.getDefault().post(new FoldersChangedEvent());
                }
            }

            @Override
            public void onError(final Exception e) {
                MainThreadExecutor.getInstance().execute(() -> showError(e));
            }
        });
        deleteCourseTask.setFolderId(folder.getId());
        deleteCourseTask.start();
    }

    /**
     * Callback of the shared folderDeleter: shows a wait message on start, and on success posts
     * FoldersChangedEvent before hiding progress.
     */
    private class RefreshCallback implements Callback<Void> {

        @Override
        public void onError(Exception e) {
            view.hideProgress();
            view.showError(e);
        }

        @Override
        public void onSuccess(Void arg) {
            EventBus.getDefault().post(new FoldersChangedEvent());
            view.hideProgress();
        }

        @Override
        public void onStart() {
            view.showMessage(R.string.please_wait);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * With no container yet it shows a wait message and any cached courses-to-select count, then
     * loads; otherwise it redraws the cached lists only when needsRefresh is set, without a
     * network call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (coursesContainer == null) {
            view.showMessage(R.string.please_wait);
            if(userSettings.getPremium() != null)
                view.showCoursesToSelect(userSettings.getPremium().getCoursesToSelect());
            reload(true);
        } else {
            if (needsRefresh) {
                view.showFolders(coursesContainer.getVisibleItems(), coursesContainer.getSuggestedItems(),
                        coursesContainer.getHiddenItems());
            }
        }
    }

    /**
     * Unregistering before cancelling keeps bus events from starting a new load during teardown;
     * the billing connection is ended only if ready.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelLoading();
        if(billingClient.isReady()) billingClient.endConnection();
    }

    /**
     * Renders cached premium and profile values from settings before any network result, tracks
     * session analytics only on a fresh start with no saved state, then always loads the profile.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen("Courses List");

        if(userSettings.getPremium() != null) {
            view.showDrops(userSettings.getPremium().getDrops(), userSettings.getPremium().isDropsOk());
            view.showCoursesToSelect(userSettings.getPremium().getCoursesToSelect());
        }
        // Same aku rule as ProfileCallback: more than two entries, amount is the first, diff is
        // the first minus the second.
        if(userSettings.getUserProfile() != null &&
                userSettings.getUserProfile().getAku().size() > 2){
            int amount = userSettings.getUserProfile().getAku().get(0);
            int diff = amount - userSettings.getUserProfile().getAku().get(1);
            view.showAku(amount, diff);
        }

        if (savedInstanceState == null) {
            AnalyticsTracker.trackSessionStart();
            AnalyticsTracker.trackUserProperties();
            AnalyticsTracker.trackAppSettings();
        }
        profileLoader.load();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This and the other change subscribers below run on the main thread and reload the whole
     * course list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void obDeleteCourse(DeleteCourseEvent deleteCourseEvent) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLessonEvent(FlashcardAddedEvent flashcardAddedEvent) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourseMeagapckEvent(BuyCourseEvent event) {
        reload(true);
    }

    /**
     * Clears needsRefresh so a resume before the reload ends does not redraw pre-purchase lists,
     * then reloads courses and premium behind a wait message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremiumEvent(BuyPremiumEvent event) {
        needsRefresh = false;
        Log.d("myApp", "on buy premium event");
        if(view != null) {
            view.showMessage(R.string.please_wait);
            Log.d("myApp", "should show progress");
        }
        reload(false);
        reloadPremium();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguagesEvent(LanguageChangedEvent event) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseEdited(CourseEditedEvent event) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseReset(CourseResetEvent event) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseSettingsChanged(SettingsChangedEvent event) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFlashcardEvent(FlashcardDeletedEvent flashcardDeletedEvent) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteLessonEvent(LessonDeletedEvent lessonDeletedEvent) {
        reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinCourseEvent(PurchaseCompletedEvent event) {
        reload(true);
    }

    /**
     * Only the view's promo is refreshed; courses are not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromoChanged(PromoChangedEvent event) {
        view.showPromo();
    }

    /**
     * After answers upload, courses and profile reload; premium reloads only when missing or when
     * its drops are not OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAnswers(UploadAnswersService.ReloadEvent event) {
        reload(true);
        profileLoader.load();
        if(userSettings.getPremium() == null ||  !userSettings.getPremium().isDropsOk())
            reloadPremium();
    }
}
