/*
 * Shows professional courses as a list of header rows, course rows with a checkbox, and blank
 * rows, and records which courses are ticked. onCreateViewHolder picks the layout from the view
 * type, and bindItem sends course rows and header rows to their binders. The checkbox listener
 * keeps selectedCourses in step with what the user ticks, and getSelectedCourses hands that list
 * to whoever confirms the choice.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.view.course.base.BaseProfessionalCoursesAdapter;

import app.ui.adapter.BaseViewHolder;

public class SelectCoursesAdapter extends BaseProfessionalCoursesAdapter {
    /**
     * Selection is kept here rather than in the rows, because holders are recycled; bindCourse
     * restores each checkbox from this list. getSelectedCourses returns this same list, not a
     * copy.
     */
    private List<CourseModel> selectedCourses = new ArrayList<>();

    public SelectCoursesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        // view type 1: header, 0: course, anything else: blank row
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_header, parent, false);
            vh = new HeaderViewHolder(view);

        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_select_course, parent, false);
            vh = new CourseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_professional_course_blank, parent, false);
            vh = new BasicViewHolder(view);
        }
        return vh;
    }
    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // Blank rows, which are any other view type, need no binding.
        if(getItemViewType(position) == 0) {
            bindCourse(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindCourseHeader(holder, position);
        }
    }
    private void bindCourse(BaseViewHolder holder, int position) {
        CourseModel course = getCourseItem(position).getModel();
        CourseViewHolder vh = (CourseViewHolder) holder;

        vh.tvName.setText(course.getName());
        Picasso.get().load(course.getImage()).into(vh.ivThumb);
        vh.ivThumb.setColorFilter(ContextCompat.getColor(holder.getItemView().getContext(), R.color.image_overlay));
        vh.tvFlashcardsCount.setText(MilerioApplication.getInstance().getResources()
                .getQuantityString(R.plurals.flashcards_count, course.getFlashcardsCount(),
                        course.getFlashcardsCount()));
        // The old listener must be removed first. A recycled holder still carries the listener for
        // its previous course, and setChecked would fire it and add or remove that other course.
        vh.cbCurseSelect.setOnCheckedChangeListener(null);
        vh.cbCurseSelect.setChecked(selectedCourses.contains(course));
        // A tap on the area around the checkbox is forwarded as a click on the checkbox, so it
        // toggles exactly like a direct tap and fires the listener set below.
        vh.rlCheckBox.setOnClickListener(v -> performCheckBoxClick(vh, v));
        vh.cbCurseSelect.setOnCheckedChangeListener((buttonView, isChecked)
                -> onCourseChecked(course, buttonView, isChecked));

    }

    private static void performCheckBoxClick(CourseViewHolder vh, View v) {
        vh.cbCurseSelect.performClick();
    }

    private void onCourseChecked(CourseModel course, CompoundButton buttonView, boolean isChecked) {
        // Unticking removes the course, and ticking adds it only if it is absent, so each course
        // appears at most once even if the listener fires twice. contains and remove match courses
        // through CourseModel.equals.
        if(!isChecked) {
            selectedCourses.remove(course);
        } else if(!selectedCourses.contains(course)) {
            selectedCourses.add(course);
        }
    }


    public List<CourseModel> getSelectedCourses() {
        return selectedCourses;
    }

    public class CourseViewHolder extends BaseViewHolder {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFlashcardsCount)
        TextView tvFlashcardsCount;
        @BindView(R.id.cbCurseSelect)
        CheckBox cbCurseSelect;
        @BindView(R.id.rlCheckBox)
        RelativeLayout rlCheckBox;
        public CourseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
