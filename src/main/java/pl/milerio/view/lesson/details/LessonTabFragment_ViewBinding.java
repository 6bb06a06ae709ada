/*
 * Binds the views of LessonTabFragment's layout into its annotated fields by id, and clears them
 * again on unbind. The constructor looks up five required views with their expected types; unbind
 * nulls them and rejects a second call.
 */
package pl.milerio.view.lesson.details;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

public class LessonTabFragment_ViewBinding implements Unbinder {
    private LessonTabFragment target;

    @UiThread
    public LessonTabFragment_ViewBinding(LessonTabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view with this id is missing or has another type,
        // and names the field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tlLesson = Utils.findRequiredViewAsType(source, R.id.tlLesson, "field 'tlLesson'", TabLayout.class);
        target.vpLesson = Utils.findRequiredViewAsType(source, R.id.vpLesson, "field 'vpLesson'", ViewPager.class);
        target.tvLessonDetailsNotFound = Utils.findRequiredViewAsType(source, R.id.tvLessonDetailsNotFound, "field 'tvLessonDetailsNotFound'", TextView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonTabFragment target = this.target;
        // target is nulled on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.toolbar = null;
        target.tlLesson = null;
        target.vpLesson = null;
        target.tvLessonDetailsNotFound = null;
        target.pbLoading = null;
    }
}
