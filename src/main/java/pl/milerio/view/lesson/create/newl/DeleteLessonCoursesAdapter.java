/*
 * Supplies spinner rows for the given folders, with no extra entries. getView and getDropDownView
 * both go through getCourseView to inflateItemView. That method inflates a new row, binds its
 * three views with ButterKnife, and styles it by the isDropdown flag. Adapter positions map
 * straight onto the caller's list.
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

import pl.milerio.connection.model.FolderModel;

public class DeleteLessonCoursesAdapter extends ArrayAdapter<FolderModel> {

    private LayoutInflater inflater;
    private FolderModel selectedFolder;
    private ArrayList<FolderModel> folders;

    @BindView(R.id.tvCourseSpinnerHeader)
    TextView tvCourseSpinnerHeader;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.ivCourseImage)
    ImageView ivCourseImage;

    /**
     * The list is used as given and gains no placeholder, so position n is folders.get(n).
     */
    public DeleteLessonCoursesAdapter(@NonNull Context context, int resource, @NonNull ArrayList folders) {

        super(context, resource, folders);
        this.folders = folders;

        inflater = LayoutInflater.from(context);
    }

    /**
     * convertView is ignored. Each call inflates a new row and points the three view fields at it.
     */
    private View inflateItemView(int position, View convertView, ViewGroup parent, boolean isDropdown) {

        View view = inflater.inflate(R.layout.course_delete_from_folder_spinner_item, parent, false);

        ButterKnife.bind(this, view);

        // The header shows only on the closed spinner's selected row. Drop-down rows hide it and
        // colour the name text_dark_gray instead of button_gray.
        tvCourseSpinnerHeader.setVisibility(isDropdown ? View.GONE : View.VISIBLE);

        selectedFolder = folders.get(position);
        tvName.setText(selectedFolder.getName());
        tvName.setTextColor(isDropdown ? ContextCompat.getColor(getContext(), R.color.text_dark_gray)
                : ContextCompat.getColor(getContext(), R.color.button_gray));

        Picasso.get().load(selectedFolder.getImage())
                .placeholder(R.drawable.flashcard_placeholder_small)
                .into(ivCourseImage);

        return view;
    }

    public View getCourseView(int position, View convertView, ViewGroup parent, boolean isDropdown) {
        return inflateItemView(position, convertView, parent, isDropdown);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCourseView(position, convertView, parent, true);
    }

    /**
     * The folder's id is used directly with no null check, so a null entry in the list throws
     * NullPointerException here.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCourseView(position, convertView, parent, false);
    }
}
