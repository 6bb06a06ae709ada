/*
 * Lists the lessons of a course. newInstance stores the course, wrapped with Parceler, in the
 * fragment arguments. createPresenter unwraps it for a LessonsPresenter, and that presenter's
 * onCreate calls showCourse, which feeds the course's sets into the LessonAdapter. Because that
 * adapter is created in setupViews, setupViews must run before the presenter's onCreate.
 */
package pl.milerio.view.course.professional.lessons;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import java.text.SimpleDateFormat;

import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.LessonModel;

import org.parceler.Parcels;

import app.base.BaseMvpFragment;

import app.ui.adapter.BaseListAdapter;

public class ProfessionalCourseLessonsFragment extends BaseMvpFragment<LessonsPresenter> implements LessonsView, BaseListAdapter.OnItemClickListener<LessonModel> {
    private static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";
    private static final String EXTRA_COURSE = "EXTRA_COURSE";
    @BindView(R.id.rvCourses)
    RecyclerView rvCourses;

    private LessonAdapter lessonAdapter;

    public ProfessionalCourseLessonsFragment() {
        new SimpleDateFormat("dd.MM.yyyy");
    }

    /**
     * Needs a non-null course. The id and the wrapped model go into the arguments bundle, which
     * survives recreation, unlike constructor parameters.
     */
    public static Fragment newInstance(CourseModel course) {
        Fragment fragment = new ProfessionalCourseLessonsFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COURSE_ID, course.getId());
        args.putParcelable(EXTRA_COURSE, Parcels.wrap(course));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Declares an options menu, but onCreateOptionsMenu adds no items to it.
        setHasOptionsMenu(true);
        rvCourses.setLayoutManager(new LinearLayoutManager(getContext()));
        lessonAdapter = new LessonAdapter(getContext());
        lessonAdapter.setOnItemClickListener(this);
        rvCourses.setAdapter(lessonAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    protected LessonsPresenter createPresenter() {
        getArguments().getInt(EXTRA_COURSE_ID);
        // Depends on the fragment having been built through newInstance; otherwise getArguments()
        // returns null.
        CourseModel courseModel = Parcels.unwrap(getArguments().getParcelable(EXTRA_COURSE));
        return new LessonsPresenter(this, courseModel);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the same fragment instance and its fields survive an
        // activity recreation.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showCourse(CourseModel course) {
        // Replaces the adapter's items with the course's sets, each shown as one lesson row.
        lessonAdapter.setItems(course.getSets());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_professional_course_lessons;
    }

    @Override
    public void onItemClicked(LessonModel item, View view, int position) {

    }
}
