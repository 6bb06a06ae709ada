/*
 * Connects a SearchTabsFragment to its layout. The constructor looks up the toolbar, tab strip,
 * pager and search box by id and stores them in the fragment's fields. It also attaches a click
 * listener to the ibSpeach view that calls ibSpeachClick. unbind reverses this once.
 */
package pl.milerio.view.search.searchtabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

import pl.milerio.component.DelayEditText;

public class SearchTabsFragment_ViewBinding implements Unbinder {
  private SearchTabsFragment target;

  private View ibSpeachView;

  @UiThread
  public SearchTabsFragment_ViewBinding(final SearchTabsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tlSearch = Utils.findRequiredViewAsType(source, R.id.tlSearch, "field 'tlSearch'", TabLayout.class);
    target.vpSearch = Utils.findRequiredViewAsType(source, R.id.vpSearch, "field 'vpSearch'", ViewPager.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", DelayEditText.class);
    view = Utils.findRequiredView(source, R.id.ibSpeach, "method 'ibSpeachClick'");
    ibSpeachView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a quick
    // double tap calls ibSpeachClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ibSpeachClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTabsFragment target = this.target;
    // A second unbind fails here; clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tlSearch = null;
    target.vpSearch = null;
    target.etSearch = null;

    // Removing the listener drops the view's reference back to this binding and its fragment.
    ibSpeachView.setOnClickListener(null);
    ibSpeachView = null;
  }
}
