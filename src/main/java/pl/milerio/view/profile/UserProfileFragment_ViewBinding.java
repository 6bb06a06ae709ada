/*
 * Wires a UserProfileFragment to its layout: the constructor looks up each required view in the
 * source hierarchy, stores it in the fragment's matching field, and attaches click or text
 * listeners that forward to the fragment's handler methods, while unbind nulls those fields and
 * detaches every listener. Views that carry a listener are also kept in this object's own fields,
 * because unbind needs them after the fragment's fields are cleared. The constructor runs once
 * before unbind, and unbind may run only once; after it, the fragment's bound fields are null.
 */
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

import butterknife.internal.DebouncingOnClickListener;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

import pl.milerio.component.SimpleLineChart;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * Each of the following View fields keeps a view that received a listener, so unbind can remove
   * that listener after the fragment's own references have been set to null.
   */
  private View clBaseView;

  private View ivUserImageView;

  private View etUsernameView;

  /**
   * The watcher objects are kept because removeTextChangedListener needs the same instance that
   * was added.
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

  /**
   * llPremium, tvSelectFromCamera, tvSelectFromGallery and tvRemove get only a click handler and
   * no fragment field, so these fields are the only references this binding holds to them.
   */
  private View llPremiumView;

  private View tvSelectFromCameraView;

  private View tvSelectFromGalleryView;

  private View tvRemoveView;

  /**
   * Looks up each view by id in source and fails with an IllegalStateException naming the field or
   * method when a required id is missing or, in castView and findRequiredViewAsType, when the view
   * is not of the expected class.
   */
  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    // One local is reused: each findRequiredView result goes into view, is cast into the fragment
    // field, copied to this binding's field and given its listener before the next lookup
    // overwrites it.
    View view;
    // The description string names both the field and the handler, so a lookup failure message
    // says which binding broke.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.clBase, "field 'clBase' and method 'onClBaseClick'");
    target.clBase = butterknife.internal.Utils.castView(view, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
    clBaseView = view;
    // Clicks go through butterknife's DebouncingOnClickListener, which ignores further clicks on
    // any debounced view until the main thread processes the re-enable it posts, so a quick second
    // tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClBaseClick();
      }
    });
    // Views with no handler are only looked up with a type check and stored; they need no cleanup
    // beyond nulling the field.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivUserImage, "field 'ivUserImage' and method 'onIvUserImageClick'");
    target.ivUserImage = butterknife.internal.Utils.castView(view, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    ivUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIvUserImageClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.etUsername, "field 'etUsername' and method 'onEtUsernameChanged'");
    target.etUsername = butterknife.internal.Utils.castView(view, R.id.etUsername, "field 'etUsername'", EditText.class);
    etUsernameView = view;
    // Only onTextChanged forwards, passing the whole current text; the before and after callbacks
    // are empty. TextWatcher also fires on programmatic setText, so the fragment's own writes to
    // etUsername reach onEtUsernameChanged too.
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
    view = butterknife.internal.Utils.findRequiredView(source, R.id.etUserEmail, "field 'etUserEmail' and method 'onEtUserEmailChanged'");
    target.etUserEmail = butterknife.internal.Utils.castView(view, R.id.etUserEmail, "field 'etUserEmail'", EditText.class);
    etUserEmailView = view;
    // Same pattern as the username watcher, forwarding each change of etUserEmail to
    // onEtUserEmailChanged.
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
    // tvPromoTitle through the three Group fields are stored without listeners; a ConstraintLayout
    // Group controls the visibility of the views it references.
    target.tvPromoTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.clInfluencePromo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clInfluencePromo, "field 'clInfluencePromo'", ConstraintLayout.class);
    target.groupGuest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.groupGuest, "field 'groupGuest'", Group.class);
    target.groupRegistered = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.groupRegistered, "field 'groupRegistered'", Group.class);
    target.groupPremium = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.groupPremium, "field 'groupPremium'", Group.class);
    // mcPromo and bt7daysPremium both call btnOpenPremiumClick, so changing that handler affects
    // both views.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.mcPromo, "field 'mcPromo' and method 'btnOpenPremiumClick'");
    target.mcPromo = butterknife.internal.Utils.castView(view, R.id.mcPromo, "field 'mcPromo'", MaterialCardView.class);
    mcPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOpenPremiumClick();
      }
    });
    // rvGrit and rvAchievements are only stored here; this binding sets no adapter or layout
    // manager on them.
    target.rvGrit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvGrit, "field 'rvGrit'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivGritHelp, "field 'ivGritHelp' and method 'ivGritHelpClick'");
    target.ivGritHelp = butterknife.internal.Utils.castView(view, R.id.ivGritHelp, "field 'ivGritHelp'", ImageView.class);
    ivGritHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ivGritHelpClick();
      }
    });
    target.tvLearningDays = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLearningDays, "field 'tvLearningDays'", TextView.class);
    target.tvPerseveranceBubble = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPerseveranceBubble, "field 'tvPerseveranceBubble'", TextView.class);
    target.tvKnowledgeBubble = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvKnowledgeBubble, "field 'tvKnowledgeBubble'", TextView.class);
    // The ranking, points and follower labels from here on are plain TextViews with no handlers.
    target.tvRankToday = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvRankToday, "field 'tvRankToday'", TextView.class);
    target.tvRankWeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvRankWeek, "field 'tvRankWeek'", TextView.class);
    target.tvRankGlobal = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvRankGlobal, "field 'tvRankGlobal'", TextView.class);
    target.tvPoints = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
    target.tvFollowers = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFollowers, "field 'tvFollowers'", TextView.class);
    target.tvFollowersLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFollowersLabel, "field 'tvFollowersLabel'", TextView.class);
    target.tvFollowing = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFollowing, "field 'tvFollowing'", TextView.class);
    target.tvFollowingBadge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFollowingBadge, "field 'tvFollowingBadge'", TextView.class);
    target.tvFollowersBadge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFollowersBadge, "field 'tvFollowersBadge'", TextView.class);
    target.tvGuest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvGuest, "field 'tvGuest'", TextView.class);
    target.rvAchievements = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvAchievements, "field 'rvAchievements'", RecyclerView.class);
    // The cancel, accept and edit buttons each forward to their own fragment handler; none passes
    // the clicked view along.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ibCancel, "field 'ibCancel' and method 'onIbCancelClick'");
    target.ibCancel = butterknife.internal.Utils.castView(view, R.id.ibCancel, "field 'ibCancel'", ImageButton.class);
    ibCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIbCancelClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ibAccept, "field 'ibAccept' and method 'onIbAcceptClick'");
    target.ibAccept = butterknife.internal.Utils.castView(view, R.id.ibAccept, "field 'ibAccept'", ImageButton.class);
    ibAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIbAcceptClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ibEditProfile, "field 'ibEditProfile' and method 'onIbEditProfileClick'");
    target.ibEditProfile = butterknife.internal.Utils.castView(view, R.id.ibEditProfile, "field 'ibEditProfile'", ImageButton.class);
    ibEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIbEditProfileClick();
      }
    });
    // overlay is stored as a plain View with no cast, so it accepts any view class the layout uses
    // under that id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'overlayClick'");
    target.overlay = view;
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.overlayClick();
      }
    });
    // bottom_sheet must be a LinearLayoutCompat; a different class in the layout makes this lookup
    // throw.
    target.bottom_sheet = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayoutCompat.class);
    target.tvCreatedFlashcards = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCreatedFlashcards, "field 'tvCreatedFlashcards'", TextView.class);
    target.tvCreatedFlashcardsLimit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCreatedFlashcardsLimit, "field 'tvCreatedFlashcardsLimit'", TextView.class);
    target.clInfluence = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clInfluence, "field 'clInfluence'", ConstraintLayout.class);
    target.tvCreatedFlashcardsLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCreatedFlashcardsLabel, "field 'tvCreatedFlashcardsLabel'", TextView.class);
    target.tvAku = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAku, "field 'tvAku'", TextView.class);
    // slcAku is this app's own SimpleLineChart, checked by class like the framework views.
    target.slcAku = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.slcAku, "field 'slcAku'", SimpleLineChart.class);
    // swipeRefreshLayout gets no refresh listener here; only click and text handlers are wired by
    // this class.
    target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivAkuHelp, "field 'ivAkuHelp' and method 'ivAkuHelpClick'");
    target.ivAkuHelp = butterknife.internal.Utils.castView(view, R.id.ivAkuHelp, "field 'ivAkuHelp'", ImageView.class);
    ivAkuHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ivAkuHelpClick();
      }
    });
    // Second binding to btnOpenPremiumClick; its debouncing shares state with mcPromo's listener,
    // so tapping both quickly runs the handler once.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bt7daysPremium, "field 'bt7daysPremium' and method 'btnOpenPremiumClick'");
    target.bt7daysPremium = butterknife.internal.Utils.castView(view, R.id.bt7daysPremium, "field 'bt7daysPremium'", AppCompatButton.class);
    bt7daysPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnOpenPremiumClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btCreateAccount, "field 'btCreateAccount' and method 'btCreateAccountClick'");
    target.btCreateAccount = butterknife.internal.Utils.castView(view, R.id.btCreateAccount, "field 'btCreateAccount'", Button.class);
    btCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btCreateAccountClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btSignIn, "field 'btSignIn' and method 'btSignInClick'");
    target.btSignIn = butterknife.internal.Utils.castView(view, R.id.btSignIn, "field 'btSignIn'", Button.class);
    btSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btSignInClick();
      }
    });
    target.nsvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nsvContent, "field 'nsvContent'", NestedScrollView.class);
    // From here on, the four views found use a description naming only a method, because the
    // fragment has no field for them; a missing id still throws.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.llPremium, "method 'llPremiumOnClick'");
    llPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.llPremiumOnClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvSelectFromCamera, "method 'onTvSelectFromCameraClick'");
    tvSelectFromCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvSelectFromCameraClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvSelectFromGallery, "method 'onTvSelectFromGallery'");
    tvSelectFromGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvSelectFromGallery();
      }
    });
    // tvRemove is the last lookup; every required id above must exist in the inflated layout for
    // the constructor to finish.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvRemove, "method 'onTvRemoveClick'");
    tvRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvRemoveClick();
      }
    });
  }

  /**
   * Clears in a fixed order: first the guard, then every fragment field, then each listener and
   * stored view; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local first lets the null check and the clearing use one snapshot.
    UserProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any cleanup, so the local copy carries the fragment through the rest
    // of the method.
    this.target = null;

    // Nulling the fragment fields drops its references to the view tree; this binding's own view
    // fields are still set, which the listener removal below relies on.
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

    // Each listener is set to null on the view itself, so a view that outlives the fragment can no
    // longer call back into it.
    clBaseView.setOnClickListener(null);
    clBaseView = null;
    ivUserImageView.setOnClickListener(null);
    ivUserImageView = null;
    ((TextView) etUsernameView).removeTextChangedListener(usernameWatcher);
    // Dropped only after removeTextChangedListener has used it; nulling it first would leave the
    // watcher attached to etUsername.
    usernameWatcher = null;
    etUsernameView = null;
    ((TextView) etUserEmailView).removeTextChangedListener(userEmailWatcher);
    // Same order for the email watcher.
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
    // The method-only views are detached too, though the fragment never held fields for them.
    llPremiumView.setOnClickListener(null);
    llPremiumView = null;
    tvSelectFromCameraView.setOnClickListener(null);
    tvSelectFromCameraView = null;
    tvSelectFromGalleryView.setOnClickListener(null);
    tvSelectFromGalleryView = null;
    // tvRemove is the last view detached; after this the binding holds no view, watcher or
    // fragment reference.
    tvRemoveView.setOnClickListener(null);
    tvRemoveView = null;
  }
}
