/*
 * Supplies spinner rows for choosing a folder, with an "add folder" entry put in front of the
 * caller's list at position 0. getView and getDropDownView both go through getCourseView. For
 * position 0 it builds an add-folder row, and the isDropdown flag picks that row's layout and
 * styling; every other position gets a folder row. Folder rows set the name and load the image
 * with Picasso into views that ButterKnife finds. As a result, tvName, ivCourseImage and
 * selectedFolder refer to the last folder row that was built.
 */
package pl.milerio.view.lesson.create.newl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.FolderModel;

public class AddLessonCoursesAdapter extends ArrayAdapter<FolderModel> {

    private LayoutInflater inflater;
    private FolderModel selectedFolder;
    private ArrayList<FolderModel> folders;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.ivCourseImage)
    ImageView ivCourseImage;

    /**
     * ArrayAdapter keeps this same list, so the null inserted below also shows up in the caller's
     * list. Adapter positions 1..n then match the caller's original folders 0..n-1. Building two
     * adapters on one list inserts two nulls.
     */
    public AddLessonCoursesAdapter(@NonNull Context context, int resource, @NonNull ArrayList folders) {

        super(context, resource, folders);
        this.folders = folders;
        // Position 0 is reserved for the "add folder" entry.
        this.folders.add(0, null);

        inflater = LayoutInflater.from(context);
    }

    private View inflateAddFolderView(int position, View convertView, ViewGroup parent, boolean isDropdown) {

        View view;

        if (isDropdown) {

            view = inflater.inflate(R.layout.course_spinner_add_folder, parent, false);
            view.findViewById(R.id.ivAddCourse).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        } else {
            view = inflater.inflate(R.layout.course_spinner_add_course_custom, parent, false);
        }
        return view;
    }

    /**
     * convertView is ignored, so each call inflates a new row. ButterKnife.bind then points tvName
     * and ivCourseImage at that row before they are filled.
     */
    private View inflateCourseItemView(int position, View convertView, ViewGroup parent, boolean isDropdown) {

        View view = inflater.inflate(R.layout.course_spinner_item, parent, false);

        ButterKnife.bind(this, view);

        selectedFolder = folders.get(position);
        tvName.setText(selectedFolder.getName());

        // The small flashcard placeholder is shown while Picasso loads the folder image.
        Picasso.get().load(selectedFolder.getImage())
                .placeholder(R.drawable.flashcard_placeholder_small)
                .into(ivCourseImage);

        return view;
    }

    public View getCourseView(int position, View convertView, ViewGroup parent, boolean isDropdown) {

        if (position == 0) {
            return inflateAddFolderView(position, convertView, parent, isDropdown);
        } else {
            return inflateCourseItemView(position, convertView, parent, isDropdown);
        }
    }

    /**
     * The returned list includes the null add-folder entry at index 0.
     */
    public List<FolderModel> getFolders() {
        return folders;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCourseView(position, convertView, parent, true);
    }

    /**
     * Position 0 holds null, so it falls back to ArrayAdapter's id, which is the position itself.
     * Folder rows use the folder's own id.
     */
    @Override
    public long getItemId(int position) {
        FolderModel item = getItem(position);
        return item != null ? item.getId() : super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCourseView(position, convertView, parent, false);
    }
}
