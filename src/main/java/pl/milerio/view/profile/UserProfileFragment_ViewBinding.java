package pl.milerio.view.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import binding.ClickListener;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

import pl.milerio.component.SimpleLineChart;

/**
 * Ties the fragment's view fields and handlers to views found in source. unbind() undoes all of it
 * exactly once. Views that carry a listener are also kept in private fields. unbind nulls the
 * fragment's fields first, so it needs those private references to detach the listeners
 * afterwards.
 */
public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). This null doubles as the guard against a second unbind.
   */
  private UserProfileFragment target;

  private View clBaseView;

  private View ivUserImageView;

  private View etUsernameView;

  /**
   * Kept because removeTextChangedListener takes the listener instance. Only this exact object can
   * be detached later.
   */
  private TextWatcher usernameWatcher;

  private View etUserEmailView;

  private TextWatcher userEmailWatcher;

  private View mcPromoView;

  private View ivGritHelpView;

  private View ibCancelView;

  private View ibAcceptView;

  private View ibEditProfileView;

  private View overlayView;

  private View ivAkuHelpView;

  private View bt7daysPremiumView;

  private View btCreateAccountView;

  private View btSignInView;

  private View llPremiumView;

  private View tvSelectFromCameraView;

  private View tvSelectFromGalleryView;

  private View tvRemoveView;

  /**
   * Runs on the UI thread. Every id must resolve in source, because unbind later dereferences each
   * private view field without a null check.
   */
  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    // The untyped view is kept for the listener and the private field. The cast is done separately
    // for the typed field on the fragment.
    view = binding.ViewFinder.findView(source, R.id.clBase, "field 'clBase' and method 'onClBaseClick'");
    target.clBase = binding.ViewFinder.castView(view, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    clBaseView = view;
    // This anonymous listener captures target, so the view holds the fragment until unbind clears
    // the listener.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onClBaseClick();
      }
    });
    target.toolbar = binding.ViewFinder.findViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llContent = binding.ViewFinder.findViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.progressBar = binding.ViewFinder.findViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = binding.ViewFinder.findView(source, R.id.ivUserImage, "field 'ivUserImage' and method 'onIvUserImageClick'");
    target.ivUserImage = binding.ViewFinder.castView(view, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    ivUserImageView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onIvUserImageClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.etUsername, "field 'etUsername' and method 'onEtUsernameChanged'");
    target.etUsername = binding.ViewFinder.castView(view, R.id.etUsername, "field 'etUsername'", EditText.class);
    etUsernameView = view;
    // Only onTextChanged forwards, passing the whole current text. The start, before and count
    // offsets are dropped, so the fragment sees every edit but not what changed.
    usernameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEtUsernameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(usernameWatcher);
    view = binding.ViewFinder.findView(source, R.id.etUserEmail, "field 'etUserEmail' and method 'onEtUserEmailChanged'");
    target.etUserEmail = binding.ViewFinder.castView(view, R.id.etUserEmail, "field 'etUserEmail'", EditText.class);
    etUserEmailView = view;
    userEmailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEtUserEmailChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userEmailWatcher);
    target.tvPromoTitle = binding.ViewFinder.findViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.clInfluencePromo = binding.ViewFinder.findViewAsType(source, R.id.clInfluencePromo, "field 'clInfluencePromo'", ConstraintLayout.class);
    target.groupGuest = binding.ViewFinder.findViewAsType(source, R.id.groupGuest, "field 'groupGuest'", Group.class);
    target.groupRegistered = binding.ViewFinder.findViewAsType(source, R.id.groupRegistered, "field 'groupRegistered'", Group.class);
    target.groupPremium = binding.ViewFinder.findViewAsType(source, R.id.groupPremium, "field 'groupPremium'", Group.class);
    // mcPromo and bt7daysPremium both call btnOpenPremiumClick. A change to that handler affects
    // both entry points.
    view = binding.ViewFinder.findView(source, R.id.mcPromo, "field 'mcPromo' and method 'btnOpenPremiumClick'");
    target.mcPromo = binding.ViewFinder.castView(view, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
    mcPromoView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.btnOpenPremiumClick();
      }
    });
    target.rvGrit = binding.ViewFinder.findViewAsType(source, R.id.rvGrit, "field 'rvGrit'", RecyclerView.class);
    view = binding.ViewFinder.findView(source, R.id.ivGritHelp, "field 'ivGritHelp' and method 'ivGritHelpClick'");
    target.ivGritHelp = binding.ViewFinder.castView(view, R.id.ivGritHelp, "field 'ivGritHelp'", ImageView.class);
    ivGritHelpView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.ivGritHelpClick();
      }
    });
    target.tvLearningDays = binding.ViewFinder.findViewAsType(source, R.id.tvLearningDays, "field 'tvLearningDays'", TextView.class);
    target.tvPerseveranceBubble = binding.ViewFinder.findViewAsType(source, R.id.tvPerseveranceBubble, "field 'tvPerseveranceBubble'", TextView.class);
    target.tvKnowledgeBubble = binding.ViewFinder.findViewAsType(source, R.id.tvKnowledgeBubble, "field 'tvKnowledgeBubble'", TextView.class);
    target.tvRankToday = binding.ViewFinder.findViewAsType(source, R.id.tvRankToday, "field 'tvRankToday'", TextView.class);
    target.tvRankWeek = binding.ViewFinder.findViewAsType(source, R.id.tvRankWeek, "field 'tvRankWeek'", TextView.class);
    target.tvRankGlobal = binding.ViewFinder.findViewAsType(source, R.id.tvRankGlobal, "field 'tvRankGlobal'", TextView.class);
    target.tvPoints = binding.ViewFinder.findViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
    target.tvFollowers = binding.ViewFinder.findViewAsType(source, R.id.tvFollowers, "field 'tvFollowers'", TextView.class);
    target.tvFollowersLabel = binding.ViewFinder.findViewAsType(source, R.id.tvFollowersLabel, "field 'tvFollowersLabel'", TextView.class);
    target.tvFollowing = binding.ViewFinder.findViewAsType(source, R.id.tvFollowing, "field 'tvFollowing'", TextView.class);
    target.tvFollowingBadge = binding.ViewFinder.findViewAsType(source, R.id.tvFollowingBadge, "field 'tvFollowingBadge'", TextView.class);
    target.tvFollowersBadge = binding.ViewFinder.findViewAsType(source, R.id.tvFollowersBadge, "field 'tvFollowersBadge'", TextView.class);
    target.tvGuest = binding.ViewFinder.findViewAsType(source, R.id.tvGuest, "field 'tvGuest'", TextView.class);
    target.rvAchievements = binding.ViewFinder.findViewAsType(source, R.id.rvAchievements, "field 'rvAchievements'", RecyclerView.class);
    view = binding.ViewFinder.findView(source, R.id.ibCancel, "field 'ibCancel' and method 'onIbCancelClick'");
    target.ibCancel = binding.ViewFinder.castView(view, R.id.ibCancel, "field 'ibCancel'", ImageButton.class);
    ibCancelView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onIbCancelClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.ibAccept, "field 'ibAccept' and method 'onIbAcceptClick'");
    target.ibAccept = binding.ViewFinder.castView(view, R.id.ibAccept, "field 'ibAccept'", ImageButton.class);
    ibAcceptView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onIbAcceptClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.ibEditProfile, "field 'ibEditProfile' and method 'onIbEditProfileClick'");
    target.ibEditProfile = binding.ViewFinder.castView(view, R.id.ibEditProfile, "field 'ibEditProfile'", ImageButton.class);
    ibEditProfileView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onIbEditProfileClick();
      }
    });
    // overlay is stored as a plain View on the fragment, so no cast step is needed.
    view = binding.ViewFinder.findView(source, R.id.overlay, "field 'overlay' and method 'overlayClick'");
    target.overlay = view;
    overlayView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.overlayClick();
      }
    });
    target.bottom_sheet = binding.ViewFinder.findViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayoutCompat.class);
    target.tvCreatedFlashcards = binding.ViewFinder.findViewAsType(source, R.id.tvCreatedFlashcards, "field 'tvCreatedFlashcards'", TextView.class);
    target.tvCreatedFlashcardsLimit = binding.ViewFinder.findViewAsType(source, R.id.tvCreatedFlashcardsLimit, "field 'tvCreatedFlashcardsLimit'", TextView.class);
    target.clInfluence = binding.ViewFinder.findViewAsType(source, R.id.clInfluence, "field 'clInfluence'", ConstraintLayout.class);
    target.tvCreatedFlashcardsLabel = binding.ViewFinder.findViewAsType(source, R.id.tvCreatedFlashcardsLabel, "field 'tvCreatedFlashcardsLabel'", TextView.class);
    target.tvAku = binding.ViewFinder.findViewAsType(source, R.id.tvAku, "field 'tvAku'", TextView.class);
    target.slcAku = binding.ViewFinder.findViewAsType(source, R.id.slcAku, "field 'slcAku'", SimpleLineChart.class);
    target.swipeRefreshLayout = binding.ViewFinder.findViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = binding.ViewFinder.findView(source, R.id.ivAkuHelp, "field 'ivAkuHelp' and method 'ivAkuHelpClick'");
    target.ivAkuHelp = binding.ViewFinder.castView(view, R.id.ivAkuHelp, "field 'ivAkuHelp'", ImageView.class);
    ivAkuHelpView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.ivAkuHelpClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.bt7daysPremium, "field 'bt7daysPremium' and method 'btnOpenPremiumClick'");
    target.bt7daysPremium = binding.ViewFinder.castView(view, R.id.bt7daysPremium, "field 'bt7daysPremium'", AppCompatButton.class);
    bt7daysPremiumView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.btnOpenPremiumClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.btCreateAccount, "field 'btCreateAccount' and method 'btCreateAccountClick'");
    target.btCreateAccount = binding.ViewFinder.castView(view, R.id.btCreateAccount, "field 'btCreateAccount'", Button.class);
    btCreateAccountView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.btCreateAccountClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.btSignIn, "field 'btSignIn' and method 'btSignInClick'");
    target.btSignIn = binding.ViewFinder.castView(view, R.id.btSignIn, "field 'btSignIn'", Button.class);
    btSignInView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.btSignInClick();
      }
    });
    target.nsvContent = binding.ViewFinder.findViewAsType(source, R.id.nsvContent, "field 'nsvContent'", NestedScrollView.class);
    // llPremium, tvSelectFromCamera, tvSelectFromGallery and tvRemove have no field on the
    // fragment. The private view field is the only reference kept, and unbind needs it to clear
    // the listener.
    view = binding.ViewFinder.findView(source, R.id.llPremium, "method 'llPremiumOnClick'");
    llPremiumView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.llPremiumOnClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.tvSelectFromCamera, "method 'onTvSelectFromCameraClick'");
    tvSelectFromCameraView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onTvSelectFromCameraClick();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.tvSelectFromGallery, "method 'onTvSelectFromGallery'");
    tvSelectFromGalleryView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onTvSelectFromGallery();
      }
    });
    view = binding.ViewFinder.findView(source, R.id.tvRemove, "method 'onTvRemoveClick'");
    tvRemoveView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void handleClick(View view) {
        target.onTvRemoveClick();
      }
    });
  }

  /**
   * Order: check the guard, null the fragment's view fields, then detach listeners through the
   * private references. Those references are independent of the fields just nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // Calling unbind twice throws. The caller must pair each binding with one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the teardown, so any later call hits the guard above.
    this.target = null;

    // After this, every bound field on the fragment is null. Fragment code that touches these
    // views after unbind must check for null.
    target.clBase = null;
    target.toolbar = null;
    target.llContent = null;
    target.progressBar = null;
    target.ivUserImage = null;
    target.etUsername = null;
    target.etUserEmail = null;
    target.tvPromoTitle = null;
    target.clInfluencePromo = null;
    target.groupGuest = null;
    target.groupRegistered = null;
    target.groupPremium = null;
    target.mcPromo = null;
    target.rvGrit = null;
    target.ivGritHelp = null;
    target.tvLearningDays = null;
    target.tvPerseveranceBubble = null;
    target.tvKnowledgeBubble = null;
    target.tvRankToday = null;
    target.tvRankWeek = null;
    target.tvRankGlobal = null;
    target.tvPoints = null;
    target.tvFollowers = null;
    target.tvFollowersLabel = null;
    target.tvFollowing = null;
    target.tvFollowingBadge = null;
    target.tvFollowersBadge = null;
    target.tvGuest = null;
    target.rvAchievements = null;
    target.ibCancel = null;
    target.ibAccept = null;
    target.ibEditProfile = null;
    target.overlay = null;
    target.bottom_sheet = null;
    target.tvCreatedFlashcards = null;
    target.tvCreatedFlashcardsLimit = null;
    target.clInfluence = null;
    target.tvCreatedFlashcardsLabel = null;
    target.tvAku = null;
    target.slcAku = null;
    target.swipeRefreshLayout = null;
    target.ivAkuHelp = null;
    target.bt7daysPremium = null;
    target.btCreateAccount = null;
    target.btSignIn = null;
    target.nsvContent = null;

    // Dropping each listener removes the view's reference to the fragment through the captured
    // target.
    clBaseView.setOnClickListener(null);
    clBaseView = null;
    ivUserImageView.setOnClickListener(null);
    ivUserImageView = null;
    ((TextView) etUsernameView).removeTextChangedListener(usernameWatcher);
    // The watcher is nulled only after the removal above, since removal needs this same instance.
    usernameWatcher = null;
    etUsernameView = null;
    ((TextView) etUserEmailView).removeTextChangedListener(userEmailWatcher);
    userEmailWatcher = null;
    etUserEmailView = null;
    mcPromoView.setOnClickListener(null);
    mcPromoView = null;
    ivGritHelpView.setOnClickListener(null);
    ivGritHelpView = null;
    ibCancelView.setOnClickListener(null);
    ibCancelView = null;
    ibAcceptView.setOnClickListener(null);
    ibAcceptView = null;
    ibEditProfileView.setOnClickListener(null);
    ibEditProfileView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
    ivAkuHelpView.setOnClickListener(null);
    ivAkuHelpView = null;
    bt7daysPremiumView.setOnClickListener(null);
    bt7daysPremiumView = null;
    btCreateAccountView.setOnClickListener(null);
    btCreateAccountView = null;
    btSignInView.setOnClickListener(null);
    btSignInView = null;
    llPremiumView.setOnClickListener(null);
    llPremiumView = null;
    tvSelectFromCameraView.setOnClickListener(null);
    tvSelectFromCameraView = null;
    tvSelectFromGalleryView.setOnClickListener(null);
    tvSelectFromGalleryView = null;
    tvRemoveView.setOnClickListener(null);
    tvRemoveView = null;
  }
}
