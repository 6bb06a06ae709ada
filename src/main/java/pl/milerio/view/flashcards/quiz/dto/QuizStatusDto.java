/*
 * Carries the state of a running quiz: learning mode, ordering, round, card count, sound, night
 * mode, playback speed and a questionToAnswer flag. Most members are plain accessors.
 * setQuestionToAnswer and setPlaybackSpeed, however, consult the application's current user and
 * the network state through the Context they receive, and may override the requested value.
 * Because that check reads courseToBuyId and premiumFeaturesOneTimeUnlocked, both should be set
 * before either guarded setter is called.
 */
package pl.milerio.view.flashcards.quiz.dto;

import app.helpers.NetworkStatus;

import android.content.Context;

import pl.milerio.base.MilerioApplication;
import pl.milerio.view.flashcards.quiz.QuizConfig;

public class QuizStatusDto {
    private QuizConfig.LearningMode learningMode;

    private boolean randomOrder;
    /**
     * Null when there is no course to buy. A non-null value is one of the conditions that lets the
     * guarded setters override their arguments.
     */
    private Integer courseToBuyId;
    private int round;
    private int totalFlashcardsCount;
    /**
     * Changed only through setPlaybackSpeed, so it stays 0 until that is called.
     */
    private float playbackSpeed;
    private boolean soundEnabled;

    private boolean questionToAnswer;
    private boolean premiumFeaturesOneTimeUnlocked;
    private boolean nightMode;

    public boolean isPremiumFeaturesOneTimeUnlocked() {
        return premiumFeaturesOneTimeUnlocked ;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isQuestionToAnswer() {
        return questionToAnswer;
    }

    /**
     * Forces true, ignoring the argument, when all of these hold: there is no user or a user
     * without a premium account, a course id to buy is set, premium features were not unlocked
     * once, and the device is offline. Otherwise the argument is stored. For example, a free user
     * with courseToBuyId 5 who is offline and passes false still gets true.
     */
    public void setQuestionToAnswer(Context context, boolean questionToAnswer) {
        if ((MilerioApplication.getInstance().getUserSettings().getUser() == null || !MilerioApplication.getInstance().getUserSettings().getUser().hasPremiumAccount())
                && courseToBuyId != null && !premiumFeaturesOneTimeUnlocked
                && !NetworkStatus.isConnected(context)) {
            this.questionToAnswer = true;
        } else {
            this.questionToAnswer = questionToAnswer;
        }
    }

    public void setPremiumFeaturesOneTimeUnlocked(boolean premiumFeaturesOneTimeUnlocked) {
        this.premiumFeaturesOneTimeUnlocked = premiumFeaturesOneTimeUnlocked;
    }

    public Integer getCourseToBuyId() {
        return courseToBuyId;
    }

    public void setCourseToBuyId(Integer courseToBuyId) {
        this.courseToBuyId = courseToBuyId;
    }

    public QuizConfig.LearningMode getLearningMode() {
        return learningMode;
    }

    public void setLearningMode(QuizConfig.LearningMode learningMode) {
        this.learningMode = learningMode;
    }

    public boolean isRandomOrder() {
        return randomOrder;
    }

    public void setRandomOrder(boolean randomOrder) {
        this.randomOrder = randomOrder;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getTotalFlashcardsCount() {
        return totalFlashcardsCount;
    }

    public void setTotalFlashcardsCount(int totalFlashcardsCount) {
        this.totalFlashcardsCount = totalFlashcardsCount;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    /**
     * Uses the same four-part condition as setQuestionToAnswer, but the forced value is 1f. For
     * example, asking for 1.5f while offline, with a course to buy and no premium, stores 1f.
     */
    public void setPlaybackSpeed(Context context, float playbackSpeed) {
        if ((MilerioApplication.getInstance().getUserSettings().getUser() == null || !MilerioApplication.getInstance().getUserSettings().getUser().hasPremiumAccount())
                && courseToBuyId != null && !premiumFeaturesOneTimeUnlocked
                && !NetworkStatus.isConnected(context)) {
            this.playbackSpeed = 1f;
        } else {
            this.playbackSpeed = playbackSpeed;
        }
    }
}
