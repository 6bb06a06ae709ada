/*
 * Runs a flashcard quiz inside an ongoing notification, driven by broadcasts instead of an
 * activity. onCreate registers screenReceiver for screen events and for the notification's own
 * button actions. A screen-off with no card left fetches a new batch from the widget endpoint and
 * starts WidgetLoadTask with this service as listener; onFlashcardsLoaded, the listener method,
 * stores the list and resets the round. A later screen-on posts the current question when the
 * interval, reminder-window and do-not-disturb checks allow it, and the buttons then step through
 * question, answer and record until the list runs out and a round summary appears. Every view
 * shares one notification id, so each post replaces the previous one, and Picasso loads tagged
 * with the service re-post it when their images arrive.
 */
package pl.milerio.view.widget;

import pl.milerio.view.splashv2.AppEntry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.api.CoursesApi;
import app.async.ResponseCallback;
import app.helpers.ListUtils;
import org.greenrobot.eventbus.EventBus;
import app.helpers.LearningReminders;
import app.helpers.PlayerCache;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.WidgetExtraModel;
import pl.milerio.connection.model.WidgetListContainerModel;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.NotificationHelper;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.flashcards.quiz.QuizConfig;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.settings.SettingsActivity;

/**
 * All mutable state below is read and written on the main thread: the receiver is registered
 * without a handler, so onReceive runs there, and the EventBus subscriber is pinned to
 * ThreadMode.MAIN.
 */
public class NotificationWidgetService extends Service implements WidgetLoadTask.Listener
{
    /**
     * Single id shared by every notify, cancel and Picasso target, so question, answer and summary
     * replace each other in one slot; it is also the request code of the activity PendingIntents.
     */
    private static final int NOTIFICATION_ID = 77;

    /**
     * Implicit broadcast actions sent by the notification's buttons and delete intent and handled
     * by screenReceiver; because each action string differs, each gets its own PendingIntent even
     * though all use request code 0.
     */
    private static final String ACTION_ANSWER_POSITIVE = "ACTION_ANSWER_POSITIVE";
    private static final String ACTION_ANSWER_NEGATIVE = "ACTION_ANSWER_NEGATIVE";
    private static final String ACTION_ANSWER_SHOW = "ACTION_ANSWER_SHOW";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    private static final String ACTION_NEXT_ROUND = "ACTION_NEXT_ROUND";
    private static final String ACTION_CLOSE = "ACTION_CLOSE";
    private static final String ACTION_OPEN = "ACTION_OPEN";
    private static final String ACTION_PLAY = "ACTION_PLAY";

    private UserSettings userSettings;
    /**
     * Cards of the current round; null until the first load, replaced by onFlashcardsLoaded and
     * overwritten in place with the missed cards by showRoundSummary.
     */
    private List<FlashcardModel> flashcards;
    private WidgetExtraModel extraModel;
    private NotificationHelper.NotificationChannelType channelKind;
    /**
     * Index of the card on screen; once it equals flashcards.size(), hasCurrentFlashcard() is
     * false, which lets the next screen-off fetch a new batch.
     */
    private int currentIndex = 0;
    /**
     * Set each time a question is posted but not by showAnswer, so the thinking time in
     * recordAnswer spans from question display to the know or don't-know tap.
     */
    private long roundStartTime;
    /**
     * Cards answered negatively in this round; when any exist, they become the next round's list.
     */
    private List<FlashcardModel> missedFlashcards = new ArrayList<>();
    /**
     * Gate read by canShowNotification so a screen-on does not restart a quiz that is already
     * posted; set by showQuestion, cleared on cancel or when the user dismisses the notification.
     */
    private boolean notificationShown = false;
    /**
     * At most one player exists: playAudio releases the old one before building a new one, and
     * onDestroy releases the last.
     */
    private SimpleExoPlayer player;
    private NotificationManager notificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent argument is not
        // read, so a null intent on recreation changes nothing here.
        return START_STICKY;
    }

    @SuppressWarnings({"unused", "UnusedParameters"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadAnswers(UploadAnswersService.ReloadEvent event) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

        userSettings = MilerioApplication.getInstance().getUserSettings();
        channelKind = NotificationHelper.NotificationChannelType.WIDGET;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created at low importance only when it does not exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelKind.channelId) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelKind.channelId, getString(channelKind.channelNameRes), NotificationManager.IMPORTANCE_LOW));
        }

        // Screen-off and screen-on drive loading and showing; the custom actions arrive from the
        // notification's PendingIntents.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(ACTION_ANSWER_NEGATIVE);
        intentFilter.addAction(ACTION_DELETE_NOTIFICATION);
        intentFilter.addAction(ACTION_ANSWER_POSITIVE);
        intentFilter.addAction(ACTION_ANSWER_SHOW);
        intentFilter.addAction(ACTION_NEXT_ROUND);
        intentFilter.addAction(ACTION_CLOSE);
        intentFilter.addAction(ACTION_OPEN);
        intentFilter.addAction(ACTION_PLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts of these action strings from other apps out,
            // while system broadcasts such as screen on and off are still delivered.
            registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 the flag is ignored, so only senders holding this app's
            // signature permission (the notification's own PendingIntents) reach the receiver.
            registerReceiver(screenReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops button taps from reaching the service while its notification
        // and player are torn down.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(screenReceiver);
        cancelNotification();
        if (player != null) {
            player.release();
            player = null;
        }

        super.onDestroy();
    }

    /**
     * No answers travel in this intent; recordAnswer queued them on UserSettings beforehand, and
     * only ReloadKey false is passed.
     */
    private void startUploadAnswers() {
        Intent intent = new Intent(this, UploadAnswersService.class);
        intent.putExtra("ReloadKey", false);
        startService(intent);
    }

    /**
     * All four conditions must hold: no quiz already posted, outside the learning-reminder window,
     * not blocked by do-not-disturb, and the interval elapsed. Example: a 30-minute option gives
     * 30 * 60000 = 1,800,000 ms, so a screen-on 20 minutes after the last use returns false and
     * one 31 minutes after returns true; last == 0 means never used and passes the time test.
     */
    private boolean canShowNotification() {
        int interval = AppPreferences.getWidgetOption(this).getMinutes();
        long last = AppPreferences.getWidgetLastUseTime(this);
        boolean isTooLong = last == 0 || (Calendar.getInstance().getTimeInMillis() - last) > (interval * 60000);
        return !notificationShown && !LearningReminders.isWithinReminderWindow(Calendar.getInstance(), this) && !isDoNotDisturbActive(this) && isTooLong;
    }

    @Override
    public void onFlashcardsLoaded(List<FlashcardModel> flashcards, WidgetExtraModel extraModel) {
        currentIndex = 0;
        missedFlashcards = new ArrayList<>();
        this.flashcards = flashcards;
        this.extraModel = extraModel;
    }

    /**
     * Also clears notificationShown, so canShowNotification may show again on the next screen-on.
     */
    public void cancelNotification() {
        // A late image would post the cancelled notification again.
        Picasso.get().cancelTag(this);
        notificationManager.cancel(NOTIFICATION_ID);
        notificationShown = false;
    }

    /**
     * Second step of a card: shows the first answer and the know/don't-know buttons in place of
     * the question, leaving roundStartTime untouched; with no card at the index the notification
     * is removed instead.
     */
    public void showAnswer() {
        FlashcardModel flashcardModel = flashcards != null && currentIndex < flashcards.size() ? flashcards.get(currentIndex) : null;
        if (flashcardModel == null) {
            cancelNotification();
        } else {
            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_widget);
            RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.notification_widget_expanded);
            // Step 2 makes bindCardViews write answers[0] text, reveal the answer buttons and hide
            // show-answer; both layouts are fresh RemoteViews, so nothing from the question view
            // carries over.
            bindCardViews(2, flashcardModel, notificationLayout, notificationLayoutExpanded);

            // Build and display Notification
            Notification notification = new NotificationCompat.Builder(this, channelKind.channelId)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setCustomContentView(notificationLayoutExpanded)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_learning_notification)
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent(ACTION_DELETE_NOTIFICATION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayoutExpanded)
                .build();

            // The builder's second setCustomContentView call replaced the first, so the collapsed
            // view is notificationLayout. Picasso's RemoteViews targets re-post the notification
            // under NOTIFICATION_ID when each image arrives, so images appear after the notify
            // below without another update.
            loadImage(flashcardModel.getQuestion().getImage(), notificationLayout, notificationLayoutExpanded, notification);
            loadLanguageFlags(flashcardModel, notificationLayout, notificationLayoutExpanded, notification);

            // Only the first answer is played; its getAudioText value is what playAudio parses as
            // a URI.
            if(shouldPlayAudio(flashcardModel.getAnswers().get(0))) {
                playAudio(flashcardModel.getAnswers().get(0).getAudioText());
            }

            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void showQuestion() {
        // Set before the null check; when no card is left, cancelNotification clears it again, so
        // the flag stays true only when a question is actually posted.
        notificationShown = true;
        FlashcardModel flashcardModel = flashcards != null && currentIndex < flashcards.size() ? flashcards.get(currentIndex) : null;
        if (flashcardModel == null) {
            cancelNotification();
        } else {
            // Start of this card's thinking time, read by recordAnswer.
            roundStartTime = new Date().getTime();

            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_widget);
            RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.notification_widget_expanded);
            // Step 1 writes the question text, hides both answer buttons and shows show-answer,
            // whose PendingIntent sends ACTION_ANSWER_SHOW.
            bindCardViews(1, flashcardModel, notificationLayout, notificationLayoutExpanded);

            Notification notification = new NotificationCompat.Builder(this, channelKind.channelId)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setCustomContentView(notificationLayoutExpanded)
                .setSmallIcon(R.drawable.ic_learning_notification)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent(ACTION_DELETE_NOTIFICATION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayoutExpanded)
                .build();

            // Build and display Notification
            loadImage(flashcardModel.getQuestion().getImage(), notificationLayout, notificationLayoutExpanded, notification);
            // loadImage must run first: it cancels every load tagged with this service, so flag
            // loads started before it would be dropped.
            loadLanguageFlags(flashcardModel, notificationLayout, notificationLayoutExpanded, notification);

            // Question audio follows the same autoplay and native-language preferences as answer
            // audio.
            if(shouldPlayAudio(flashcardModel.getQuestion())) {
                playAudio(flashcardModel.getQuestion().getAudioText());
            }

            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Asynchronous fetch through the premium requester; count and source are read when the call is
     * created, so preference changes apply to the next fetch.
     */
    private void loadFlashcards() {
        MilerioApplication.getInstance().getPremiumRequester().enqueue(new ResponseCallback<WidgetListContainerModel<FlashcardModel>, CoursesApi>() {
            @Override
            public ApiCall<WidgetListContainerModel<FlashcardModel>> createCall(CoursesApi api) {
                int count = AppPreferences.getWidgetFlashcardsCount(NotificationWidgetService.this.getApplicationContext());
                String source = AppPreferences.getWidgetSource(NotificationWidgetService.this.getApplicationContext());
                return api.getWidgetFlashcards(ImageSizesModel.getFlashcardAppropriateSize(), count, source);
            }

            @Override
            public void onSuccess(WidgetListContainerModel<FlashcardModel> container) {
                // An empty or null batch removes any posted notification; the load task is still
                // started with that list.
                if (ListUtils.isNullOrEmpty(container.getItems())) {
                    cancelNotification();
                }

                // This service is passed both as the context and as the task's listener.
                new WidgetLoadTask(NotificationWidgetService.this, container.getItems(), container.getWidgetExtraModel(), NotificationWidgetService.this).execute();
            }

            // Cancel and error leave state unchanged, so hasCurrentFlashcard stays false and the
            // next screen-off requests again.
            @Override
            public void onCanceled() {

            }

            @Override
            public void onError(Exception exception) {

            }
        }, CoursesApi.class);
    }

    /* Broadcast Receivers */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        // The switch below is the whole state machine of the notification quiz, one case per
        // registered action.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    // Fetching happens while the screen is off so cards are ready for the next
                    // screen-on; a round still in progress is kept.
                    case Intent.ACTION_SCREEN_OFF:
                        if (!hasCurrentFlashcard()) {
                            loadFlashcards();
                        }
                        break;

                    // Both answer buttons share one path: record, advance, then show the next
                    // question or, past the last card, start the upload and show the summary.
                    // Example: with 3 cards, the third answer moves currentIndex to 3, equal to
                    // size, and leads to the summary.
                    case ACTION_ANSWER_POSITIVE:
                    case ACTION_ANSWER_NEGATIVE:
                        recordAnswer(intent.getAction().equals(ACTION_ANSWER_POSITIVE));

                        // currentIndex is still the answered card's index here, so this fires for
                        // the first card of every round, including rounds built from missed cards.
                        if (currentIndex == 0) {
                            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET, AnalyticsTracker.TrackingAction.CLICK, "First answer round", "widget_click_first_answer_round", null);
                        }

                        currentIndex++;
                        // With flashcards null the else branch runs, and showQuestion then cancels
                        // the notification.
                        if (flashcards != null && currentIndex >= flashcards.size()) {

                            startUploadAnswers();
                            showRoundSummary();
                        } else {
                            showQuestion();
                        }
                        break;

                    // The user swiped the notification away, so it is already gone: only the flag
                    // is cleared and queued answers uploaded, and currentIndex is kept, so the
                    // next eligible screen-on resumes at the same card.
                    case ACTION_DELETE_NOTIFICATION:
                        startUploadAnswers();
                        notificationShown = false;
                        break;

                    // Sent by Close on the all-correct summary; cancelNotification also clears the
                    // flag.
                    case ACTION_CLOSE:
                        cancelNotification();
                        break;

                    case ACTION_ANSWER_SHOW:
                        showAnswer();
                        break;

                    // Reached from the summary's Next button after flashcards was replaced by the
                    // missed cards and currentIndex reset; shuffling reorders them for the repeat
                    // round.
                    case ACTION_NEXT_ROUND:
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET, AnalyticsTracker.TrackingAction.CLICK, "Next round", "widget_click_next_round", null);
                        if (flashcards != null) {
                            Collections.shuffle(flashcards);
                        }
                        showQuestion();
                        break;

                    case ACTION_OPEN:
                        startActivity(new Intent(NotificationWidgetService.this, AppEntry.class));
                        break;

                    case ACTION_PLAY:
                        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET, AnalyticsTracker.TrackingAction.CLICK, "Play sound", "widget_click_play_sound", null);
                        // The URL comes from the play PendingIntent built in bindCardViews; with
                        // no audio value the extra is null and nothing plays.
                        String url = intent.getStringExtra("KEY_URL");
                        if(url != null) {

                            playAudio(url);
                        }
                        break;

                    // The last-use time is stored before showing, so the interval in
                    // canShowNotification counts from this display.
                    case Intent.ACTION_SCREEN_ON:
                        if (hasCurrentFlashcard() && canShowNotification()) {

                            AppPreferences.setWidgetLastUseTime(NotificationWidgetService.this);
                            showQuestion();
                        }
                        break;
                }
            }
        }
    };

    private void recordAnswer(boolean positive) {
        FlashcardModel flashcardModel = flashcards != null && currentIndex < flashcards.size() ? flashcards.get(currentIndex) : null;
        if (flashcardModel != null) {
            if (!positive) {
                missedFlashcards.add(flashcardModel);
            }

            long answerTime = new Date().getTime() - roundStartTime;

            AnswerModel answerModel = new AnswerModel();
            answerModel.setId(flashcards.get(currentIndex).getId());
            answerModel.setNote(positive ? 1 : 0);
            answerModel.setMode(QuizConfig.LearningMode.MODE_KNOW_DONTKNOW.getCode());
            answerModel.setTime(System.currentTimeMillis() / 1000);
            answerModel.setThinking(answerTime);

            // The answer is only queued here; the upload is started separately at round end or on
            // dismissal.
            userSettings.addRemainingAnswer(answerModel);
        }
    }

    /**
     * True while the index points at a card; false before any load, after an empty load, and after
     * an all-correct round.
     */
    private boolean hasCurrentFlashcard() {
        return flashcards != null && currentIndex < flashcards.size();
    }

    /**
     * Blocks the widget only when the user's preference asks for it and, on Android 6 and later,
     * the interruption filter is anything but INTERRUPTION_FILTER_ALL; below Android 6 it never
     * blocks.
     */
    private boolean isDoNotDisturbActive(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            if (!AppPreferences.isWidgetDontShowInNotDisturb(context)) {
                return false;
            } else {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                return notificationManager != null && notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL;
            }
        }
    }

    /**
     * A tap while audio plays stops it and starts the new clip, because the previous player is
     * released first; playWhenReady is set before prepare, so playback begins once the source,
     * read through PlayerCache's cache data source factory, is ready.
     */
    private void playAudio(String url) {
        if(player != null) {
            player.stop();
            player.release();
        }

        player = new SimpleExoPlayer.Builder(this).build();
        player.setPlayWhenReady(true);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(PlayerCache.createCacheDataSourceFactory(this)).createMediaSource(MediaItem.fromUri(Uri.parse(url)));

        // true resets the position to the start of the new item.
        player.setMediaSource(mediaSource, true);
        player.prepare();
    }

    /**
     * Cancelling the tag first drops pending loads from the previous card, so an older image
     * cannot land on this card. A null or empty URL falls back to the placeholder drawable, and
     * each layout is loaded separately because each RemoteViews target is updated on its own.
     */
    private void loadImage(String imageUrl, RemoteViews notificationLayout, RemoteViews notificationLayoutExpanded, Notification notification) {
        Picasso.get().cancelTag(this);
        if(imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).tag(this).into(notificationLayoutExpanded, R.id.ivImage, NOTIFICATION_ID, notification);
            Picasso.get().load(imageUrl).tag(this).into(notificationLayout, R.id.ivImage, NOTIFICATION_ID, notification);
        } else {
            Picasso.get().load(R.drawable.flashcard_placeholder_small).tag(this).into(notificationLayoutExpanded, R.id.ivImage, NOTIFICATION_ID, notification);
            Picasso.get().load(R.drawable.flashcard_placeholder_small).tag(this).into(notificationLayout, R.id.ivImage, NOTIFICATION_ID, notification);
        }
    }

    /**
     * step 1 binds the question side and step 2 the first answer; any other value sets neither
     * text and leaves the play extra null.
     */
    private void bindCardViews(int step, FlashcardModel flashcardModel, RemoteViews notificationLayout, RemoteViews notificationLayoutExpanded) {
        String defaultText = null;
        if(step == 1) {
            notificationLayout.setTextViewText(R.id.tvFlashcard, flashcardModel.getQuestion().getText());
            notificationLayoutExpanded.setTextViewText(R.id.tvFlashcard, flashcardModel.getQuestion().getText());
            notificationLayout.setTextViewText(R.id.btnShowAnswer, getString(R.string.flashcards_show_answer));
            notificationLayoutExpanded.setTextViewText(R.id.btnShowAnswer, getString(R.string.flashcards_show_answer));

            notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerPositive, View.GONE);
            notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerNegative, View.GONE);
            notificationLayoutExpanded.setViewVisibility(R.id.btnShowAnswer, View.VISIBLE);

            defaultText = flashcardModel.getQuestion().getAudioText();
        } else if(step == 2) {
            notificationLayout.setTextViewText(R.id.tvFlashcard, flashcardModel.getAnswers().get(0).getText());
            notificationLayoutExpanded.setTextViewText(R.id.tvFlashcard, flashcardModel.getAnswers().get(0).getText());
            notificationLayout.setTextViewText(R.id.btnAnswerPositive, getString(R.string.flashcards_i_knew));
            notificationLayout.setTextViewText(R.id.btnAnswerNegative, getString(R.string.flashcards_i_didnt));
            notificationLayoutExpanded.setTextViewText(R.id.btnAnswerPositive, getString(R.string.flashcards_i_knew));
            notificationLayoutExpanded.setTextViewText(R.id.btnAnswerNegative, getString(R.string.flashcards_i_didnt));

            notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerPositive, View.VISIBLE);
            notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerNegative, View.VISIBLE);
            notificationLayoutExpanded.setViewVisibility(R.id.btnShowAnswer, View.GONE);

            defaultText = flashcardModel.getAnswers().get(0).getAudioText();
        }

        // All broadcast PendingIntents use request code 0 with distinct actions, so they stay
        // separate; FLAG_UPDATE_CURRENT rewrites the existing play intent's KEY_URL, making the
        // image tap play the card shown now.
        PendingIntent positive = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_ANSWER_POSITIVE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent negative = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_ANSWER_NEGATIVE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent show = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_ANSWER_SHOW), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent settings = PendingIntent.getActivity(this, NOTIFICATION_ID, new SettingsActivity.SettingsIntent(this, getString(R.string.pref_learnbox_widget_category), ""), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent playIntent = new Intent(ACTION_PLAY);
        playIntent.putExtra("KEY_URL", defaultText);
        PendingIntent play = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Only the expanded layout gets the answer, show-answer and settings intents; the
        // collapsed one wires just the image tap to play.
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.btnAnswerPositive, positive);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.btnAnswerNegative, negative);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.btnShowAnswer, show);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.rlImage, play);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.ivSettings, settings);

        notificationLayout.setOnClickPendingIntent(R.id.rlImage, play);

        notificationLayoutExpanded.setViewVisibility(R.id.ivSettings, View.VISIBLE);
        notificationLayoutExpanded.setViewVisibility(R.id.rlImage, View.VISIBLE);
        notificationLayoutExpanded.setViewVisibility(R.id.divider, View.VISIBLE);

        notificationLayout.setViewVisibility(R.id.ivSettings, View.VISIBLE);
        notificationLayout.setViewVisibility(R.id.rlImage, View.VISIBLE);
    }

    /**
     * Flags come from the local database, keyed by the language in each page's meta; a language
     * with no entry leaves that flag view untouched, and each finished load re-posts the
     * notification.
     */
    private void loadLanguageFlags(FlashcardModel flashcardModel, RemoteViews notificationLayout, RemoteViews notificationLayoutExpanded, Notification notification) {
        ImageSizesModel questionLanguageFlag = MilerioApplication.getInstance().getLocalDatabase().getLanguageFlag(flashcardModel.getQuestion().getMeta().getLang());
        ImageSizesModel answerLanguageFlag = MilerioApplication.getInstance().getLocalDatabase().getLanguageFlag(flashcardModel.getAnswers().get(0).getMeta().getLang());
        if (questionLanguageFlag != null) {
            Picasso.get().load(questionLanguageFlag.getCircleImage32()).tag(this).into(notificationLayout, R.id.ivQuestionLanguageFlag, NOTIFICATION_ID, notification);
            Picasso.get().load(questionLanguageFlag.getCircleImage32()).tag(this).into(notificationLayoutExpanded, R.id.ivQuestionLanguageFlag, NOTIFICATION_ID, notification);
        }

        if (answerLanguageFlag != null) {
            Picasso.get().load(answerLanguageFlag.getCircleImage32()).tag(this).into(notificationLayout, R.id.ivAnswerLanguageFlag, NOTIFICATION_ID, notification);
            Picasso.get().load(answerLanguageFlag.getCircleImage32()).tag(this).into(notificationLayoutExpanded, R.id.ivAnswerLanguageFlag, NOTIFICATION_ID, notification);
        }
    }

    /**
     * Meta null counts as not native. Example: with autoplay on, a foreign-language page plays,
     * while a native-language page plays only if the play-in-native-language preference is on;
     * with autoplay off nothing plays.
     */
    private boolean shouldPlayAudio(PageModel page) {
        boolean nativeLanguage = page.getMeta() != null ? page.getMeta().isNativeLanguage() : false;
        return AppPreferences.isWidgetPlaySoundsAutomatically(this) && (!nativeLanguage || AppPreferences.isPlayWordsInNativeLang(this));
    }

    private void showRoundSummary() {
        // The summary has no image; a late one from the last card would post that card again.
        Picasso.get().cancelTag(this);
        // Success rate = (cards - missed) / cards. Example: 10 cards with 3 missed gives 0.7,
        // neutral; 2 missed gives 0.8, good; 7 missed gives 0.3, bad, since 0.3 itself counts as
        // bad.
        float rate = flashcards.size() - missedFlashcards.size();
        rate /= flashcards.size();
        int optionsId;
        if (rate <= 0.3f) {
            optionsId = R.array.flashcard_summary_completion_options_bad;
        } else if (rate < 0.75f) {
            optionsId = R.array.flashcard_summary_completion_options_neutral;
        } else {
            optionsId = R.array.flashcard_summary_completion_options_good;
        }

        String[] completionOptions = getResources().getStringArray(optionsId);
        // One line of the chosen string array is picked at random.
        String completion = completionOptions[new Random().nextInt(completionOptions.length)];

        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_widget);
        RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.notification_widget_expanded);

        notificationLayoutExpanded.setViewVisibility(R.id.ivSettings, View.VISIBLE);
        notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerPositive, View.GONE);
        notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerNegative, View.GONE);
        // The image area and divider are hidden because the summary shows no card image.
        notificationLayoutExpanded.setViewVisibility(R.id.rlImage, View.GONE);
        notificationLayoutExpanded.setViewVisibility(R.id.divider, View.GONE);

        notificationLayout.setViewVisibility(R.id.rlImage, View.GONE);

        PendingIntent settings = PendingIntent.getActivity(this, NOTIFICATION_ID, new SettingsActivity.SettingsIntent(this, getString(R.string.pref_learnbox_widget_category), ""), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.ivSettings, settings);

        // With misses the round repeats: the missed cards become the new list from index 0, and
        // Next sends ACTION_NEXT_ROUND, which shuffles them and shows the first question.
        if (missedFlashcards.size() > 0) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET, AnalyticsTracker.TrackingAction.SHOW, "Finished round", "widget_show_finished_round", null);
            StringBuilder message = new StringBuilder();
            // Second line is the plural string formatted with the miss count.
            String secondLine = String.format(getResources().getQuantityString(R.plurals.flashcards_summ_success_desc, missedFlashcards.size()), missedFlashcards.size());
            message.append(completion);
            message.append("\n");
            message.append(secondLine);

            notificationLayout.setTextViewText(R.id.tvFlashcard, message.toString());
            notificationLayoutExpanded.setTextViewText(R.id.tvFlashcard, message.toString());

            currentIndex = 0;
            // The list is overwritten in place, so the list object stored by onFlashcardsLoaded is
            // changed; missedFlashcards is cleared only after its cards were copied over.
            flashcards.clear();
            flashcards.addAll(missedFlashcards);
            missedFlashcards.clear();

            notificationLayout.setViewVisibility(R.id.btnShowAnswer, View.VISIBLE);
            notificationLayout.setTextViewText(R.id.btnShowAnswer, getString(R.string.next));
            notificationLayoutExpanded.setViewVisibility(R.id.btnShowAnswer, View.VISIBLE);
            notificationLayoutExpanded.setTextViewText(R.id.btnShowAnswer, getString(R.string.next));

            // Only the expanded layout's button is wired to the next round.
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.btnShowAnswer, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_NEXT_ROUND), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            // All correct: flashcards and currentIndex stay as they are, so currentIndex equals
            // size, hasCurrentFlashcard is false and the next screen-off loads a fresh batch.
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET, AnalyticsTracker.TrackingAction.SHOW, "Finished learning", "widget_show_finished_learning", null);
            notificationLayout.setTextViewText(R.id.tvFlashcard, completion);
            notificationLayout.setViewVisibility(R.id.btnShowAnswer, View.GONE);
            notificationLayoutExpanded.setTextViewText(R.id.tvFlashcard, completion);
            notificationLayoutExpanded.setViewVisibility(R.id.btnShowAnswer, View.GONE);
            // The answer buttons are reused as Continue learning and Close.
            notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerPositive, View.VISIBLE);
            notificationLayoutExpanded.setViewVisibility(R.id.btnAnswerNegative, View.VISIBLE);

            notificationLayoutExpanded.setTextViewText(R.id.btnAnswerPositive, getString(R.string.continue_learning));
            notificationLayoutExpanded.setTextViewText(R.id.btnAnswerNegative, getString(R.string.close));
            notificationLayoutExpanded.setTextColor(R.id.btnAnswerNegative, ContextCompat.getColor(this, R.color.accent));
            PendingIntent closeIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            FolderModel folder = new FolderModel();
            // extraModel comes from the last load; its folder id picks the course that Continue
            // opens.
            folder.setId(extraModel.getFolderId());
            PendingIntent courseIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, new CourseTabActivity.IntentBuilder(this, folder, true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.btnAnswerNegative, closeIntent);
            notificationLayoutExpanded.setOnClickPendingIntent(R.id.btnAnswerPositive, courseIntent);

            // The summary removes itself after 5 seconds; the Handler takes the main looper
            // because onReceive runs on the main thread.
            new Handler().postDelayed(this::cancelNotification, 5000);
        }

        // Build and display Notification
        Notification notification;
        notification = new NotificationCompat.Builder(this, channelKind.channelId)
            .setStyle(new NotificationCompat.BigPictureStyle())
            .setSmallIcon(R.drawable.ic_learning_notification)
            .setCustomContentView(notificationLayoutExpanded)
            .setPriority(Notification.PRIORITY_MAX)
            .setSound(null)
            .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
            .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent(ACTION_DELETE_NOTIFICATION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
            .setCustomContentView(notificationLayout)
            .setCustomBigContentView(notificationLayoutExpanded).build();
        // Same id as the questions, so the summary replaces the last card's notification.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
