/*
 * Connects IntroFragment's fields to views by id. Clicks on the btnSkip view go to onSkipClick
 * through a debouncing listener, and the same view fills the btnNext field. The view is kept in
 * viewBtnSkip so unbind can remove its listener after nulling the fragment's four view fields. A
 * second unbind throws.
 */
package pl.milerio.view.flashcards.intro;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  private View viewBtnSkip;

  @UiThread
  public IntroFragment_ViewBinding(final IntroFragment target, View source) {
    this.target = target;

    View view;
    target.vpInfoPager = Utils.findRequiredViewAsType(source, R.id.vpInfoPager, "field 'vpInfoPager'", ViewPager.class);
    target.tbPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tbPagerIndicator, "field 'tbPagerIndicator'", TabLayout.class);
    // One lookup serves both the field and the click handler, which is why the failure message
    // names both.
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnNext' and method 'onSkipClick'");
    target.btnNext = Utils.castView(view, R.id.btnSkip, "field 'btnNext'", Button.class);
    // Kept so unbind can detach the listener; otherwise the view would still hold a listener that
    // calls into the fragment.
    viewBtnSkip = view;
    // ButterKnife's debouncing listener drops a repeat click made before the first is processed,
    // so onSkipClick does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    // Bound as a plain View; only its touch listener is used.
    target.viewTouchInterceptor = Utils.findRequiredView(source, R.id.viewTouchInterceptor, "field 'viewTouchInterceptor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpInfoPager = null;
    target.tbPagerIndicator = null;
    target.btnNext = null;
    target.viewTouchInterceptor = null;

    // Clears the listener set in the constructor, after the fields are nulled.
    viewBtnSkip.setOnClickListener(null);
    viewBtnSkip = null;
  }
}
