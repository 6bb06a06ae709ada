/*
 * Holds an audio path, an optional play range and optional tracking details. On a play click it
 * logs an analytics click event and then opens the audio player activity from the held fragment.
 * After detachFragment, clicks still log but open nothing.
 */
package pl.milerio.view.component;

import androidx.fragment.app.Fragment;

import pl.milerio.dialogs.AudioPlayerActivity;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.quiz.QuizActivity;

public class AudioPlayHandler {
    /**
     * Set to null by detachFragment, after which startAudioPlayer skips the launch.
     */
    private Fragment fragment;
    private String audioPath;
    /**
     * Boxed so a range bound can be null; both bounds go to the player intent builder as given.
     */
    private Integer rangeStart;
    private Integer rangeEnd;
    private TrackingInfo trackingInfo;
    private QuizActivity.LaunchSource completionListener;

    public AudioPlayHandler(Fragment fragment, String audioPath, TrackingInfo info, Integer rangeStart, Integer rangeEnd,
                            QuizActivity.LaunchSource completionListener) {
        this.fragment = fragment;
        this.audioPath = audioPath;
        this.trackingInfo = info;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.completionListener = completionListener;
    }

    private void startAudioPlayer() {
        // With no fragment there is no context or activity starter, so the launch is skipped
        // without error.
        if(fragment == null) return;
        fragment.startActivity(new AudioPlayerActivity.AudioPlayerIntentBuilder(fragment.getContext(), audioPath, rangeStart, rangeEnd,
                completionListener));
    }

    public void onPlayClicked() {
        // Tracking is optional: with null info the clip still plays, only unrecorded.
        if(trackingInfo != null) {
            AnalyticsTracker.trackEventWithValue(trackingInfo.category, AnalyticsTracker.TrackingAction.CLICK,
                    trackingInfo.screen, trackingInfo.item, null);
        }
        startAudioPlayer();
    }

    public void detachFragment() {
        fragment = null;
    }

    /**
     * The outer class reads these private fields directly when logging a click.
     */
    public static class TrackingInfo {
        private AnalyticsTracker.TrackingCategory category;
        private String screen;
        private String item;

        public TrackingInfo(AnalyticsTracker.TrackingCategory category, String screen, String item) {
            this.category = category;
            this.screen = screen;
            this.item = item;
        }
    }
}
