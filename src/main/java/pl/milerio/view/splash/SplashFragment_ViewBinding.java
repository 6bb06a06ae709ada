/*
 * Connects SplashFragment to its layout by assigning each view field and attaching click listeners
 * that forward to the fragment's handler methods. A required view missing from the layout makes
 * the constructor throw with a description naming the field or method. The bubble image and the
 * speaker view are the only optional lookups. Each view that got a listener is kept so that unbind
 * can detach it. unbind then nulls every fragment field and works only once.
 */
package pl.milerio.view.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.button.MaterialButton;

public class SplashFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also uses it to detect a second call.
   */
  private SplashFragment target;

  /**
   * The listener views are kept apart from the fragment fields because try-again, logout and
   * speaker have a click handler but no field.
   */
  private View viewBtnLogin;

  private View viewBtnRegister;

  private View viewBtnUseFacebook;

  private View viewBtnUseGoogle;

  private View viewBtnRegisterGuest;

  private View viewIvSpeaker;

  private View viewBtnTryAgain;

  private View viewBtnLogout;

  @UiThread
  public SplashFragment_ViewBinding(final SplashFragment target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.pbLoadingProgress = Utils.findRequiredViewAsType(source, R.id.pbLoginProgress, "field 'pbLoadingProgress'", ProgressBar.class);
    View view;
    // A single lookup serves both the field and the click handler. The description names both so a
    // missing view reports each use.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", MaterialButton.class);
    viewBtnLogin = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap calls onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    // A Group has no click handler, so only the field is bound.
    target.groupButtons = Utils.findRequiredViewAsType(source, R.id.groupButtons, "field 'groupButtons'", Group.class);
    view = Utils.findRequiredView(source, R.id.btnUseFacebook, "field 'btnUseFacebook' and method 'onFacebookClick'");
    target.btnUseFacebook = Utils.castView(view, R.id.btnUseFacebook, "field 'btnUseFacebook'", AppCompatButton.class);
    viewBtnUseFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUseGoogle, "field 'btnUseGoogle' and method 'onGoogleClick'");
    target.btnUseGoogle = Utils.castView(view, R.id.btnUseGoogle, "field 'btnUseGoogle'", AppCompatButton.class);
    viewBtnUseGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegisterGuest, "field 'btnRegisterGuest' and method 'onRegisterUserClick'");
    target.btnRegisterGuest = Utils.castView(view, R.id.btnRegisterGuest, "field 'btnRegisterGuest'", AppCompatButton.class);
    viewBtnRegisterGuest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterUserClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSplashPrimaryTitle = Utils.findRequiredViewAsType(source, R.id.tvSplashPrimaryTitle, "field 'tvSplashPrimaryTitle'", TextView.class);
    target.logoVocappDedicatedGroup = Utils.findRequiredViewAsType(source, R.id.logoVocappDedicatedGroup, "field 'logoVocappDedicatedGroup'", Group.class);
    target.groupTryAgain = Utils.findRequiredViewAsType(source, R.id.groupTryAgain, "field 'groupTryAgain'", Group.class);
    // Returns null when the layout has no such view, which matches the @Nullable field in the
    // fragment.
    target.ivBubble = Utils.findOptionalViewAsType(source, R.id.ivBubble, "field 'ivBubble'", ImageView.class);
    target.ivLangAccent = Utils.findRequiredViewAsType(source, R.id.ivLangAccent, "field 'ivLangAccent'", ImageView.class);
    // A plain lookup is used here because the speaker is optional: without the view, no listener
    // is attached and viewIvSpeaker stays null.
    view = source.findViewById(R.id.ivSpeaker);
    if (view != null) {
      viewIvSpeaker = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ivSpeakerOnClick();
        }
      });
    }
    // Only the method is bound; the fragment keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "method 'btnTryAgainClick'");
    viewBtnTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTryAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'btnLogoutClick'");
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before clearing, so the fields below can still be nulled through it.
    SplashFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.ivLogo = null;
    target.pbLoadingProgress = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.groupButtons = null;
    target.btnUseFacebook = null;
    target.btnUseGoogle = null;
    target.btnRegisterGuest = null;
    target.toolbar = null;
    target.tvSplashPrimaryTitle = null;
    target.logoVocappDedicatedGroup = null;
    target.groupTryAgain = null;
    target.ivBubble = null;
    target.ivLangAccent = null;

    // Each listener captures the fragment, so it is removed to keep the views from referring back
    // to the fragment after unbinding.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnUseFacebook.setOnClickListener(null);
    viewBtnUseFacebook = null;
    viewBtnUseGoogle.setOnClickListener(null);
    viewBtnUseGoogle = null;
    viewBtnRegisterGuest.setOnClickListener(null);
    viewBtnRegisterGuest = null;
    // The speaker view may never have been found, so its listener is cleared only when it was
    // attached.
    if (viewIvSpeaker != null) {
      viewIvSpeaker.setOnClickListener(null);
      viewIvSpeaker = null;
    }
    viewBtnTryAgain.setOnClickListener(null);
    viewBtnTryAgain = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
  }
}
