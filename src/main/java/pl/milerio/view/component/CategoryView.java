/*
 * A card widget for one category that shows a title, a thumbnail, a remaining-flashcard count, an
 * audio row and a done state with a check mark and confetti. The constructor inflates the layout
 * and seeds title, count and thumbnail from XML attributes; callers then drive the card through
 * updateState, setCount and setEnabled. The count is kept twice, as text in the default locale and
 * as an Integer tag, and getCount reads the tag back. The audio row is enabled only while the
 * count is non-zero, and its clicks go to the AudioPlayHandler set through setPlayerManager.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

import java.util.Locale;

import app.base.AttrGroups;

public class CategoryView extends RelativeLayout {

    @BindView(R.id.cardStudy)
    MaterialCardView cardStudy;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAudio)
    TextView tvAudio;
    @BindView(R.id.ibPlay)
    ImageButton ibPlay;
    @BindView(R.id.tvFlashcardsRemaining)
    TextView tvFlashcardsRemaining;
    @BindView(R.id.ivFlashcardsRectangle)
    ImageView ivFlashcardsRectangle;
    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.clAudio)
    ConstraintLayout clAudio;
    @BindView(R.id.tvStudy)
    TextView tvStudy;
    @BindView(R.id.ivConfetti)
    ImageView ivConfetti;
    @BindView(R.id.groupStandard)
    Group groupStandard;
    @BindView(R.id.groupDone)
    Group groupDone;

    /**
     * Receives audio clicks; while it is null, playAudio does nothing.
     */
    private AudioPlayHandler playerManager;

    /**
     * Title from XML, kept so updateState can restore it after the done state has overwritten the
     * text.
     */
    private String title;
    /**
     * Thumbnail resource from XML; 0 means none was given, and the inflated image is left alone.
     */
    private int thumbResId;

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates category_item into this view and fills the bound fields; every later method
        // relies on these fields being set.
        ButterKnife.bind(this, inflater.inflate(R.layout.category_item, this, true));

        if (attrs != null) {
            // By how the code uses the attribute array, index 3 is the title, 2 the count text, 0
            // the thumbnail and 1 the numeric count.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrGroups.toolbarAttrs, 0, 0);
            String title = typedArray.getString(3);
            this.title = title;
            if (title != null) {
                tvTitle.setText(title);
            }
            String flashcardsRemaining = typedArray.getString(2);
            if (flashcardsRemaining != null) {
                tvFlashcardsRemaining.setText(flashcardsRemaining);
                // The count view is made visible only when the XML supplies text for it.
                tvFlashcardsRemaining.setVisibility(VISIBLE);
            }
            int thumbResId = typedArray.getResourceId(0, 0);
            this.thumbResId = thumbResId;
            if (thumbResId != 0) {
                ivThumb.setImageResource(thumbResId);
            }
            // The tag keeps the numeric count that getCount() reads back
            int count = typedArray.getInt(1, 0);
            tvFlashcardsRemaining.setTag(count);

            typedArray.recycle();
        }
    }

    public boolean isPlayEnabled() {
        // This is the flag that setPlayEnabled sets, so it is true only while the count is
        // non-zero.
        return clAudio.isEnabled();
    }

    public void playAudio() {
        if (playerManager != null) {
            playerManager.onPlayClicked();
        }
    }

    public void hideStudyControls() {
        tvFlashcardsRemaining.setVisibility(GONE);
        ivFlashcardsRectangle.setVisibility(GONE);
        tvStudy.setVisibility(GONE);
        // The card stops handling taps; calling setOnActionClickListener again makes it clickable
        // again, because setOnClickListener turns the flag back on.
        cardStudy.setClickable(false);
    }

    /**
     * Switches between the normal look and the done look. setCount already enables play only for a
     * non-zero count. For example, updateState(0, false) shows "0", greys the audio row and
     * restores the stored title and thumbnail.
     */
    public void updateState(int flashcardsCount, boolean done) {
        setCount(flashcardsCount);
        ivCheck.setVisibility(done ? VISIBLE : GONE);
        setPlayEnabled(flashcardsCount != 0);
        ivConfetti.setVisibility(done ? VISIBLE : GONE);
        groupDone.setVisibility(done ? VISIBLE : GONE);
        groupStandard.setVisibility(done ? GONE : VISIBLE);
        cardStudy.setCardBackgroundColor(ContextCompat.getColor(getContext(), done ? R.color.card_done_background : R.color.card_background));

        groupStandard.setVisibility(done ? GONE : VISIBLE);

        if (done) {
            // The done label replaces the title text, which is why the title is kept in a field.
            tvTitle.setText(R.string.course_details_category_done);
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // Both branches set the top margin, so each call leaves the right margin whichever
            // state came before.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardStudy.getLayoutParams();
            params.topMargin = (int) getContext().getResources().getDimension(R.dimen.my_courses_done);
            cardStudy.setLayoutParams(params);

        } else {
            if (title != null) {
                tvTitle.setText(title);
            }
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            if (thumbResId != 0) {
                ivThumb.setImageResource(thumbResId);
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardStudy.getLayoutParams();
            params.topMargin = (int) getContext().getResources().getDimension(R.dimen.my_courses_list_elevation);
            cardStudy.setLayoutParams(params);
        }
    }

    public int getCount() {
        // Empty text gives 0 without reading the tag; otherwise the Integer tag is unboxed, so the
        // text is only ever set together with the tag, as setCount and init do.
        return TextUtils.isEmpty(tvFlashcardsRemaining.getText()) ? 0 : (int) tvFlashcardsRemaining.getTag();
    }

    public View getTapTargetSoundView() {
        return clAudio;
    }

    public View getTapTargetStudyView() {
        return tvStudy;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Reached through the binding class's debounced listener on clAudio.
     */
    @OnClick
    public void onClAudioClick(View view) {
        playAudio();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler field is kept, so the same handler serves playAudio again if the view is
        // re-attached.
        if (playerManager != null) playerManager.detachFragment();
    }

    public void setAdditionalText(int id) {
        tvStudy.setText(id);
    }

    public void setCount(int count) {
        // The text uses the default locale's digits, so the raw number goes into the tag for
        // getCount instead of being parsed back from the text.
        tvFlashcardsRemaining.setText(String.format(Locale.getDefault(), "%d", count));
        tvFlashcardsRemaining.setTag(count);
        setPlayEnabled(count != 0);
    }

    /**
     * Restyles only the study parts: the study label turns grey, the rectangle is tinted and the
     * count gets the inactive background. The title follows only while the done group is not on
     * screen, so a done card keeps its white title.
     */
    @Override
    public void setEnabled(boolean enabled) {
        tvFlashcardsRemaining.setEnabled(enabled);
        cardStudy.setEnabled(enabled);
        tvStudy.setEnabled(enabled);
        tvStudy.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.text_color : R.color.inactive_gray));
        ivFlashcardsRectangle.setColorFilter(ContextCompat.getColor(getContext(), enabled ? android.R.color.transparent : R.color.inactive_gray));
        tvFlashcardsRemaining.setBackgroundResource(enabled ? R.drawable.flashcards_background_rounded : R.drawable.flashcards_background_rounded_inactive);
        if (!groupDone.isShown()) {
            tvTitle.setEnabled(enabled);
        }
    }

    public void setOnActionClickListener(OnClickListener listener) {
        cardStudy.setOnClickListener(listener);
    }

    /**
     * The title follows the play state only when the study label is not on screen, for example
     * after hideStudyControls.
     */
    public void setPlayEnabled(boolean enabled) {
        clAudio.setEnabled(enabled);
        tvAudio.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.text_color : R.color.inactive_gray));
        ibPlay.setColorFilter(ContextCompat.getColor(getContext(), enabled ? R.color.text_color : R.color.inactive_gray));
        if (!tvStudy.isShown()) {
            tvTitle.setEnabled(enabled);
        }
    }

    /**
     * The previous handler is detached before it is replaced; passing null only detaches it.
     */
    public void setPlayerManager(AudioPlayHandler playerManager) {
        if (this.playerManager != null) {
            this.playerManager.detachFragment();
        }

        this.playerManager = playerManager;
    }
}
