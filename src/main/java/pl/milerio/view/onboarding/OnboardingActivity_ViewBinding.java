/*
 * Connects OnboardingActivity's toolbar and coordinatorLayout fields to views found under the
 * given root, and clears them again in unbind. findRequiredViewAsType throws when an id is absent
 * or the view has another type, so the layout must contain both ids with those types.
 */
package pl.milerio.view.onboarding;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class OnboardingActivity_ViewBinding implements Unbinder {
    private OnboardingActivity target;

    @UiThread
    public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnboardingActivity target = this.target;
        // A binding can be cleared only once. A second unbind finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on the binding holds no reference to the activity, and the activity's view
        // fields are nulled below.
        this.target = null;

        target.toolbar = null;
        target.coordinatorLayout = null;
    }
}
