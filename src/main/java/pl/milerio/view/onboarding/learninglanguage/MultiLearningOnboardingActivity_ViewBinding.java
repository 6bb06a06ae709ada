/*
 * Connects MultiLearningOnboardingActivity's coordinatorLayout field to the view with that id
 * under the given root, and nulls it again in unbind. The lookup throws when the id is missing or
 * the view is not a CoordinatorLayout.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class MultiLearningOnboardingActivity_ViewBinding implements Unbinder {
    private MultiLearningOnboardingActivity target;

    @UiThread
    public MultiLearningOnboardingActivity_ViewBinding(MultiLearningOnboardingActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiLearningOnboardingActivity target = this.target;
        // Clearing is allowed once. A repeat call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
    }
}
