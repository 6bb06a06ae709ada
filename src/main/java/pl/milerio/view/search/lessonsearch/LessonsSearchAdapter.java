/*
 * Shows lesson search results as rows of the lesson_item layout. Each holder fills the image,
 * name, flashcard count, rating, author, add-to-folder button and language flags from one
 * LessonModel. It reports row, author and button taps to the listener given at construction. Row
 * and button taps resolve the lesson from the adapter position at click time, while the author tap
 * uses the lesson captured during bind. The authorClickable flag decides both whether author taps
 * are forwarded and which color the author text gets.
 */
package pl.milerio.view.search.lessonsearch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.LanguageManager;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

public class LessonsSearchAdapter extends BaseListAdapter<LessonModel, LessonsSearchAdapter.LessonViewHolder> {
    private final LessonActionListener listener;
    /**
     * The only constructor always overwrites this initial true.
     */
    private boolean authorClickable = true;

    public LessonsSearchAdapter(Context context, LessonActionListener listener, boolean authorClickable) {
        super(context);
        this.listener = listener;
        this.authorClickable = authorClickable;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_item, parent, false));
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public interface LessonActionListener {
        void onLessonSelected(LessonModel lesson);
        void onAddToFolderClicked(LessonModel lesson);
        void onUserClicked(int id);
    }

    public class LessonViewHolder extends BaseViewHolder {
        @BindView(R.id.ivSwitchSides)
        ImageView ivImage;
        @BindView(R.id.tvLessonName)
        TextView tvName;
        @BindView(R.id.tvLessonFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.tvLessonAverageRate)
        TextView tvAverageRate;
        @BindView(R.id.tvLessonAuthor)
        TextView tvLessonAuthor;
        @BindView(R.id.ivQuestionLang)
        ImageView ivQuestionLang;
        @BindView(R.id.ivAnswerLang)
        ImageView ivAnswerLang;
        @BindView(R.id.btnAddToFolder)
        public AppCompatButton btnAddToFolder;

        LessonViewHolder(View itemView) {
            super(itemView);
        }

        private void onItemClicked(View view) {
            // The position is read at click time, so the lesson matches the row's current place in
            // the list.
            listener.onLessonSelected(getItem(getAdapterPosition()));
        }

        /**
         * Forwards only when author links are enabled, using the author id of the lesson bound to
         * this row.
         */
        private void onAuthorClicked(LessonModel lesson, View view) {
            if (authorClickable) {
                listener.onUserClicked(lesson.getAuthor().getId());
            }
        }

        @OnClick(R.id.btnAddToFolder)
        public void btnAddToFolder() {
            listener.onAddToFolderClicked(getItem(getAdapterPosition()));
        }

        void bind(LessonModel lesson) {
            LanguageManager languageManager = MilerioApplication.getInstance().getLocalDatabase();
            Picasso.get().load(lesson.getImage()).into(ivImage);
            // The image_overlay color is applied as a filter over whatever Picasso loads into the
            // image.
            ivImage.setColorFilter(ContextCompat.getColor(getItemView().getContext(), R.color.image_overlay));
            tvName.setText(lesson.getShortName());
            tvFlashcardsCount.setText(String.valueOf(lesson.getFlashcardsCount()));
            Double averageRate = lesson.getAverageRate();
            if (averageRate != null) {
                tvAverageRate.setVisibility(View.VISIBLE);
                // One decimal in the default locale out of a fixed 5, so a rating of 3.46 shows as
                // 3.5/5.
                tvAverageRate.setText(String.format("%1$.1f/%2$d", lesson.getAverageRate(), 5));
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same when there is no
                // rating. The author text below uses the same approach.
                tvAverageRate.setVisibility(View.INVISIBLE);
            }
            if (lesson.getAuthor() != null) {
                tvLessonAuthor.setVisibility(View.VISIBLE);
                tvLessonAuthor.setText(lesson.getAuthor().getName());
            } else {
                tvLessonAuthor.setVisibility(View.INVISIBLE);
            }
            // One color is chosen here and applied to both the author text and its leading icon.
            int color = getContext().getResources().getColor(authorClickable ? R.color.accent : R.color.gray);
            tvLessonAuthor.setTextColor(color);
            // The drawable is fetched by raw resource id, tinted to match the text and placed at
            // the left of the author text. This is skipped if the lookup returns null.
            Drawable personv = getContext().getDrawable(2131231108);
            if (personv != null) {
                personv.setTintList(ColorStateList.valueOf(color));
                tvLessonAuthor.setCompoundDrawablesWithIntrinsicBounds(personv, null, null, null);
            }
            // The add-to-folder button appears only for lessons whose access flag is set.
            btnAddToFolder.setVisibility(lesson.isAccess() ? View.VISIBLE : View.GONE);

            // Both language codes are resolved through the local database. A null result means no
            // flag is shown.
            ImageSizesModel qLang = languageManager.findLanguageByCode(lesson.getqLang());
            ImageSizesModel aLang = languageManager.findLanguageByCode(lesson.getaLang());

            if (qLang != null) {
                Picasso.get().load(qLang.getCircleImage64()).fit().into(ivQuestionLang);
            } else {
                // Any pending load into this recycled view is cancelled before clearing it, so a
                // flag requested for an earlier row cannot arrive here later.
                Picasso.get().cancelRequest(ivQuestionLang);
                ivQuestionLang.setImageDrawable(null);
            }

            if (aLang != null) {
                Picasso.get().load(aLang.getCircleImage64()).fit().into(ivAnswerLang);
            } else {
                Picasso.get().cancelRequest(ivAnswerLang);
                ivAnswerLang.setImageDrawable(null);
            }

            // Listeners are set again on every bind, so a recycled holder's author lambda always
            // refers to the lesson bound now.
            itemView.setOnClickListener(this::onItemClicked);
            tvLessonAuthor.setOnClickListener(view -> onAuthorClicked(lesson, view));
        }
    }
}
