/*
 * A transparent banner that shows how many courses are left to select and opens
 * SelectCoursesActivity when its button is tapped. setCountOrHide hides the inner container at
 * zero and otherwise shows it with a plural label; the tap reaches onSelectCourseClick through the
 * binding class.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.view.course.professional.selectcourses.SelectCoursesActivity;

public class SelectCoursesBanner extends RelativeLayout {

    @BindView(R.id.llSelectCourses)
    LinearLayout llSelectCourses;
    @BindView(R.id.tvCourseToSelectCount)
    TextView tvCourseToSelectCount;

    public SelectCoursesBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.view_select_courses_banner, this, true));

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    @OnClick
    public void onSelectCourseClick() {
        // The builder is passed straight to startActivity, so it serves as the Intent.
        getContext().startActivity(new SelectCoursesActivity.SelectCoursesIntentBuilder(getContext()));
    }

    public void setCountOrHide(int coursesToSelectCount) {
        // Only exactly 0 hides the container; any other value, negative included, shows the label.
        if(coursesToSelectCount == 0) {
            llSelectCourses.setVisibility(GONE);
        } else {
            llSelectCourses.setVisibility(VISIBLE);

            // The count is both the plural quantity and the format argument, so 1 and 5 pick
            // different plural forms, each with the number filled in.
            tvCourseToSelectCount.setText(getResources().getQuantityString(R.plurals.my_courses_left_courses_label, coursesToSelectCount, coursesToSelectCount));
        }
    }
}
