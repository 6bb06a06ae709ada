/*
 * Lists lessons with one radio button each and tracks a single selection by lesson id rather than
 * by position, so the choice survives list changes as long as that lesson is still present.
 * Tapping a row moves the selection and redraws the list, and getSelectedLesson resolves the id
 * back to a lesson.
 */
package pl.milerio.view.lesson.create.existing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.LessonModel;

public class MyLessonsAdapter extends BaseListAdapter<LessonModel, MyLessonsAdapter.LessonViewHolder> {

    /**
     * -1 means no selection. bindItem compares each lesson's id against this value.
     */
    private int selectedId = -1;

    MyLessonsAdapter(Context context) {
        super(context);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonViewHolder(inflate(R.layout.my_lesson_item, parent));
    }

    @Override
    protected void onItemClick(View view, LessonModel item, int position) {
        // The whole list is redrawn so the previously checked row gets unchecked as well as the
        // new one checked.
        super.onItemClick(view, item, position);
        selectedId = item.getId();
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(LessonViewHolder holder, int position) {
        LessonModel lesson = getItem(position);
        holder.bind(lesson, lesson.getId() == selectedId);
    }

    /**
     * Returns null when nothing is selected or when the selected id is not among the current
     * items, for example after the list was replaced. With items of ids 4, 7 and 9 and selectedId
     * 7, the lookup finds position 1 and returns that lesson.
     */
    public LessonModel getSelectedLesson() {
        if (selectedId == -1)
            return null;
        int position = findPositionById(selectedId);
        if (position != -1)
            return getItem(position);
        return null;
    }

    /**
     * Linear scan that returns the first position whose id matches, or -1 if none does.
     */
    private int findPositionById(int selectedId) {
        for (int i = 0; i < getItems().size(); i++) {
            LessonModel model = getItem(i);
            if (model.getId() == selectedId)
                return i;
        }
        return -1;
    }

    static class LessonViewHolder extends BaseViewHolder {

        @BindView(R.id.rbLesson)
        RadioButton rbLesson;
        @BindView(R.id.tvLessonName)
        TextView tvLessonName;
        @BindView(R.id.tvLessonLanguages)
        TextView tvLessonLanguages;

        LessonViewHolder(View itemView) {
            super(itemView);
        }

        void bind(LessonModel lesson, boolean selected) {
            rbLesson.setChecked(selected);
            tvLessonName.setText(lesson.getShortName());
            // Joins the two language values with an arrow, so the values x and y are shown as "x
            // -> y".
            tvLessonLanguages.setText(String.format("%1$s -> %2$s",
                    lesson.getqLang(),
                    lesson.getaLang()));
        }
    }
}
