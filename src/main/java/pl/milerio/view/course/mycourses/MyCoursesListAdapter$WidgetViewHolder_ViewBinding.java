/*
 * Stores the widget list view of the widget banner row in its holder and nulls it on unbind; a
 * second unbind throws. The field name differs from its id, widgetView. The listener is set by the
 * holder's bind, not here.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.widget.WidgetListView;

public class MyCoursesListAdapter$WidgetViewHolder_ViewBinding implements Unbinder {
    private MyCoursesListAdapter.WidgetViewHolder target;

    @UiThread
    public MyCoursesListAdapter$WidgetViewHolder_ViewBinding(MyCoursesListAdapter.WidgetViewHolder target, View source) {
        this.target = target;

        target.widgetListView = Utils.findRequiredViewAsType(source, R.id.widgetView, "field 'widgetListView'", WidgetListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCoursesListAdapter.WidgetViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the field, so calling unbind twice throws at the check.
        this.target = null;

        target.widgetListView = null;
    }
}
