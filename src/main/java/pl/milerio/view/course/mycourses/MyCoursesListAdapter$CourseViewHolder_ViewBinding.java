/*
 * Extends the shared course-row binding with debounced click handlers for visible course rows: the
 * details area, delete, hide, settings, pin and the audio area each forward to the holder method
 * of the same role. The parent constructor runs first, so all field lookups finish before any
 * listener is attached. unbind removes every listener it added and then calls the parent unbind,
 * which clears the shared fields.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class MyCoursesListAdapter$CourseViewHolder_ViewBinding extends MyCoursesListAdapter$BaseCourseViewHolder_ViewBinding {
    /**
     * Kept apart from the parent's target, so this class can detect a repeated unbind by itself.
     */
    private MyCoursesListAdapter.CourseViewHolder holder;

    /**
     * The clicked views are kept only so that unbind can remove their listeners.
     */
    private View viewDetailsView;

    private View ibDeleteView;

    private View ibHideView;

    private View ibSettingsView;

    private View ibPinView;

    private View clAudioView;

    @UiThread
    public MyCoursesListAdapter$CourseViewHolder_ViewBinding(MyCoursesListAdapter.CourseViewHolder holder, View source) {
        super(holder, source);
        this.holder = holder;

        View view;
        // findRequiredView throws when the id is absent, and its message names the handler that
        // needed the view.
        view = Utils.findRequiredView(source, R.id.viewDetails, "method 'ibCourseDetailsClicked'");
        viewDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.ibCourseDetailsClicked();
            }
        });
        // The parent already stored this view in a field; here it only gets a listener. The pin
        // button further down is handled the same way.
        view = Utils.findRequiredView(source, R.id.ibDelete, "method 'ibDelete'");
        ibDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.ibDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.ibHide, "method 'ibHide'");
        ibHideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.ibHide();
            }
        });
        view = Utils.findRequiredView(source, R.id.ibSettings, "method 'ibSettings'");
        ibSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.ibSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.ibPin, "method 'ibPin'");
        ibPinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.ibPin();
            }
        });
        view = Utils.findRequiredView(source, R.id.clAudio, "method 'clAudio'");
        clAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.clAudio();
            }
        });
    }

    @Override
    public void unbind() {
        // Checked before any listener is touched, so a second unbind throws instead of calling
        // methods on views that were already set to null.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        holder = null;

        viewDetailsView.setOnClickListener(null);
        viewDetailsView = null;
        ibDeleteView.setOnClickListener(null);
        ibDeleteView = null;
        ibHideView.setOnClickListener(null);
        ibHideView = null;
        ibSettingsView.setOnClickListener(null);
        ibSettingsView = null;
        ibPinView.setOnClickListener(null);
        ibPinView = null;
        clAudioView.setOnClickListener(null);
        clAudioView = null;

        // The parent unbind runs last, once the listeners are gone, and then clears the shared
        // view fields.
        super.unbind();
    }
}
