/*
 * Feeds lesson records into list rows. For each position the adapter looks up the lesson, and the
 * row holder writes its short name and a plural flashcard count and loads three remote images
 * through Picasso, each with a placeholder. The question and answer language icons come from image
 * size records read from the app's local database. A click records the lesson id as selected and
 * redraws every row, so each rebind receives a fresh selected flag.
 */
package pl.milerio.view.lesson.choose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

public class ChooseLessonAdapter extends BaseListAdapter<LessonModel, ChooseLessonAdapter.LessonViewHolder> {

    static class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.tvName) TextView tvName;

        @BindView(R.id.tvFlashcardsCount) TextView tvFlashcardsCount;

        @BindView(R.id.ivLessonImage) ImageView ivLessonImage;

        @BindView(R.id.civLang1) CircleImageView civLang1;

        @BindView(R.id.civLang2) CircleImageView civLang2;

        @BindView(R.id.ibMore) ImageButton ibMore;

        LessonViewHolder(View itemView) {
            super(itemView);
        }

        void bind(LessonModel lesson, boolean isChecked) {
            tvName.setText(lesson.getShortName());

            ImageSizesModel qImages = MilerioApplication.getInstance().getLocalDatabase().getImageSizes(lesson.getqLang());
            ImageSizesModel aImages = MilerioApplication.getInstance().getLocalDatabase().getImageSizes(lesson.getaLang());

            // The count both picks the plural form and fills its placeholder; for example, 1
            // selects the singular form and 5 the form the locale assigns to that number.
            tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.flashcards_count, lesson.getFlashcardsCount(), lesson.getFlashcardsCount()));
            Picasso.get()
                    .load(lesson.getImage())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(ivLessonImage);
            Picasso.get()
                    .load(qImages.getCircleImage32())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(civLang1);
            Picasso.get()
                    .load(aImages.getCircleImage32())
                    .placeholder(R.drawable.flashcard_placeholder_small)
                    .into(civLang2);

            // The menu button is always hidden in this list, so rows offer no per-lesson actions
            // here.
            ibMore.setVisibility(View.GONE);
        }
    }

    /**
     * -1 means no lesson is selected; bindItem compares this with each lesson id to get the row's
     * selected flag.
     */
    private int selectedId = -1;

    ChooseLessonAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        final LessonModel lesson = getItem(position);

        holder.bind(lesson, lesson.getId() == selectedId);
    }

    @Override
    protected void onItemClick(View view, LessonModel item, int position) {
        super.onItemClick(view, item, position);

        selectedId = item.getId();
        // All rows are rebound, not only the old and new selections, because only the selected id
        // is kept.
        notifyDataSetChanged();
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.cell_item_existing_lesson, parent);
        return new LessonViewHolder(itemView);
    }
}
