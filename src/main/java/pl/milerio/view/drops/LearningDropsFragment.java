/*
 * Shows the user's drop count on an eleven-day strip centred on today, made of five future days,
 * five past days and today, plus rank and maximum values. The presenter calls showDrops first with
 * stored values, then showRankAndMax with server data, which redraws the strip and fills in the
 * two numbers. Every cell gets the same count and flag, and only the date differs. The last count
 * shown is kept for the share quote, so sharing uses whichever call ran most recently.
 */
package pl.milerio.view.drops;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.helpers.PlayerCache;

import pl.milerio.component.DayStreakView;
import pl.milerio.connection.model.DropsModel;

import app.base.BaseMvpFragment;

public class LearningDropsFragment extends BaseMvpFragment<LearningDropsPresenter> implements LearningDropsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvLearningDrops)
    TextView tvLearningDrops;

    @BindView(R.id.tvDropsRankValue)
    TextView tvDropsRankValue;

    @BindView(R.id.tvDropsMax)
    TextView tvDropsMax;

    @BindView(R.id.clStreakView)
    ConstraintLayout clStreakView;

    private SimpleExoPlayer mediaPlayer;
    /**
     * Last count passed to showDrops; it is read when the share quote is built.
     */
    private int drops;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_learning_drops;
    }

    @Override
    public void setupViews(View root, Bundle savedInstanceState) {
        // The toolbar from this fragment's layout becomes the activity's action bar, which
        // requires the host to be a LearningDropsActivity.
        toolbar.setTitle(R.string.learning_drops_title);
        ((LearningDropsActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @OnClick
    public void btShareScoreOnClick() {
        // Builds a Facebook link share whose quote formats the stored drop count into the
        // localized message. AUTOMATIC mode lets the dialog choose how to present it.
        com.facebook.share.model.ShareLinkContent shareRequest = new com.facebook.share.model.ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://learning-app.example"))
                .setQuote(String.format(Locale.getDefault(), getString(R.string.learning_drops_share_message), drops))
                .build();

        new com.facebook.share.widget.ShareDialog(this).show(shareRequest, com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);
    }

    @OnClick
    public void ivSpeakerOnClick() {
        // Plays the raw audio resource through PlayerCache using this fragment's player field.
        PlayerCache.playSound(getContext(), mediaPlayer, R.raw.audio_way_to_go);
    }

    @Override
    protected LearningDropsPresenter createPresenter() {
        return new LearningDropsPresenter(this);
    }

    @Override
    public void showDrops(int drops, boolean dropsOk) {

        this.drops = drops;

        // The drop count both picks the plural form and is formatted into it, so a count of 1
        // selects the singular message showing 1.
        tvLearningDrops.setText(getResources().getQuantityString(R.plurals.learning_drops_message, drops, drops));

        // Upcoming days
        Calendar calendar = Calendar.getInstance();
        // Each pass moves the calendar forward one day before use, so tags dayStreakView1 to
        // dayStreakView5 get tomorrow through five days ahead.
        for (int i = 1; i < 6; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView" + i)).setDropsOk(dropsOk);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView" + i)).setDrops(drops);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView" + i)).setDate(calendar.getTime());
        }

        // Past days
        calendar = Calendar.getInstance();
        // The calendar was created again, so this walk starts from today and goes backwards:
        // dayStreakView_1 is yesterday and dayStreakView_5 is five days ago.
        for (int i = 1; i < 6; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView_" + i)).setDropsOk(dropsOk);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView_" + i)).setDrops(drops);
            ((DayStreakView) clStreakView.findViewWithTag("dayStreakView_" + i)).setDate(calendar.getTime());
        }

        ((DayStreakView) clStreakView.findViewById(R.id.dayStreakView)).setDropsOk(dropsOk);
        ((DayStreakView) clStreakView.findViewById(R.id.dayStreakView)).setDrops(drops);
        ((DayStreakView) clStreakView.findViewById(R.id.dayStreakView)).setDate(new Date());
    }

    @Override
    public void showRankAndMax(DropsModel dropsModel) {

        // Redraws the whole strip with the server's count and flag before the rank and max are
        // written.
        showDrops(dropsModel.getDrops(), dropsModel.isDropsOk());

        getResources().getQuantityString(R.plurals.learning_drops_rank, dropsModel.getDropsRank());
        // Rank and max are shown as plain integers formatted for the default locale.
        tvDropsRankValue.setText(String.format(Locale.getDefault(), "%d", dropsModel.getDropsRank()));
        getResources().getQuantityString(R.plurals.learning_drops_max, dropsModel.getDropsMax());
        tvDropsMax.setText(String.format(Locale.getDefault(), "%d", dropsModel.getDropsMax()));
    }
}
