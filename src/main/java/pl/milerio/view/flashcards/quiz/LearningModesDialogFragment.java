/*
 * Shows a dialog that lists every quiz learning mode and lets the user change question direction,
 * sound, random order and playback speed, with two of these controls behind a premium lock.
 * newInstance packs the current quiz status into arguments, and setupViews reads them back into
 * fields and builds the mode rows. The switch and seek-bar handlers then update those fields or
 * call the target fragment directly. Choosing a mode dismisses the dialog, and onDismiss reports
 * question direction and random order only when they differ from the arguments. A successful
 * return from the unlock screen removes the locks.
 */
package pl.milerio.view.flashcards.quiz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.helpers.NetworkStatus;

import app.helpers.PlayerCache;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.NegativeSeekBar;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.flashcards.quiz.QuizConfig.LearningMode;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.promo.UnlockProActivity;

import app.mvp.BaseDialogFragment;

public class LearningModesDialogFragment extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.llModesContainer) LinearLayout llModesContainer;
    @BindView(R.id.swQuestionMode) SwitchCompat swQuestionMode;
    @BindView(R.id.swSound) SwitchCompat swSound;
    @BindView(R.id.swRandomOrder) SwitchCompat swRandomOrder;
    @BindView(R.id.sbPlaybackSpeed) NegativeSeekBar sbPlaybackSpeed;
    @BindView(R.id.tvPlaybackSpeed) TextView tvPlaybackSpeed;
    @BindView(R.id.llPlaybackSpeed) LinearLayout llPlaybackSpeed;
    @BindView(R.id.tvPlaybackSpeedPro) TextView tvPlaybackSpeedPro;
    @BindView(R.id.tvQuestionModePro) TextView tvQuestionModePro;
    @BindView(R.id.llLearningModesDialog) LinearLayout llLearningModesDialog;
    @BindView(R.id.llQuestionMode) LinearLayout llQuestionMode;

    /**
     * These are working copies of the argument values, and onDismiss compares them with the
     * untouched arguments to decide what to report.
     */
    private boolean questionToAnswer;
    private boolean randomOrder;
    private float playbackSpeed;
    private boolean premiumUnlocked;
    /**
     * This stays null when no course was passed, and updateProLocks treats null as a reason to
     * leave both controls unlocked.
     */
    private Integer courseToBuy;

    /**
     * Callbacks to the target fragment: mode, sound, playback speed and premium unlock are sent as
     * they happen, while question direction and random order are sent only from onDismiss.
     */
    public interface LearningModesListener {
        void onLearningModeSelected(QuizConfig.LearningMode mode);
        void onSoundToggled(boolean soundToggled);
        void onQuestionToAnswerChanged(boolean questionToAnswer);
        void onRandomOrderChanged(boolean randomOrder);
        void onPlaybackSpeedChanged(float speed);
        void onPremiumUnlocked(boolean premiumUnlocked);
    }

    /**
     * courseToBuy is stored only when it is non-null, so a missing course leaves its key out of
     * the arguments.
     */
    public static LearningModesDialogFragment newInstance(QuizStatusDto quizStatusDto,
                                                                 Integer courseToBuy) {
        LearningModesDialogFragment fragment = new LearningModesDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("CurrentModeKey", quizStatusDto.getLearningMode());
        args.putBoolean("QuestionToAnswerKey", quizStatusDto.isQuestionToAnswer());
        args.putBoolean("SoundEnabledKey", quizStatusDto.isSoundEnabled());
        args.putBoolean("RandomOrderKey", quizStatusDto.isRandomOrder());
        args.putFloat("PlaybackSpeedKey", quizStatusDto.getPlaybackSpeed());
        args.putBoolean("PremiumFeaturesKey", quizStatusDto.isPremiumFeaturesOneTimeUnlocked());
        if(courseToBuy!=null){
            args.putInt("CourseToBuyKey",courseToBuy);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.learning_mode_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_learning_mode;
    }

    @Override
    public void configureDialog(AlertDialog.Builder builder) {
        // A null listener means OK just closes the dialog, since changes reach the target through
        // the handlers and onDismiss.
        builder.setPositiveButton(R.string.ok, null);
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        LearningMode currentMode = (LearningMode) getArguments().getSerializable("CurrentModeKey");
        boolean soundEnabled = getArguments().getBoolean("SoundEnabledKey");
        questionToAnswer = getArguments().getBoolean("QuestionToAnswerKey");
        randomOrder = getArguments().getBoolean("RandomOrderKey");
        playbackSpeed = getArguments().getFloat("PlaybackSpeedKey");
        premiumUnlocked = getArguments().getBoolean("PremiumFeaturesKey");

        // Bundle.getInt returns 0 for a missing key, so 0 is read as no course and courseToBuy
        // stays null; a course id of 0 cannot be told apart from none.
        int courseToBuyKey = getArguments().getInt("CourseToBuyKey");

        if(courseToBuyKey != 0) {
            courseToBuy = getArguments().getInt("CourseToBuyKey");
        }

        // This adds one row per enum constant in declaration order, with the constant name as the
        // tag so the click listener can turn it back into the constant with valueOf.
        for (LearningMode mode : LearningMode.values()) {
            View modeView = inflater.inflate(R.layout.list_learning_mode, null);
            modeView.setTag(mode.name());
            modeView.setOnClickListener(modeClickListener);
            ((ImageView) modeView.findViewById(R.id.ivLearningModeIcon)).setImageResource(mode.getInfo().iconRes);
            ((TextView) modeView.findViewById(R.id.tvLearningMode)).setText(mode.getInfo().titleRes);
            ((TextView) modeView.findViewById(R.id.tvLearningModeDesc)).setText(mode.getInfo().descRes);
            if (currentMode == mode) {
                ((ImageView) modeView.findViewById(R.id.ivCheckedLearningMode)).setVisibility(View.VISIBLE);
            }
            llModesContainer.addView(modeView);
        }
        // The switch is inverted: checked means the opposite direction, so a questionToAnswer of
        // true shows the switch off.
        swQuestionMode.setChecked(!questionToAnswer);
        swSound.setChecked(soundEnabled);
        swRandomOrder.setChecked(randomOrder);

        setupPlaybackSpeed();

        // This runs last so that a lock can override the checked state and seek-bar position set
        // just above.
        updateProLocks();
    }

    private void updateProLocks() {
        // Because && binds tighter than ||, the premium-account test forms a single clause. The
        // locked branch runs only when every clause is false: no premium account, a course to buy,
        // nothing unlocked, offline, and ad rewards enabled.
        if (MilerioApplication.getInstance().getUserSettings().getUser() != null
                && MilerioApplication.getInstance().getUserSettings().getUser().hasPremiumAccount()||
                courseToBuy == null||
                premiumUnlocked ||
                NetworkStatus.isOnline(getContext())||!RemoteConfigManager.getInstance().getAdRewardEnabled()) {
            tvQuestionModePro.setVisibility(View.GONE);
            swQuestionMode.setEnabled(true);
            swQuestionMode.setClickable(true);

            tvPlaybackSpeedPro.setVisibility(View.GONE);
            sbPlaybackSpeed.setEnabled(true);

            swQuestionMode.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(), R.color.text_dark_gray));
            tvPlaybackSpeed.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(), R.color.text_dark_gray));

        } else {
            tvQuestionModePro.setVisibility(View.VISIBLE);
            swQuestionMode.setEnabled(false);
            // When the bound checked-change handler is attached, forcing the switch off also sets
            // questionToAnswer to true.
            swQuestionMode.setChecked(false);
            swQuestionMode.setClickable(false);
            tvPlaybackSpeedPro.setVisibility(View.VISIBLE);
            sbPlaybackSpeed.setEnabled(false);
            // Setting key 0 passes through onProgressChanged with fromUser false, so playbackSpeed
            // becomes speedForKey(0) without a listener call or a label update.
            sbPlaybackSpeed.setProgress(0);

            swQuestionMode.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(), R.color.button_disabled));
            tvPlaybackSpeed.setTextColor(ContextCompat.getColor(MilerioApplication.getInstance(), R.color.button_disabled));
        }
    }

    /**
     * This relies on the check in onViewCreated, where a target fragment that is null or of
     * another type already throws.
     */
    private LearningModesListener getModeListener() {
        return (LearningModesListener) getTargetFragment();
    }

    private void setupPlaybackSpeed() {
        // Below API 23 the row is never made visible or wired, so playbackSpeed keeps its argument
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llPlaybackSpeed.setVisibility(View.VISIBLE);
            sbPlaybackSpeed.setMin(PlayerCache.minKey());
            sbPlaybackSpeed.setMax(PlayerCache.maxKey());
            // The listener is set before setProgress, so the starting position passes through
            // onProgressChanged with fromUser false and playbackSpeed becomes speedForKey of that
            // key; the label below shows that value.
            sbPlaybackSpeed.setOnSeekBarChangeListener(this);
            sbPlaybackSpeed.setProgress(PlayerCache.keyForSpeed(playbackSpeed));
            tvPlaybackSpeed.setText(String.format("%.1fx", playbackSpeed));

        }
    }

    /**
     * The dialog is dismissed before the target is notified, so the target receives the new mode
     * while the dialog is already closing.
     */
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LearningMode clickedMode = LearningMode.valueOf(view.getTag().toString());
            dismiss();
            getModeListener().onLearningModeSelected(clickedMode);
        }
    };

    @OnCheckedChanged(R.id.swQuestionMode)
    public void onQuestionModeChanged(boolean checked) {
        // Only the field changes here, and the target learns of it in onDismiss.
        questionToAnswer = !checked;
    }

    @OnCheckedChanged(R.id.swSound)
    public void onSoundCheckedChange(final boolean checked) {
        // Unlike the other switches, sound is reported to the target straight away.
        getModeListener().onSoundToggled(checked);
    }

    @OnCheckedChanged(R.id.swRandomOrder)
    public void onRandomOrderCheckedChange(final boolean checked) {
        randomOrder = checked;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!(getTargetFragment() instanceof LearningModesListener)) {
            throw new IllegalStateException("Target fragment should implement " + LearningModesListener.class.getSimpleName());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The field is updated on every change, programmatic ones included, so it always matches
        // the bar. Only user drags update the label, notify the target and log analytics. For
        // example, a speed of 0.5 shows as "0.5x", with the decimal separator taken from the
        // default locale.
        playbackSpeed = PlayerCache.speedForKey(progress);
        if (fromUser) {
            String speedString=String.format("%.1fx", playbackSpeed);
            tvPlaybackSpeed.setText(speedString);
            getModeListener().onPlaybackSpeedChanged(playbackSpeed);

            AnalyticsTracker.trackEventWithText(
                    AnalyticsTracker.TrackingCategory.QUIZ,
                    AnalyticsTracker.TrackingAction.CHOICE,
                    "Playback speed",
                    "learnbox_choice_playback_speed",
                    speedString);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @OnClick(R.id.tvPlaybackSpeedPro)
    public void onIvPlaybackSpeedClick() {
        showPlaybackSpeedUnlock();
    }

    @OnClick(R.id.llPlaybackSpeed)
    public void llPlaybackSpeedOnClick() {
        // The row is clickable but opens the unlock screen only while the pro badge is shown, so
        // tapping an unlocked row does nothing.
        if (tvPlaybackSpeedPro.isShown()) {
            showPlaybackSpeedUnlock();
        }
    }

    @OnClick(R.id.tvQuestionModePro)
    public void onIvQuestionModeClick() {
        showQuestionModeUnlock();
    }

    @OnClick(R.id.llQuestionMode)
    public void llQuestionModeOnClick() {
        if (tvQuestionModePro.isShown()) {
            showQuestionModeUnlock();
        }
    }

    private void showPlaybackSpeedUnlock() {
        AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.PREMIUM_RESTRICTION,
                AnalyticsTracker.TrackingAction.SHOW,
                "Audio speed",
                "no_premium_show_audio_speed",
                null);

        openUnlockProScreen();
    }

    private void openUnlockProScreen() {
        // Request code 100 is the one matched in onActivityResult.
        startActivityForResult(new UnlockProActivity.UnlockProIntentBuilder(getContext()), 100);
    }

    private void showQuestionModeUnlock() {
        AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.PREMIUM_RESTRICTION,
                AnalyticsTracker.TrackingAction.SHOW,
                "Question Mode",
                "no_premium_show_question_mode",
                null);

        openUnlockProScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, including a cancel, leaves the locks as they are.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            premiumUnlocked = true;
            // updateProLocks runs after the flag is set, so its premiumUnlocked clause now unlocks
            // both controls.
            getModeListener().onPremiumUnlocked(premiumUnlocked);
            updateProLocks();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The comparison is against the original arguments, so flipping a switch and flipping it
        // back sends nothing.
        if (getArguments().getBoolean("QuestionToAnswerKey") != questionToAnswer) {
            getModeListener().onQuestionToAnswerChanged(questionToAnswer);
        }

        if (getArguments().getBoolean("RandomOrderKey") != randomOrder) {
            getModeListener().onRandomOrderChanged(randomOrder);
        }

    }
}
