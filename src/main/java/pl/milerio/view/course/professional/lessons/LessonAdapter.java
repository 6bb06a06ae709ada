/*
 * Shows the lessons of a course as list rows. onCreateViewHolder inflates the course row layout,
 * and the base list adapter passes each holder to bindItem. bindItem fills the name, the
 * pluralised flashcard count and the thumbnail from the lesson at that position in getItems().
 */
package pl.milerio.view.course.professional.lessons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LessonModel;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

public class LessonAdapter extends BaseListAdapter<LessonModel, LessonAdapter.LessonViewHolder> {

    public LessonAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        LessonModel lesson = getItems().get(position);
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so a count of 1 and a count of 5 can use different wording.
        String flashcardsCountText = MilerioApplication
                .getInstance()
                .getResources()
                .getQuantityString(
                        R.plurals.flashcards_count,
                        lesson.getFlashcardsCount(),
                        lesson.getFlashcardsCount());
        holder.tvName.setText(lesson.getShortName());
        holder.tvFlashcardsCount.setText(flashcardsCountText);
        // Picasso loads the image asynchronously into a holder that may be recycled. The colour
        // filter is set on the ImageView itself, so it tints whichever image finally lands there.
        Picasso.get().load(lesson.getImage()).into(holder.ivThumb);
        holder.ivThumb.setColorFilter(ContextCompat.getColor(holder.getItemView().getContext(), R.color.image_overlay));
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.list_item_course, parent);
        return new LessonViewHolder(itemView);
    }

    public class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;


        public LessonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
