/*
 * Shows the user's profile screen and lets the user edit their name, email and avatar. The screen
 * covers counters, ranking, a daily grit grid, an achievements chart, badges and premium state.
 * ProfilePresenter, created in createPresenter, pushes data in through the ProfileView callbacks
 * (show*, setLoading, showProgress/hideProgress). User actions such as accept, cancel, edit,
 * refresh and a new avatar URI go back out to it. The avatar flow runs: image tap (edit mode only)
 * → bottom sheet → runtime permission check → camera or gallery activity → onActivityResult →
 * presenter and Picasso. The fragment is registered on EventBus from onViewCreated until
 * onDestroy, and its events trigger profile reloads; premium and guest state come from the
 * application-wide user settings.
 */
package pl.milerio.view.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.EnrichApi;
import app.async.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.network.ApiCall;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import app.events.BuyPremiumEvent;
import app.events.FlashcardAddedEvent;
import app.events.LanguageChangedEvent;
import app.events.ProfileSyncEvent;

import app.helpers.AppEnvironment;
import app.helpers.ErrorMessages;
import app.helpers.PhotoCapture;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.base.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.SimpleLineChart;
import pl.milerio.component.rate.RateListener;
import pl.milerio.component.rate.RateView;
import pl.milerio.connection.model.BadgeModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.dialogs.ProgressDialogFragment;
import pl.milerio.utils.RateAppHelper;
import pl.milerio.view.drops.LearningDropsActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActionListener;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.profile.achievements.AchievementDialogFragment;
import pl.milerio.view.profile.achievements.AchievementsAdapter;
import pl.milerio.view.settings.SettingsActivity;
import pl.milerio.view.splash.SplashActivity;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

/**
 * Besides ProfileView, it acts as the click target for badges, the main screen's action callback,
 * the swipe-refresh listener, the rating view listener and the receiver of the edit-text dialog's
 * entered text.
 */
public class UserProfileFragment extends BaseMvpFragment<ProfilePresenter> implements ProfileView,
      AchievementsAdapter.OnAchievementClickListener, MainActionListener, SwipeRefreshLayout.OnRefreshListener, RateListener,
      EditTextDialogFragment.EditTextDialogListener {

   /**
    * Request codes: the camera and gallery codes are matched in onActivityResult, the two
    * permission codes in onRequestPermissionsResult.
    */
   private static final int OPEN_SETTINGS = 4587;
   private static final int OPEN_CAMERA = 3333;
   private static final int OPEN_GALLERY = 4444;
   private static final int STORAGE_PERMISSION = 2222;
   private static final int CAMERA_PERMISSION = 5555;
   /**
    * Used as the dialog's target request code in onDislikeClick and matched again as the id in
    * onTextEntered, so both places must use this same constant.
    */
   private static final int REPORT_ERROR_DONT_LIKE_APP = 4;

   /**
    * Keeps the URI handed to the camera app in openCamera so onActivityResult can read the picture
    * back from it; the captured image is not in the result intent, so this instance must survive
    * between the two calls.
    */
   private final PhotoCapture photoUriHelper = new PhotoCapture();
   private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
   /**
    * These fields are filled by ButterKnife from the ids in the annotations and can only be
    * touched once the view is bound, that is from setupViews onward.
    */
   @BindView(R.id.bt7daysPremium)
   AppCompatButton bt7daysPremium;
   @BindView(R.id.clBase)
   ConstraintLayout clBase;
   @BindView(R.id.clInfluence)
   ConstraintLayout clInfluence;
   @BindView(R.id.clInfluencePromo)
   ConstraintLayout clInfluencePromo;
   @BindView(R.id.etUserEmail)
   EditText etUserEmail;
   @BindView(R.id.etUsername)
   EditText etUsername;
   @BindView(R.id.groupGuest)
   Group groupGuest;
   @BindView(R.id.groupPremium)
   Group groupPremium;
   @BindView(R.id.groupRegistered)
   Group groupRegistered;
   @BindView(R.id.ibAccept)
   ImageButton ibAccept;
   @BindView(R.id.ibCancel)
   ImageButton ibCancel;
   @BindView(R.id.ibEditProfile)
   ImageButton ibEditProfile;
   @BindView(R.id.ivAkuHelp)
   ImageView ivAkuHelp;
   @BindView(R.id.ivGritHelp)
   ImageView ivGritHelp;
   @BindView(R.id.ivUserImage)
   ImageView ivUserImage;
   @BindView(R.id.llContent)
   LinearLayout llContent;
   @BindView(R.id.mcPromo)
   MaterialCardView mcPromo;
   @BindView(R.id.nsvContent)
   NestedScrollView nsvContent;
   @BindView(R.id.progressBar)
   ProgressBar progressBar;
   @BindView(R.id.rvAchievements)
   RecyclerView rvAchievements;
   @BindView(R.id.rvGrit)
   RecyclerView rvGrit;
   @BindView(R.id.slcAku)
   SimpleLineChart slcAku;
   @BindView(R.id.swipeRefreshLayout)
   SwipeRefreshLayout swipeRefreshLayout;
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   @BindView(R.id.tvAku)
   TextView tvAku;
   @BindView(R.id.tvCreatedFlashcards)
   TextView tvCreatedFlashcards;
   @BindView(R.id.tvCreatedFlashcardsLabel)
   TextView tvCreatedFlashcardsLabel;
   @BindView(R.id.tvCreatedFlashcardsLimit)
   TextView tvCreatedFlashcardsLimit;
   @BindView(R.id.tvFollowers)
   TextView tvFollowers;
   @BindView(R.id.tvFollowersBadge)
   TextView tvFollowersBadge;
   @BindView(R.id.tvFollowersLabel)
   TextView tvFollowersLabel;
   @BindView(R.id.tvFollowing)
   TextView tvFollowing;
   @BindView(R.id.tvFollowingBadge)
   TextView tvFollowingBadge;
   @BindView(R.id.tvGuest)
   TextView tvGuest;
   @BindView(R.id.tvKnowledgeBubble)
   TextView tvKnowledgeBubble;
   @BindView(R.id.tvLearningDays)
   TextView tvLearningDays;
   @BindView(R.id.tvPerseveranceBubble)
   TextView tvPerseveranceBubble;
   @BindView(R.id.tvPoints)
   TextView tvPoints;
   @BindView(R.id.tvPromoTitle)
   TextView tvPromoTitle;
   @BindView(R.id.tvRankGlobal)
   TextView tvRankGlobal;
   @BindView(R.id.tvRankToday)
   TextView tvRankToday;
   @BindView(R.id.tvRankWeek)
   TextView tvRankWeek;
   /**
    * Dimming layer behind the avatar bottom sheet; its visibility and alpha follow the sheet in
    * setupBottomSheet, and tapping it collapses the sheet.
    */
   @BindView(R.id.overlay)
   View overlay;
   /**
    * Bottom sheet with the avatar options (camera, gallery, remove); opened from
    * onIvUserImageClick and collapsed by each option.
    */
   @BindView(R.id.bottom_sheet)
   LinearLayoutCompat bottom_sheet;
   @BindView(R.id.btCreateAccount)
   Button btCreateAccount;
   @BindView(R.id.btSignIn)
   Button btSignIn;
   /**
    * Both adapters are created in setupViews; showBadges and showHeader write into them, so the
    * presenter must not deliver data before setupViews has run.
    */
   private AchievementsAdapter achievementsAdapter;
   private GritAdapter gritAdapter;

   /**
    * Counts as premium only when a model exists, is valid and has an end date; a null model or a
    * valid one without an end date yields the free label.
    */
   @NonNull
   private String getPremiumStatusText(PremiumModel profile) {
      boolean isPremium = profile != null && profile.isValid() && profile.getValidTo() != null;
      return isPremium ? getString(R.string.label_user_profile_premium) : getString(R.string.label_user_profile_free);
   }

   /**
    * Badges scroll horizontally; the adapter gets this fragment as its listener, so a tap lands in
    * onAchievementClick.
    */
   private void setupAchievements() {
      achievementsAdapter = new AchievementsAdapter(getActivity(), this);
      LinearLayoutManager alm = new LinearLayoutManager(getActivity());
      alm.setOrientation(LinearLayoutManager.HORIZONTAL);
      rvAchievements.setLayoutManager(alm);
      rvAchievements.setAdapter(achievementsAdapter);
   }

   /**
    * Keeps the overlay in step with the sheet so the content behind it is dimmed only while the
    * sheet is open.
    */
   private void setupBottomSheet() {
      BottomSheetBehavior.from(bottom_sheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
         @Override
         public void onSlide(@NonNull View view, float v) {
            // The slide offset runs from 0 when collapsed to 1 when expanded, so alpha tracks the
            // drag, for example 0.5 gives a half-dimmed overlay halfway up.
            if (v > 0) overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(v);
         }

         @Override
         public void onStateChanged(@NonNull View view, int i) {
            // Any state other than expanded, including dragging and settling, hides the overlay;
            // while the user keeps dragging, onSlide makes it visible again as long as the offset
            // stays above zero.
            switch (i) {
               case BottomSheetBehavior.STATE_EXPANDED:
                  overlay.setVisibility(View.VISIBLE);
                  overlay.setAlpha(1f);
                  break;
               default:
                  overlay.setAlpha(0f);
                  overlay.setVisibility(View.GONE);
                  break;
            }
         }
      });
   }

   /**
    * Builds the grit grid, whose column count depends on screen width, and lets touches on it act
    * as taps on the card that opens learning drops.
    */
   private void setupGrit() {
      // Touches on the grid are passed on to the surrounding card
      rvGrit.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
         @Override
         public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Returning true claims every gesture for this listener, so grid items never get
            // touches; each event is replayed on clBase so its click handler, onClBaseClick, still
            // fires over the grid.
            clBase.onTouchEvent(e);
            return true;
         }

         @Override
         public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            clBase.onTouchEvent(e);
            super.onTouchEvent(rv, e);
         }
      });
      gritAdapter = new GritAdapter(getActivity());
      Point size = new Point();
      // Width is in pixels, so the fixed margins and cell size are converted from dp before
      // comparing.
      getActivity().getWindowManager().getDefaultDisplay().getSize(size);
      float left = UiHelper.dpToPx(90, getActivity());
      float right = UiHelper.dpToPx(64, getActivity());
      float item = UiHelper.dpToPx(32, getActivity());
      // Seven columns when a whole week fits into the remaining width
      float itemsPerRow = (size.x - left - right) / item;
      // For example a 1080 px wide screen at density 3 gives (1080 − 270 − 192) / 96 ≈ 6.4, so 4
      // columns; at density 2.625 it gives (1080 − 236.25 − 168) / 84 ≈ 8.0, so 7 columns. Exactly
      // 7 still falls to 4, since the test is strictly greater.
      int col = itemsPerRow > 7 ? 7 : 4;
      rvGrit.setLayoutManager(new GridLayoutManager(getActivity(), col));
      rvGrit.setAdapter(gritAdapter);
   }

   /**
    * Shows the trial button only while the trial is unused; setupViews calls this before
    * showContent, which can hide the button again for premium users.
    */
   private void setupTrialButton() {
      boolean show7daysPremium = MilerioApplication.getInstance().getUserSettings().isTrialUsed();
      MilerioApplication.getInstance().getUserSettings().isGuest();
      bt7daysPremium.setVisibility(show7daysPremium ? View.GONE : View.VISIBLE);
   }

   /**
    * Passes this class's simple name to the settings screen as the caller and starts it for a
    * result under OPEN_SETTINGS.
    */
   private void openSettings(View anchor) {
      Intent intent = new SettingsActivity.SettingsIntent(getActivity(), UserProfileFragment.class.getSimpleName());
      startActivityForResult(intent, OPEN_SETTINGS);
   }

   public static UserProfileFragment newInstance() {
      return new UserProfileFragment();
   }

   /**
    * Does nothing when no app handles image capture. Otherwise it creates the target URI, grants
    * read and write on it to every app that matches the intent so the camera app can write there,
    * and launches for OPEN_CAMERA. A failure to create the URI ends in a toast.
    */
   private void openCamera() {
      Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
         try {
            Uri photoUri = photoUriHelper.createPhotoUri(getContext());
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(pictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
               String packageName = resolveInfo.activityInfo.packageName;
               getContext().grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(pictureIntent, OPEN_CAMERA);
         } catch (IOException e) {
            ToastUtils.showToast(getActivity(), R.string.open_photo_failed, Toast.LENGTH_SHORT);
         }
      }
   }

   /**
    * Installs the fragment's toolbar as the activity's action bar; the cast requires the host to
    * be MainActivity. invalidateOptionsMenu makes the activity rebuild its menu so
    * onCreateOptionsMenu adds the settings button.
    */
   private void setupToolbar() {
      if (toolbar != null) {
         toolbar.setTitle(R.string.profile_title);
         ((MainActivity) getActivity()).setSupportActionBar(toolbar);
         getActivity().invalidateOptionsMenu();
      }
   }

   /**
    * Shows a warning dialog targeted at this fragment with request code 0, under the tag
    * "DIALOG_ERROR".
    */
   private void showPermissionWarning(@StringRes int message) {
      MessageDialogFragment pf = MessageDialogFragment.newInstance(R.string.warning, getString(message));
      pf.setTargetFragment(this, 0);
      pf.show(getFragmentManager(), "DIALOG_ERROR");
   }

   /**
    * Opens the system image picker only if some app handles it; the picked URI comes back in
    * onActivityResult under OPEN_GALLERY, and a launch failure goes through showError.
    */
   private void openGallery() {
      Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      if (photoPickerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
         try {
            startActivityForResult(photoPickerIntent, OPEN_GALLERY);
         } catch (ActivityNotFoundException e) {
            showError(e);
         }
      }
   }

   /**
    * Swaps the content for the spinner; hideProgress swaps them back.
    */
   @Override
   public void showProgress() {
      progressBar.setVisibility(View.VISIBLE);
      llContent.setVisibility(View.GONE);
   }

   @Override
   public void onAchievementClick(BadgeModel item) {
      AchievementDialogFragment newFragment = AchievementDialogFragment.newInstance(item);
      // Uses the child fragment manager so the dialog belongs to this fragment rather than to the
      // activity.
      newFragment.show(getChildFragmentManager(), AchievementDialogFragment.class.getSimpleName());
   }

   @Override
   public void showUsernameError() {
      etUsername.setError(getString(R.string.user_profile_empty_username_err));
   }

   /**
    * Only the dislike dialog's id is handled here; text arriving with any other id is ignored.
    */
   @Override
   public void onTextEntered(String text, int id) {
      switch (id) {
         case REPORT_ERROR_DONT_LIKE_APP:
            reportError(text);
            break;
      }
   }

   @Override
   public void onRateAppClick() {
      RateAppHelper.openMarketRating(getActivity());
   }

   /**
    * Reinstalls this fragment's toolbar as the action bar and refreshes the menu when the main
    * screen reports an action as done.
    */
   @Override
   public void onActionDone() {
      setupToolbar();
   }

   /**
    * Builds one dated cell per grit value, ending with today: index 0 of the list is today and the
    * last index is the oldest day, and the grid receives them oldest first. For three values the
    * calendar starts three days back, then i=2 gets two days ago, i=1 yesterday and i=0 today. An
    * empty list gives an empty grid.
    */
   @Override
   public void showHeader(UserProfileModel userProfile) {
      ArrayList<Integer> grit = userProfile.getGrit();
      ArrayList<GritDay> days = new ArrayList<>();
      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.DAY_OF_YEAR, -grit.size());
      for (int i = grit.size() - 1; i >= 0; i--) {
         cal.add(Calendar.DAY_OF_YEAR, 1);
         days.add(new GritDay(cal.getTime(), grit.get(i)));
      }
      gritAdapter.setItems(days);
      tvLearningDays.setText(String.format(Locale.getDefault(), "%d", userProfile.getDrops()));
      // The plural bubble takes the drop count both as quantity and as the format argument; zero
      // or less uses the fixed negative text instead.
      if (userProfile.getDrops() > 0) {
         tvPerseveranceBubble.setText(getResources().getQuantityString(R.plurals.profile_grit_bubble_positive, userProfile.getDrops(), userProfile.getDrops()));
      } else {
         tvPerseveranceBubble.setText(R.string.profile_grit_bubble_negative);
      }
   }

   @Override
   public void onDislikeClick() {
      // The target request code is REPORT_ERROR_DONT_LIKE_APP so the entered text comes back to
      // onTextEntered with that id and is sent by reportError.
      EditTextDialogFragment dialog = RateView.getNegativeDialog();
      dialog.setTargetFragment(this, REPORT_ERROR_DONT_LIKE_APP);
      dialog.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName());
   }

   /**
    * Hides both the spinner and the content, so the body stays empty until a later hideProgress;
    * the toast text is chosen from the exception by ErrorMessages.
    */
   @Override
   public void showError(Exception e) {
      progressBar.setVisibility(View.GONE);
      llContent.setVisibility(View.GONE);
      ToastUtils.showMessage(getActivity(),
            ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
   }

   /**
    * Order matters here. The toolbar is installed only if the activity has no action bar yet. The
    * trial button is set before showContent so the premium check can override it. Both adapters
    * exist before any data arrives. The profile is then marked as seen and the app environment is
    * initialized once if it is not yet.
    */
   @Override
   public void setupViews(View view, Bundle bundle) {
      UiHelper.setInsetsListener(view, toolbar);
      setHasOptionsMenu(true);
      if (((MainActivity) getActivity()).getSupportActionBar() == null) {
         setupToolbar();
      }
      swipeRefreshLayout.setOnRefreshListener(this);
      setupTrialButton();
      setupGrit();
      setupAchievements();
      setupBottomSheet();
      showContent();
      MilerioApplication.getInstance().getUserSettings().markProfileSeen();
      if (!AppEnvironment.isInitialized()) AppEnvironment.initialize();
   }

   /**
    * True switches the header into edit mode: avatar clickable, name field enabled with a yellow
    * underline, accept and cancel shown and the edit button hidden. False restores the read-only
    * look. The email field is not toggled here.
    */
   @Override
   public void setLoading(boolean isLoading) {
      if (isLoading) {
         ivUserImage.setClickable(true);
         ivUserImage.setFocusable(true);
         etUsername.setEnabled(true);
         etUsername.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.yellow));
         ibAccept.setVisibility(View.VISIBLE);
         ibCancel.setVisibility(View.VISIBLE);
         ibEditProfile.setVisibility(View.INVISIBLE);
         ivUserImage.setBackgroundResource(R.drawable.user_profile_photo_edit_background);
      } else {
         ivUserImage.setClickable(false);
         ivUserImage.setFocusable(false);
         etUsername.setEnabled(false);
         etUsername.setBackgroundTintList(getContext().getResources().getColorStateList(android.R.color.transparent));
         ibAccept.setVisibility(View.INVISIBLE);
         ibCancel.setVisibility(View.INVISIBLE);
         ibEditProfile.setVisibility(View.VISIBLE);
         ivUserImage.setBackgroundResource(R.drawable.motivation_circle_gray_with_border);
      }
   }

   @OnClick
   public void btCreateAccountClick() {
      // Both account buttons open the splash screen with the same first flag; only the last
      // argument differs, 2 here and 1 in btSignInClick.
      SplashActivity.SplashIntent intent = new SplashActivity.SplashIntent(getContext(), false, 2);
      getContext().startActivity(intent);
   }

   @OnClick
   public void btSignInClick() {
      SplashActivity.SplashIntent intent = new SplashActivity.SplashIntent(getContext(), false, 1);
      getContext().startActivity(intent);
   }

   /**
    * Opens the premium purchase screen; a purchase announced through BuyPremiumEvent triggers a
    * reload in onEvent.
    */
   @OnClick
   public void btnOpenPremiumClick() {
      Intent intent = new PremiumActivity.IntentBuilder(getContext());
      startActivity(intent);
   }

   /**
    * For non-premium users the flashcard counter gets a "/limit" suffix, e.g. offTotal 12 and
    * offLimit 20 show "12" and "/20". Followers shows usgLimit and following shows usgTotal. Each
    * badge shows only for a positive count and is capped, e.g. 3 shows "3" and 12 shows "9+". The
    * promo title uses offLimit − offTotal, here 8, as its plural quantity.
    */
   @Override
   public void showStats(int offTotal, int offLimit, int usgTotal, int usgLimit, int num, int numLimit, boolean isPremium) {
      tvCreatedFlashcards.setText(String.valueOf(offTotal));
      if (isPremium) {
         tvCreatedFlashcardsLimit.setVisibility(View.GONE);
      } else {
         tvCreatedFlashcardsLimit.setText(String.format(Locale.getDefault(), "/%d", offLimit));
         tvCreatedFlashcardsLimit.setVisibility(View.VISIBLE);
      }
      tvFollowers.setText(UiHelper.formatCount(getActivity(), usgLimit));
      tvFollowersLabel.setText(R.string.user_profile_followers_label);
      tvFollowing.setText(UiHelper.formatCount(getActivity(), usgTotal));
      clInfluencePromo.setVisibility(isPremium ? View.GONE : View.VISIBLE);
      tvFollowersBadge.setVisibility(numLimit > 0 ? View.VISIBLE : View.GONE);
      tvFollowingBadge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
      tvFollowersBadge.setText(numLimit < 10 ? String.format(Locale.getDefault(), "%d", numLimit) : String.format(Locale.getDefault(), "%d+", 9));
      tvFollowingBadge.setText(num < 10 ? String.format(Locale.getDefault(), "%d", num) : String.format(Locale.getDefault(), "%d+", 9));
      mcPromo.setElevation(0f);
      String promoText = getResources().getQuantityString(R.plurals.user_profile_influence_promo, offLimit - offTotal, offLimit - offTotal);
      UiHelper.boldBeforeDash(getContext(), tvPromoTitle, promoText);
   }

   @Override
   public void showProfileUpdated() {
      ToastUtils.showMessage(getActivity(), getString(R.string.profile_updated_profile_msg), Toast.LENGTH_SHORT);
   }

   /**
    * Returns true only if the camera permission is already granted. Otherwise it asks for it,
    * returns false and leaves opening the camera to onRequestPermissionsResult.
    */
   public boolean checkCameraPermission() {
      int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
      if (hasPermission != PackageManager.PERMISSION_GRANTED) {
         // When a rationale is due, the warning dialog is shown and the request is made too. In
         // both branches the caller gets false, and the camera is opened later from
         // onRequestPermissionsResult.
         if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showPermissionWarning(R.string.no_permission_for_camera);
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
         } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
         }
         return false;
      }
      return true;
   }

   /**
    * Same pattern as checkCameraPermission for reading storage; on a grant,
    * onRequestPermissionsResult opens the gallery.
    */
   public boolean checkStoragePermission() {
      int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
      if (hasPermission != PackageManager.PERMISSION_GRANTED) {
         if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionWarning(R.string.no_permission_for_choosing_photo);
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
         } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
         }
         return false;
      }
      return true;
   }

   @Override
   protected ProfilePresenter createPresenter() {
      return new ProfilePresenter(this);
   }

   /**
    * Also stops the swipe-refresh spinner started in onRefresh.
    */
   @Override
   public void hideProgress() {
      progressBar.setVisibility(View.GONE);
      llContent.setVisibility(View.VISIBLE);
      swipeRefreshLayout.setRefreshing(false);
   }

   @OnClick
   public void ivAkuHelpClick() {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null, false);
      // The tooltip view is inflated without a parent, but rlBackground sits inside it, so it has
      // layout params; the cast requires its parent to be a ConstraintLayout.
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.findViewById(R.id.rlBackground).getLayoutParams();
      params.setMarginEnd((int) UiHelper.dpToPx(20, getContext()));
      // Modal and dismissed by any touch inside or outside; ivGritHelpClick builds the same
      // tooltip with its own text and the tutorial background colour.
      new SimpleTooltip.Builder(getActivity())
            .anchorView(ivAkuHelp)
            .showArrow(false)
            .contentView(view, R.id.tooltipText)
            .modal(true)
            .margin(0)
            .padding(0)
            .text(getString(R.string.tooltip_user_profile_aku))
            .dismissOnInsideTouch(true)
            .dismissOnOutsideTouch(true)
            .build()
            .show();
   }

   @OnClick
   public void ivGritHelpClick() {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.tooltip, null, false);
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.findViewById(R.id.rlBackground).getLayoutParams();
      params.setMarginEnd((int) UiHelper.dpToPx(20, getContext()));
      new SimpleTooltip.Builder(getActivity())
            .anchorView(ivGritHelp)
            .showArrow(false)
            .backgroundColor(ContextCompat.getColor(getContext(), R.color.tutorial_background))
            .contentView(view, R.id.tooltipText)
            .margin(0)
            .padding(0)
            .modal(true)
            .text(getString(R.string.tooltip_grit_help))
            .dismissOnInsideTouch(true)
            .dismissOnOutsideTouch(true)
            .build()
            .show();
   }

   @Subscribe
   public void onEvent(ProfileSyncEvent event) {
   }

   @OnClick
   public void llPremiumOnClick() {
      // Only users with an active subscription are sent to the store's subscription management
      // page; for everyone else the click does nothing.
      PremiumsModel premiums = MilerioApplication.getInstance().getUserSettings().getPremiums();
      if (premiums != null && premiums.hasSubscription()) {
         Intent intent = new Intent(Intent.ACTION_VIEW,
               Uri.parse("https://play.google.com/store/account/subscriptions"));
         startActivity(intent);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled or failed picks are ignored, so the current avatar stays.
      if (resultCode == Activity.RESULT_OK) {
         switch (requestCode) {
            case OPEN_GALLERY:
               // The gallery returns the picked URI in the result intent; the presenter gets it as
               // a string and Picasso shows it at once.
               if (data.getData() != null) {
                  getPresenter().setAvatarUri(data.getData().toString());
                  Picasso.get().load(data.getData()).into(ivUserImage);
               }
               break;
            case OPEN_CAMERA:
               // The camera result is read from the URI saved in openCamera, not from the returned
               // intent, since the picture was written to that URI.
               Uri uri = photoUriHelper.getPhotoUri();
               if (uri != null) {
                  Picasso.get().load(uri).into(ivUserImage);
                  getPresenter().setAvatarUri(uri.toString());
               }
               break;
         }
      }
   }

   /**
    * Also reached through grid touches, which setupGrit forwards to this card.
    */
   @OnClick
   public void onClBaseClick() {
      Intent intent = new LearningDropsActivity.IntentBuilder(getActivity());
      startActivity(intent);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.menu_settings, menu);
      MenuItem menuItem = menu.findItem(R.id.action_settings);
      // The settings item uses an action view holding a button, so its click listener is set on
      // that view; setHasOptionsMenu(true) in setupViews is what makes this method run.
      MaterialButton button = menuItem.getActionView().findViewById(R.id.button);
      button.setText(R.string.nav_settings);
      menuItem.getActionView().setOnClickListener(v -> openSettings(v));
   }

   /**
    * Unregisters the EventBus registration made in onViewCreated, then detaches the presenter. The
    * isRegistered check covers a view that never got created.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }
      detachPresenter();
   }

   /**
    * Clears a shown field error as soon as the user edits the field.
    */
   @OnTextChanged
   public void onEtUserEmailChanged(CharSequence s) {
      etUserEmail.setError(null);
   }

   @OnTextChanged
   public void onEtUsernameChanged(CharSequence s) {
      etUsername.setError(null);
   }

   /**
    * After a purchase both the profile and the premium list are reloaded, on the main thread
    * because the handlers touch views.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(BuyPremiumEvent event) {
      getPresenter().loadProfile(false);
      getPresenter().loadPremiums();
   }

   @OnClick
   public void onIbAcceptClick() {
      hideSoftKeyboard();
      // Both fields go to the presenter as typed, without trimming or checks here.
      getPresenter().saveProfile(etUsername.getText().toString(), etUserEmail.getText().toString());
   }

   @OnClick
   public void onIbCancelClick() {
      hideSoftKeyboard();
      getPresenter().cancelEdit();
   }

   /**
    * Edit mode is kept in the presenter; onIvUserImageClick reads it back through isLoading.
    */
   @OnClick
   public void onIbEditProfileClick() {
      getPresenter().setLoading(true);
   }

   @OnClick
   public void onIvUserImageClick() {
      // The avatar sheet opens only in edit mode, and the keyboard is closed so it does not cover
      // the sheet.
      if (getPresenter().isLoading()) {
         BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
         hideSoftKeyboard();
      }
   }

   @Override
   public void onRefresh() {
      // Turns the spinner on explicitly; hideProgress turns it off once the reload finishes.
      swipeRefreshLayout.setRefreshing(true);
      getPresenter().loadProfile(false);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      if (requestCode == STORAGE_PERMISSION) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
         } else {
            ToastUtils.showToast(getActivity(), R.string.no_permission_for_choosing_photo, Toast.LENGTH_SHORT);
         }
      } else if (requestCode == CAMERA_PERMISSION) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
         } else {
            ToastUtils.showToast(getActivity(), R.string.no_permission_for_camera, Toast.LENGTH_SHORT);
         }
      }
   }

   @OnClick
   public void onTvRemoveClick() {
      // An empty string is what the presenter receives when the avatar is removed; the image is
      // cleared at once and the sheet closed.
      getPresenter().setAvatarUri("");
      ivUserImage.setImageDrawable(null);
      BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
   }

   @OnClick
   public void onTvSelectFromCameraClick() {
      // The sheet is collapsed first. When permission is missing, the camera opens later from
      // onRequestPermissionsResult instead of here.
      BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
      if (checkCameraPermission()) {
         openCamera();
      }
   }

   @OnClick
   public void onTvSelectFromGallery() {
      BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
      if (checkStoragePermission()) {
         openGallery();
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The isRegistered check keeps a recreated view from registering the same instance twice,
      // since onViewCreated can run again for one fragment while onDestroy runs once.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }
   }

   @OnClick
   public void overlayClick() {
      // Collapsing the sheet triggers its callback, which then hides this overlay.
      BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
   }

   @Override
   public void showRanking(int points, int today, int thisWeek, int global) {
      // Numbers are formatted with the default locale so digits match the user's language.
      tvPoints.setText(String.format(Locale.getDefault(), "%d", points));
      tvRankToday.setText(String.format(Locale.getDefault(), "%d", today));
      tvRankWeek.setText(String.format(Locale.getDefault(), "%d", thisWeek));
      tvRankGlobal.setText(String.format(Locale.getDefault(), "%d", global));
   }

   /**
    * Sends the dislike text as an error report while a blocking progress dialog is shown. Every
    * outcome (success, error or cancel) dismisses the dialog; only success shows a toast, and
    * errors pass silently. The message is sent with "#DontLikeApp" appended and "user" as the
    * category.
    */
   public void reportError(String message) {
      final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(getString(R.string.please_wait));
      progressDialog.show(getChildFragmentManager(), "progressDialogFragment");
      MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<IdModel, EnrichApi>() {
         @Override
         public void onCanceled() {
            progressDialog.dismiss();
         }

         @Override
         public void onError(Exception e) {
            progressDialog.dismiss();
         }

         @Override
         public ApiCall<IdModel> createCall(EnrichApi enrichApi) {
            String className = UserProfileFragment.class.getSimpleName();
            // Users without a token go through the other endpoint
            if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getToken())) {
               return enrichApi.reportErrorWithoutAuth(message + "#DontLikeApp", "user", UiHelper.buildDebugReport(className));
            } else {
               return enrichApi.reportError(message + "#DontLikeApp", "user", UiHelper.buildDebugReport(className));
            }
         }

         @Override
         public void onSuccess(IdModel idModel) {
            ToastUtils.showToast(getActivity(), R.string.report_error_success, Toast.LENGTH_SHORT);
            progressDialog.dismiss();
         }

      }, EnrichApi.class);
   }

   @Override
   public void showProfile(UserProfileModel userProfile) {
      // Guests see the guest group with their name in the greeting and no edit button. INVISIBLE
      // keeps the button's space in the layout, while registered users get the full profile group.
      boolean isGuest = MilerioApplication.getInstance().getUserSettings().isGuest();
      if (isGuest) {
         tvGuest.setText(getString(R.string.user_profile_guest, userProfile.getUsername()));
      }
      groupGuest.setVisibility(isGuest ? View.VISIBLE : View.GONE);
      groupRegistered.setVisibility(isGuest ? View.GONE : View.VISIBLE);
      ibEditProfile.setVisibility(isGuest ? View.INVISIBLE : View.VISIBLE);
      btSignIn.setText(String.format("%s %s", getString(R.string.register_no_account), getString(R.string.login)));
      etUsername.setText(userProfile.getUsername());
      etUserEmail.setText(userProfile.getEmail());
      PremiumModel userPremiumProfile = MilerioApplication.getInstance().getUserSettings().getPremium();
      getPremiumStatusText(userPremiumProfile);
      // The avatar is loaded from the profile's image path; a later edit replaces it through
      // onActivityResult or onTvRemoveClick.
      Picasso.get().load(userProfile.getImage()).into(ivUserImage);
   }

   @Override
   public void showAchievementIds(List<Integer> achievementIds) {
      // The whole list feeds the chart, while the label and bubble use only its last value; e.g.
      // [3, 5, 8] shows "8" and the positive bubble, and a last value of 0 shows the negative one.
      slcAku.setValues(achievementIds);
      tvAku.setText(String.valueOf(achievementIds.get(achievementIds.size() - 1)));
      if (achievementIds.get(achievementIds.size() - 1) > 0) {
         tvKnowledgeBubble.setText(R.string.profile_my_knowledge_bubble_positive);
      } else {
         tvKnowledgeBubble.setText(R.string.profile_my_knowledge_bubble_negative);
      }
   }

   @Override
   public void showContent() {
      PremiumModel userPremiumProfile = MilerioApplication.getInstance().getUserSettings().getPremium();
      if (userPremiumProfile != null && userPremiumProfile.isValid() && userPremiumProfile.getValidTo() != null && !MilerioApplication.getInstance().getUserSettings().isGuest()) {
         groupPremium.setVisibility(View.VISIBLE);
         bt7daysPremium.setVisibility(View.GONE);
      } else {
         groupPremium.setVisibility(View.GONE);
      }
   }

   @Override
   public void showBadges(List<BadgeModel> badges) {
      // Replaces the badge list in the adapter created by setupAchievements.
      achievementsAdapter.setItems(badges);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(UploadAnswersService.ReloadEvent event) {
      // Each of these reload handlers runs on the main thread and reloads only the profile, not
      // the premium list.
      getPresenter().loadProfile(false);
   }

   @Override
   public void onRateViewDismissed() {
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(FlashcardAddedEvent event) {
      getPresenter().loadProfile(false);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(LanguageChangedEvent event) {
      getPresenter().loadProfile(false);
   }

   @Override
   public void showTexts(Map<String, String> texts) {
   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_user_profile;
   }
}
