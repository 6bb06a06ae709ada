/*
 * Tutorial card for the flashcard quiz. Its title and description come from a TutorialType passed
 * in the fragment arguments. Both close controls pop the back stack, and the speaker plays a
 * bundled audio clip. When the fragment is destroyed it reports its type to the target fragment,
 * which must implement OnTutorialDismissListener. That requirement is checked as soon as the view
 * is created.
 */
package pl.milerio.view.flashcards.quiz.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.helpers.PlayerCache;
import app.helpers.UiHelper;
import app.base.BaseFragment;

public class TutorialDialogFragment extends BaseFragment {

    private static final String TAG = TutorialDialogFragment.class.getSimpleName();

    @BindView(R.id.ivDialogImage)
    ImageView ivDialogImage;
    @BindView(R.id.tvDialogTitle)
    TextView tvDialogTitle;
    @BindView(R.id.tvDialogDesc)
    TextView tvDialogDesc;
    @BindView(R.id.groupBubble)
    Group groupBubble;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;

    private SimpleExoPlayer player;
    private TutorialType dialogType;

    /**
     * Every type is stored under the same argument key, "PositiveAnswerKey", as its enum name.
     * setupViews reads it back with fromName. Keeping it in the arguments lets a recreated
     * fragment recover its type.
     */
    public static TutorialDialogFragment newInstance(TutorialType status) {
        final TutorialDialogFragment fragment = new TutorialDialogFragment();
        final Bundle args = new Bundle();
        args.putString("PositiveAnswerKey", status.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_tutorial2;
    }

    @Override
    public void setupViews(View baseView, Bundle savedInstanceState) {
        dialogType = TutorialType.fromName(getArguments().getString("PositiveAnswerKey"));
        // The bubble group is hidden in landscape and shown in portrait.
        groupBubble.setVisibility(UiHelper.isLandscape(getActivity()) ? View.GONE: View.VISIBLE);
        tvDialogTitle.setText(dialogType.getTitleRes());
        // A description resource of 0 means no description, and the text view is hidden rather
        // than left blank. All five current types return a real resource.
        if (dialogType.getDescRes() != 0) {
            tvDialogDesc.setText(dialogType.getDescRes());
        } else {
            tvDialogDesc.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void btCloseOnClick() {
        // Pops the top back-stack entry; the dismissal callback then runs from onDestroy.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @OnClick
    public void ivSpeakerOnClick() {
        PlayerCache.playAudio(getContext(), player, R.raw.audio_tutorial);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((OnTutorialDismissListener) getTargetFragment()).onTutorialDismissed(dialogType);
    }

    @Override
    public void onViewCreated(View baseView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(baseView, savedInstanceState);
        // This check fails as early as the view is created, rather than only at the cast in
        // onDestroy.
        if (!(getTargetFragment() instanceof OnTutorialDismissListener)) {
            throw new IllegalStateException("Target fragment should implement " + OnTutorialDismissListener.class.getSimpleName());
        }
    }

    /**
     * Each constant pairs a tracking key with its own title and description resources through
     * per-constant overrides.
     */
    public enum TutorialType {
        POSITIVE_ANSWER("FirstSuccessShown") {
            @Override
            public int getTitleRes() {
                return R.string.flashcards_positive_dialog_title;
            }

            @Override
            public int getDescRes() {
                return R.string.flashcards_positive_dialog_desc;
            }

        },
        NEGATIVE_ANSWER("FirstFailureShown") {
            @Override
            public int getTitleRes() {
                return R.string.flashcards_neg_dialog_title;
            }

            @Override
            public int getDescRes() {
                return R.string.flashcards_neg_dialog_desc;
            }

        },
        NEW_FLASHCARDS_LAUNCH("FirstNewLaunchShown") {
            @Override
            public int getTitleRes() {
                return R.string.tutorial_new_flashcards_title;
            }

            @Override
            public int getDescRes() {
                return R.string.tutorial_new_flashcards;
            }
        },
        RETRY_FLASHCARDS_LAUNCH("FirstRetryLaunchShown") {
            @Override
            public int getTitleRes() {
                return R.string.tutorial_retry_flashcards_title;
            }

            @Override
            public int getDescRes() {
                return R.string.tutorial_retry_flashcards;
            }
        },
        SHOW_ANSWER("FirstShowAnswerShown") {
            @Override
            public int getTitleRes() {
                return R.string.tutorial_show_answer_title;
            }

            @Override
            public int getDescRes() {
                return R.string.tutorial_show_answer;
            }
        };

        /**
         * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
         * null. Both are caught here, logged, and turned into a null result.
         */
        public static TutorialType fromName(String name) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                Log.e(TAG, "Invalid " + TutorialType.class.getSimpleName() + " enumeration.");
            }
            return null;
        }

        /**
         * Key string given per constant; this class only exposes it through getTrackingKey.
         */
        private final String trackingKey;

        TutorialType(String key) {
            this.trackingKey = key;
        }

        public String getTrackingKey() {
            return this.trackingKey;
        }

        @StringRes
        public abstract int getTitleRes();

        @StringRes
        public abstract int getDescRes();

    }

    /**
     * Implemented by the target fragment to learn which tutorial type was closed.
     */
    public interface OnTutorialDismissListener {

        void onTutorialDismissed(TutorialType type);
    }
}
