/*
 * Connects CustomWebViewFragment's webView field to the WebView in its inflated layout and clears
 * it again on unbind, which is allowed once per binding object.
 */
package pl.milerio.view.webview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class CustomWebViewFragment_ViewBinding implements Unbinder
{
  private CustomWebViewFragment target;

  @UiThread
  public CustomWebViewFragment_ViewBinding(CustomWebViewFragment target, View source)
  {
    this.target = target;

    // Throws at bind time if the layout has no R.id.webView or that view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView,
        "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CustomWebViewFragment target = this.target;
    // target is nulled just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
