/*
 * Feeds a lesson spinner where position 0 is an "add lesson" entry and every later position is a
 * lesson. The constructor inserts null at index 0 of the caller's list, which changes that list.
 * getView draws the collapsed selection with the lesson name and image. getDropDownView draws
 * expanded rows that also show the flashcard count and both language images. Each call inflates a
 * fresh row, and convertView is not reused.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;

public class AddFlashcardAdapter extends ArrayAdapter<LessonModel> {

    private LessonModel currentLesson;
    /**
     * The same list object passed to ArrayAdapter, so the adapter's items and this field share the
     * null at index 0.
     */
    private ArrayList<LessonModel> lessons;

    LayoutInflater inflater;

    public AddFlashcardAdapter(@NonNull Context context, int resource, @NonNull ArrayList<LessonModel> lessons) {
        super(context, resource, lessons);
        this.lessons = lessons;
        // position 0 is reserved for the "add lesson" entry
        lessons.add(0, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSelectedItemView(position, convertView, parent);
    }

    public View getSelectedItemView(int position, View cnvtView, ViewGroup prnt) {
        // Index 0 holds null, so it gets the fixed add-lesson layout before any lesson field is
        // read.
        if (position == 0) {
            View view = inflater.inflate(R.layout.lesson_spinner_add_lesson_custom, prnt, false);
            return view;
        }
        View row = inflater.inflate(R.layout.lesson_spinner_selected_item, prnt, false);
        // Overwritten by every row drawn, so it holds the last lesson rendered rather than the one
        // selected.
        currentLesson = lessons.get(position);
        TextView tvName = (TextView) row.findViewById(R.id.tvName);
        tvName.setText(currentLesson.getShortName());
        Picasso.get().load(currentLesson.getImage())
                .placeholder(R.drawable.flashcard_placeholder_small)
                .into((ImageView) row.findViewById(R.id.ivLessonImage));

        return row;
    }

    public View getDropDownItemView(int position, View cnvtView, ViewGroup prnt) {
        if (position == 0) {
            View view = inflater.inflate(R.layout.lesson_spinner_add_lesson, prnt, false);
            return view;
        }
        View row = inflater.inflate(R.layout.lesson_spinner_item, prnt, false);
        DropDownHolder dropDownHolder = new DropDownHolder();
        ButterKnife.bind(dropDownHolder, row);

        currentLesson = lessons.get(position);
        dropDownHolder.tvName.setText(currentLesson.getShortName());
        dropDownHolder.tvName.setText(currentLesson.getShortName());
        // Language images come from the local database, keyed by the lesson's question and answer
        // language codes.
        ImageSizesModel imageSizesModel1 = MilerioApplication.getInstance().getLocalDatabase().getLanguageImageSizes(currentLesson.getqLang());
        ImageSizesModel imageSizesModel2 = MilerioApplication.getInstance().getLocalDatabase().getLanguageImageSizes(currentLesson.getaLang());

        int flashcardsCount = currentLesson.getFlashcardsCount();
        // getQuantityString picks the plural form by count and inserts the count into it. For
        // example, 1 gives the singular form filled with "1".
        dropDownHolder.tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.flashcards_count, flashcardsCount, flashcardsCount));
        Picasso.get().load(currentLesson.getImage())
                .placeholder(R.drawable.flashcard_placeholder_small)
                .into(dropDownHolder.ivLessonImage);
        Picasso.get().load(imageSizesModel1.getCircleImage32())
                .placeholder(R.drawable.flashcard_placeholder_small)
                .into(dropDownHolder.civLang1);
        Picasso.get().load(imageSizesModel2.getCircleImage32())
                .placeholder(R.drawable.flashcard_placeholder_small)
                .into(dropDownHolder.civLang2);
        return row;
    }

    public List<LessonModel> getLessons() {
        return lessons;
    }

    /**
     * Fields are filled by ButterKnife.bind for each inflated drop-down row.
     */
    class DropDownHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.ivLessonImage)
        ImageView ivLessonImage;
        @BindView(R.id.civLang1)
        CircleImageView civLang1;
        @BindView(R.id.civLang2)
        CircleImageView civLang2;
    }
}
