/*
 * Adds a single debounced click on the details area to the shared course-row binding for rows of
 * hidden courses. Other buttons in the same layout get no listener from this class. unbind removes
 * that listener before delegating to the parent, and it throws when called twice.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class MyCoursesListAdapter$HiddenCourseViewHolder_ViewBinding extends MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding {
    private MyCoursesListAdapter.HiddenCourseViewHolder holder;

    private View viewDetailsView;

    @UiThread
    public MyCoursesListAdapter$HiddenCourseViewHolder_ViewBinding(MyCoursesListAdapter.HiddenCourseViewHolder holder, View source) {
        super(holder, source);
        this.holder = holder;

        View view;
        view = Utils.findRequiredView(source, R.id.viewDetails, "method 'ibCourseDetailsClicked'");
        // Kept only so that unbind can detach the listener from the same view.
        viewDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.ibCourseDetailsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        holder = null;

        viewDetailsView.setOnClickListener(null);
        viewDetailsView = null;

        super.unbind();
    }
}
