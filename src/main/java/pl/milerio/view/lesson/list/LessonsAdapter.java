/*
 * Renders each lesson as a row with a thumbnail, a short name, a learned/total counter and a
 * progress bar, and greys the name of lessons that cannot be opened. Row views come from the
 * holder's bound fields. Every value is set again on each bind because holders are reused.
 */
package pl.milerio.view.lesson.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.component.LearningProgressView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

public class LessonsAdapter extends BaseListAdapter<LessonModel, LessonsAdapter.LessonViewHolder> {

    private final Context context;


    public LessonsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lesson, parent, false));
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        LessonModel lesson = getItem(position);
        holder.tvName.setText(lesson.getShortName());

        Context context = holder.getItemView().getContext();

        // The learned count is total minus remaining: 20 items with 5 remaining gives 15, shown as
        // "15 / 20" and as progress 15 of 20.
        final int alreadyLearned = lesson.getAll() - lesson.getRemaining();
        holder.learningProgress.setProgressFraction(alreadyLearned, lesson.getAll());
        holder.tvCountAll.setText(String.format(Locale.getDefault(), "%d / %d", alreadyLearned, lesson.getAll()));

        // Picasso loads the image asynchronously into the thumbnail view.
        Picasso.get().load(lesson.getImage()).into(holder.ivThumb);
        holder.ivThumb.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay));

        // Grey only when the lesson is restricted and not accessible, which is the same case in
        // which the presenter refuses to open it. Both branches set a color because a reused
        // holder keeps the previous row's color.
        if (!lesson.isAccess() && lesson.isRestricted()) {
            holder.tvName.setTextColor(ContextCompat.getColor(this.context, R.color.inactive_gray));
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_dark_gray));
        }
    }

    public class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.ivThumb) ImageView ivThumb;
        @BindView(R.id.tvName) TextView tvName;
        @BindView(R.id.tvCountAll) TextView tvCountAll;
        @BindView(R.id.learningProgress) LearningProgressView learningProgress;


        public LessonViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
