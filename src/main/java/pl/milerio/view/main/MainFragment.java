/*
 * Runs the main screen. A bottom navigation bar switches between one child fragment per MainTab,
 * and an expandable add button opens a menu of four actions that start other screens or a dialog.
 * The child fragments are kept in a list indexed by tab index and are shown or hidden inside a
 * single container. setupViews must run first: it builds the child fragments, wires navigation,
 * picks the starting tab from the arguments, a deep-link URL or saved state, and attaches touch
 * listeners for whichever menu layout remote config selects. selectedNavId holds the last selected
 * menu item id, which onActivityResult, returnToCourses and the reselection check rely on.
 * EventBus subscriptions are live only between onStart and onStop.
 */
package pl.milerio.view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Action;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.helpers.ViewFader;
import app.helpers.UrlParser;
import app.helpers.UiHelper;
import app.helpers.AppEnvironment;
import app.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.events.FlashcardAddedEvent;

import org.greenrobot.eventbus.Subscribe;

import pl.milerio.base.MilerioApplication;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.createfolder.CreateFolderDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.MainTab;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.importflashcards.ImportFlashcardsActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;

import org.greenrobot.eventbus.EventBus;

import app.base.BaseMvpFragment;

public class MainFragment extends BaseMvpFragment<MainPresenter> implements MainView,
    EditTextDialogFragment.EditTextDialogListener, PageSelectionListener {
  public static final String TAG = MainFragment.class.getSimpleName();

  /**
   * Bundle key shared by the starting tab in the arguments and by the saved selection written in
   * onSaveInstanceState.
   */
  private static final String NAVIGATION_SELECTED_ID = "NAVIGATION_SELECTED_ID";
  private static final String URL = "URL";

  /**
   * Child fragments positioned by MainTab.getIndex(). List.add(index, element) throws when the
   * index exceeds the current size, so tab indices must fill the list in the order
   * MainTab.values() yields them.
   */
  private final List<Fragment> fragments = new ArrayList<>();
  /**
   * Holds a menu item id, not a list index. It is always converted through MainTab.findByMenuId
   * before indexing fragments.
   */
  private int selectedNavId;

  @BindView(R.id.navigation)
  BottomNavigationView navigation;
  @BindView(R.id.fabAdd)
  ConstraintLayout fabAdd;
  @BindView(R.id.overlay)
  View overlay;
  @BindView(R.id.tvFab)
  TextView tvFab;
  @BindView(R.id.ivFab)
  ImageView ivFab;
  @BindView(R.id.fabImportFlashcards)
  AppCompatImageButton fabImportFlashcards;
  @BindView(R.id.fabAddFlashcard)
  AppCompatImageButton fabAddFlashcard;
  @BindView(R.id.fabAddCourse)
  AppCompatImageButton fabAddCourse;
  @BindView(R.id.fabAddLesson)
  AppCompatImageButton fabAddLesson;
  @BindView(R.id.tvImportFlashcards)
  TextView tvImportFlashcards;
  @BindView(R.id.tvAddFlashcard)
  TextView tvAddFlashcard;
  @BindView(R.id.tvAddCourse)
  TextView tvAddCourse;
  @BindView(R.id.tvAddLesson)
  TextView tvAddLesson;
  @BindView(R.id.baseLayout)
  View baseLayout;
  @BindView(R.id.llFabImportCourse)
  LinearLayout llFabImportCourse;
  @BindView(R.id.llFabAddFlashcard)
  LinearLayout llFabAddFlashcard;
  @BindView(R.id.llFabAddCourse)
  LinearLayout llFabAddCourse;
  @BindView(R.id.llFabAddLesson)
  LinearLayout llFabAddLesson;

  /**
   * ButterKnife calls these with each item and its position in getFabItems. Showing needs only the
   * application context, so it is static. Hiding needs the instance to count the items and reverse
   * the stagger.
   */
  final Action<LinearLayout> showItemAction = MainFragment::showFabItem;
  final Action<LinearLayout> hideItemAction = this::hideFabItem;

  /**
   * url may be null. It is only consulted when deep linking is enabled and no state was saved.
   */
  public static MainFragment newInstance(int selectedItemId, String url) {
    Bundle args = new Bundle();
    args.putInt(NAVIGATION_SELECTED_ID, selectedItemId);
    args.putString(URL, url);
    MainFragment fragment = new MainFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected boolean shouldShowToolbar() {
    return false;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_main_v1;
  }

  private void setupNavigation() {
    navigation.setItemHorizontalTranslationEnabled(true);
    // The fragments must exist before the listener is attached, because the listener indexes into
    // the fragments list.
    setupChildFragments();
    navigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
  }

  // Mirrors the pressed state between each FAB menu button and its label.
  private void setupButtonTouchListeners() {
    List<View> buttons = new ArrayList<View>() {{
      add(fabAddFlashcard);
      add(fabImportFlashcards);
      add(fabAddCourse);
      add(fabAddLesson);
    }};
    List<TextView> labels = new ArrayList<TextView>() {{
      add(tvAddFlashcard);
      add(tvImportFlashcards);
      add(tvAddCourse);
      add(tvAddLesson);
    }};

    for (int i = 0; i < buttons.size(); ++i) {
      // Each lambda captures its own copy of the loop index, since the loop variable itself is not
      // effectively final.
      int position = i;
      buttons.get(i).setOnTouchListener((view, e) -> onButtonRowTouch(position, labels, buttons, view, e));
    }

    for (int i = 0; i < labels.size(); ++i) {
      int position = i;
      labels.get(i).setOnTouchListener((view, e) -> onLabelRowTouch(position, buttons, labels, view, e));
    }
  }

  // In this layout the first label belongs to the main FAB, so labels are shifted by one against the buttons.
  private void setupFabAddTouchListeners() {
    List<View> buttons = new ArrayList<View>() {{
      add(fabImportFlashcards);
      add(fabAddCourse);
      add(fabAddLesson);
    }};
    List<TextView> labels = new ArrayList<TextView>() {{
      add(tvAddFlashcard);
      add(tvImportFlashcards);
      add(tvAddCourse);
      add(tvAddLesson);
    }};

    fabAdd.setOnTouchListener((view, e) -> onFabAddTouch(view, e));

    for (int i = 0; i < buttons.size(); ++i) {
      int position = i;
      buttons.get(i).setOnTouchListener((view, e) -> onLabelColumnTouch(labels, position, buttons, view, e));
    }

    for (int i = 0; i < labels.size(); ++i) {
      int position = i;
      labels.get(i).setOnTouchListener((view, e) -> onLinearLabelTouch(position, buttons, labels, view, e));
    }
  }

  /**
   * After recreation, the child FragmentManager already holds the fragments under their tags, so
   * those are reused instead of added twice. Only missing ones are added to flContainer. Every tab
   * starts hidden and a later selection shows one. commitNow attaches them before selectTab runs.
   */
  private void setupChildFragments() {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    for (MainTab tab : MainTab.values()) {
      Fragment frag = getChildFragmentManager().findFragmentByTag(tab.getFragmentTag());
      if (frag != null) {
        fragments.add(tab.getIndex(), frag);
      } else {
        fragments.add(tab.getIndex(), tab.createFragment());
        transaction.add(R.id.flContainer, fragments.get(tab.getIndex()), tab.getFragmentTag());
      }
      transaction.hide(fragments.get(tab.getIndex()));
    }
    transaction.commitNow();
  }

  /**
   * Only COURSES and SEARCH show the add button. Any tab not listed leaves the current visibility
   * unchanged.
   */
  private void updateFabVisibility(MainTab tab) {
    switch (tab) {
      case PROFESSIONAL_FLASHCARDS:
      case PROFILE:
        fabAdd.setVisibility(View.GONE);
        break;
      case COURSES:
      case SEARCH:
        fabAdd.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Setting the selected id on the navigation view fires onNavigationItemSelected, which does the
   * fragment switching. Nothing is switched here directly.
   */
  public void selectTab(MainTab activeTab) {
    navigation.setSelectedItemId(activeTab.getMenuItemId());
  }

  public List<Fragment> getFragments() {
    return fragments;
  }

  /**
   * Order matters twice. It sets the animation stagger, where the first item zooms in first and
   * shrinks last. onFabAddClick also checks item 0 to decide between opening and closing.
   * llFabAddFlashcard comes first in the alternate layout and last otherwise.
   */
  private List<LinearLayout> getFabItems() {
    if (isAltFabLayout()) {
      return new ArrayList<LinearLayout>() {{
        add(llFabAddFlashcard);
        add(llFabImportCourse);
        add(llFabAddCourse);
        add(llFabAddLesson);
      }};
    } else {
      return new ArrayList<LinearLayout>() {{
        add(llFabImportCourse);
        add(llFabAddCourse);
        add(llFabAddLesson);
        add(llFabAddFlashcard);
      }};
    }
  }

  private void setupFabTouchListeners() {
    if (isAltFabLayout()) {
      setupFabAddTouchListeners();
    } else {
      setupButtonTouchListeners();
    }
  }

  /**
   * Returns true when it moved from another tab to COURSES. It returns false when COURSES is
   * already selected, so the caller can fall back to its own handling.
   */
  public boolean returnToCourses() {
    if (selectedNavId != MainTab.COURSES.getMenuItemId()) {
      selectTab(MainTab.COURSES);
      return true;
    }
    return false;
  }

  /**
   * Reverses onFabAddClick. The navigation bar goes back to 6dp above the 1dp overlay and button,
   * the overlay fades out and the caption returns. The icon slides back and turns from 45 to 0
   * degrees in 100 ms. The end listener pins the final rotation.
   */
  private void closeFabMenu() {
    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FAB_ADD, AnalyticsTracker.TrackingAction.CLICK, "Close", "fab_add_click_close", null);

    ViewCompat.setElevation(navigation, UiHelper.dpToPx(6, getActivity()));
    ViewCompat.setElevation(overlay, UiHelper.dpToPx(1, getActivity()));
    ViewCompat.setElevation(fabAdd, UiHelper.dpToPx(1, getActivity()));
    ViewFader.fade(overlay, false, true);
    ViewFader.fade(tvFab, true, false);

    ivFab.animate().translationY(UiHelper.dpToPx(0, getContext()));

    ivFab.setRotation(45);
    ivFab.animate()
        .rotation(0)
        .setDuration(100)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ivFab.setRotation(0);
          }
        })
        .start();

    ViewCollections.run(getFabItems(), hideItemAction);
  }

  private static void showFabItem(LinearLayout item, int index) {
    ViewCompat.setElevation(item, UiHelper.dpToPx(6, MilerioApplication.getInstance()));
    item.setVisibility(View.VISIBLE);
    Animation zoomIn = AnimationUtils.loadAnimation(MilerioApplication.getInstance(), R.anim.fab_scale_up);
    // Staggers the entry by position: with 50 ms per step, the item at index 2 starts 100 ms after
    // the first.
    zoomIn.setStartOffset(index * 50);
    item.startAnimation(zoomIn);
  }

  private void hideFabItem(LinearLayout item, int index) {
    List<LinearLayout> items = getFabItems();
    ViewCompat.setElevation(item, UiHelper.dpToPx(1, MilerioApplication.getInstance()));
    item.setVisibility(View.GONE);
    Animation zoomOut = AnimationUtils.loadAnimation(MilerioApplication.getInstance(), R.anim.fab_scale_down);
    // Reverse stagger: with 4 items, index 0 waits (4-1)*50 - 0 = 150 ms and index 3 waits 0 ms.
    // The menu therefore collapses from the last item back to the first.
    zoomOut.setStartOffset((items.size() - 1) * 50 - index * 50);
    item.startAnimation(zoomOut);
  }

  /**
   * Returns false for a menu id with no matching tab, so the navigation view does not select it. A
   * recognised tab is logged to analytics even when it is reselected.
   */
  private boolean onNavigationItemSelected(MenuItem item) {
    MainTab tab = MainTab.findByMenuId(item.getItemId());
    if (tab != null) {
      updateFabVisibility(tab);
      AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.NAVIGATION_BAR, AnalyticsTracker.TrackingAction.CLICK, tab.getTitle(), tab.getAnalyticsEventName(), null);
      if (selectedNavId != tab.getMenuItemId()) {
        // The premium show event fires only when switching to PROFILE from another tab. It needs
        // the popup counter, incremented in each setupViews, to read exactly 3. The preference is
        // then set, so the event is sent at most once.
        if (tab == MainTab.PROFILE) {
          if (!AppPreferences.hasSentPremiumTabClickedEvent()) {
            int clicksToShowPopup = MilerioApplication.getInstance().getUserSettings().getPremiumPopupCounter();
            if (clicksToShowPopup == 3) {
              AppPreferences.setPremiumTabClickedEvent();
              AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PREMIUM, AnalyticsTracker.TrackingAction.SHOW,
                  String.valueOf(clicksToShowPopup), "premium_show_" + clicksToShowPopup + "x", null);
            }
          }
        }
      }
      // Shows only the fragment whose list position equals the tab index and hides the rest. The
      // state-loss-tolerant commit lets selection run even after state has been saved.
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      for (Fragment frag : fragments) {
        if (frag != null) {
          if (fragments.indexOf(frag) == tab.getIndex()) {
            transaction.show(frag);
          } else {
            transaction.hide(frag);
          }
        }
      }
      transaction.commitNowAllowingStateLoss();
      // Updated only after the transaction, so the comparison above still saw the previous tab.
      selectedNavId = tab.getMenuItemId();

      // Runs on every selection, including reselecting the current tab. The now-visible fragment
      // gets onActionDone if it implements MainActionListener.
      Fragment fragment = fragments.get(MainTab.findByMenuId(selectedNavId).getIndex());
      if (fragment != null && fragment instanceof MainActionListener) {
        ((MainActionListener) fragment).onActionDone();
      }
      return true;
    }
    return false;
  }

  /**
   * Returning false leaves the button's own click and pressed handling intact. The label just
   * copies the button's pressed state at each touch event.
   */
  private boolean onButtonRowTouch(int position, List<TextView> labels, List<View> buttons, View view,
                                   MotionEvent motionEvent) {
    if (position == 0) {
      labels.get(position).setPressed(buttons.get(position).isPressed());
    } else {
      labels.get(position).setPressed(buttons.get(position).isPressed());
    }
    return false;
  }

  private boolean onLabelRowTouch(int position, List<View> buttons, List<TextView> labels, View view,
                                  MotionEvent motionEvent) {
    if (position == 0) {
      buttons.get(position).setPressed(labels.get(position).isPressed());
    } else {
      buttons.get(position).setPressed(labels.get(position).isPressed());
    }
    return false;
  }

  /**
   * The main button's pressed state drives tvAddFlashcard, which serves as its caption in the
   * alternate layout. Returning false lets the click reach onFabAddClick.
   */
  private boolean onFabAddTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        tvAddFlashcard.setPressed(true);
        return false;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        tvAddFlashcard.setPressed(false);
        return false;
      case MotionEvent.ACTION_MOVE:
        tvAddFlashcard.setPressed(fabAdd.isPressed());
        return false;
    }
    return false;
  }

  /**
   * Button p drives label p+1. For example, fabAddCourse at position 1 presses labels[2],
   * tvAddCourse. On MOVE the label follows the button, so dragging off the button releases the
   * label too.
   */
  private static boolean onLabelColumnTouch(List<TextView> labels, int position, List<View> buttons, View view,
                                            MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        labels.get(position + 1).setPressed(true);
        return false;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        labels.get(position + 1).setPressed(false);
        return false;
      case MotionEvent.ACTION_MOVE:
        labels.get(position + 1).setPressed(buttons.get(position).isPressed());
        return false;
    }
    return false;
  }

  private static boolean onLinearLabelTouch(int position, List<View> buttons, List<TextView> labels, View view,
                                            MotionEvent motionEvent) {
    // Label 0 is the main button's caption and has no button in this list, so it is ignored. Label
    // p drives button p-1; for example, tvAddLesson at 3 presses fabAddLesson at 2.
    if (position == 0) {
      return false;
    }
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        buttons.get(position - 1).setPressed(true);
        return false;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        buttons.get(position - 1).setPressed(false);
        return false;
      case MotionEvent.ACTION_MOVE:
        buttons.get(position - 1).setPressed(labels.get(position).isPressed());
        return false;
    }
    return false;
  }

  /**
   * dialogId is not checked, so any entered text is sent to the presenter as a redeem code.
   * Success comes back through showRedeemSuccess.
   */
  @Override
  public void onTextEntered(String text, int dialogId) {
    getPresenter().redeemCode(text);
  }

  @Override
  public void showRedeemSuccess() {
    ToastUtils.show(getActivity(), R.string.main_course_created_toast, Toast.LENGTH_SHORT);
  }

  @Override
  public void showPromo() {
  }

  @Override
  public void onPageSelected(int pageIndex) {
    // pageIndex is compared with the navigation's selected item id, so it is treated as a menu
    // item id. Nothing happens unless it names the tab already shown.
    if (navigation.getSelectedItemId() == pageIndex) {
      Fragment fragment = fragments.get(MainTab.findByMenuId(pageIndex).getIndex());
      if (fragment != null && fragment instanceof MainActionListener) {
        ((MainActionListener) fragment).onActionDone();
      }
    }
  }

  @Override
  public void setupViews(View view, Bundle savedInstanceState) {
    // Null or empty skips reporting, because TextUtils.isEmpty covers both. A variant that matches
    // no case logs nothing.
    String variant = AppPreferences.consumeTutorialTestVariant();
    if (!TextUtils.isEmpty(variant)) {
      switch (variant) {
        case "A intro without rotation":
          AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO_EXP, AnalyticsTracker.TrackingAction.SHOW, variant, "intro_exp_show_a_intro_without_rotation", null);
          break;
        case "B intro with rotation":
          AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO_EXP, AnalyticsTracker.TrackingAction.SHOW, variant, "intro_exp_show_b_intro_with_rotation", null);
          break;
        case "C no intro":
          AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO_EXP, AnalyticsTracker.TrackingAction.SHOW, variant, "intro_exp_show_c_no_intro", null);
          break;
        case "D quiz id 583365":
          AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO_EXP, AnalyticsTracker.TrackingAction.SHOW, variant, "intro_exp_show_d_quiz_id_583365", null);
          break;
        case "E quiz id 582723":
          AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.INTRO_EXP, AnalyticsTracker.TrackingAction.SHOW, variant, "intro_exp_show_e_quiz_id_582723", null);
          break;
      }
    }

    // Counted on every setupViews call, including recreation. onNavigationItemSelected reads this
    // counter for the premium event.
    MilerioApplication.getInstance().getUserSettings().incrementPremiumPopupCounter();
    setupNavigation();
    if (savedInstanceState == null) {
      selectedNavId = getArguments().getInt(NAVIGATION_SELECTED_ID);
      String url = getArguments().getString(URL);
      // Because && binds tighter than ||, a requested PROFESSIONAL_FLASHCARDS id selects that tab
      // even when deep linking is off. A premium URL then goes to PROFILE. A positive id with no
      // matching tab, or a non-positive one, falls back to COURSES.
      if (AppEnvironment.isDeepLinkingEnabled() && url != null && UrlParser.isCoursesUrl(url) || selectedNavId == MainTab.PROFESSIONAL_FLASHCARDS.getMenuItemId()) {
        selectTab(MainTab.PROFESSIONAL_FLASHCARDS);
      } else if (AppEnvironment.isDeepLinkingEnabled() && url != null && UrlParser.isPremiumUrl(url)) {
        selectTab(MainTab.PROFILE);
      } else if (selectedNavId > 0) {
        MainTab tab = MainTab.findByMenuId(selectedNavId);
        if (tab != null) {
          selectTab(tab);
        } else {
          selectTab(MainTab.COURSES);
        }
      } else {
        selectTab(MainTab.COURSES);
      }
    } else {
      // When the key is absent, the COURSES menu id is used, so findByMenuId has a valid id to
      // resolve.
      selectedNavId = savedInstanceState.getInt(NAVIGATION_SELECTED_ID, MainTab.COURSES.getMenuItemId());
      selectTab(MainTab.findByMenuId(selectedNavId));
    }
    // Attached last, once the views are bound. isAltFabLayout is read here to pick which listener
    // set to use.
    setupFabTouchListeners();
  }

  @Override
  protected MainPresenter createPresenter() {
    return new MainPresenter(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results reach only the child for the currently selected tab, found through selectedNavId.
    Fragment fragment = fragments.get(MainTab.findByMenuId(selectedNavId).getIndex());
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Subscribe(sticky = true)
  public void onChangeNavigationItem(MainActivity.NoExtrasHolder extrasHolder) {
    throw null;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop limits delivery to the visible period.
    // Sticky events posted meanwhile are delivered on the next registration.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears every sticky event on the default bus, not only those this fragment subscribes to.
    EventBus.getDefault().removeAllStickyEvents();
  }

  @Subscribe
  public void onLessonAddedEvent(FlashcardAddedEvent event) {
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the navigation view's own selection, which matches selectedNavId after any handled
    // selection.
    outState.putInt(NAVIGATION_SELECTED_ID, navigation.getSelectedItemId());
  }

  @OnClick(R.id.overlay)
  public void onOverlayClick() {
    closeFabMenu();
  }

  public boolean closeFabIfOpen() {
    // Overlay alpha serves as the open flag, so an overlay still fading counts as open. The return
    // value tells the caller whether the press was consumed.
    if (overlay.getAlpha() > 0) {
      closeFabMenu();
      return true;
    }

    return false;
  }

  @OnClick(R.id.fabAdd)
  public void onFabAddClick() {
    List<LinearLayout> items = getFabItems();
    // A GONE first item means the menu is closed. Opening lifts the overlay and button to 5dp over
    // the 1dp navigation bar so the overlay covers it. The icon then drops 10dp and turns to 45
    // degrees.
    if (items.get(0).getVisibility() == View.GONE) {
      AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FAB_ADD, AnalyticsTracker.TrackingAction.CLICK, "Open", "fab_add_click_open", null);

      ViewCompat.setElevation(navigation, UiHelper.dpToPx(1, getActivity()));
      ViewCompat.setElevation(overlay, UiHelper.dpToPx(5, getActivity()));
      ViewCompat.setElevation(fabAdd, UiHelper.dpToPx(5, getActivity()));
      ViewFader.fade(overlay, true, true);

      ivFab.animate().translationY(UiHelper.dpToPx(10, getContext()));

      ViewFader.fade(tvFab, false, false);

      ivFab.setRotation(0);
      ivFab.animate()
          .rotation(45)
          .setDuration(100)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              ivFab.setRotation(45);
            }
          })
          .start();

      ViewCollections.run(items, showItemAction);
    } else {
      closeFabMenu();
    }
  }

  @OnClick({R.id.fabImportFlashcards, R.id.tvImportFlashcards})
  public void onClickFabImportFlashcards() {
    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FAB_ADD, AnalyticsTracker.TrackingAction.CLICK, "Smart", "fab_add_click_smart", null);
    closeFabMenu();
    ImportFlashcardsActivity.ActivityIntent intent = new ImportFlashcardsActivity.ActivityIntent(getActivity());
    startActivity(intent);
  }

  @OnClick({R.id.fabAddFlashcard, R.id.tvAddFlashcard})
  public void onClickFabAddFlashcard() {
    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FAB_ADD, AnalyticsTracker.TrackingAction.CLICK, "Add flashcard", "fab_add_click_add_flashcard", null);
    closeFabMenu();
    AddFlashcardActivity.IntentBuilder builder = new AddFlashcardActivity.IntentBuilder(getActivity());
    startActivity(builder);
  }

  @OnClick({R.id.fabAddCourse, R.id.tvAddCourse})
  public void onClickFabAddCourse() {
    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FAB_ADD, AnalyticsTracker.TrackingAction.CLICK, "Add course", "fab_add_click_add_course", null);
    closeFabMenu();
    CreateFolderDialogFragment fragment = CreateFolderDialogFragment.newInstance();
    // The dialog reports back to this fragment as its target. It is shown through the parent
    // FragmentManager, not the child one.
    fragment.setTargetFragment(this, 7412);
    fragment.show(getFragmentManager(), "CreateFolderDialog");
    AnalyticsTracker.trackScreenView("Add Folder");
  }

  @OnClick({R.id.fabAddLesson, R.id.tvAddLesson})
  public void onClickFabAddLesson() {
    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FAB_ADD, AnalyticsTracker.TrackingAction.CLICK, "Add lesson", "fab_add_click_add_lesson", null);
    closeFabMenu();
    NewLessonActivity.IntentBuilder builder = new NewLessonActivity.IntentBuilder(getActivity());
    startActivity(builder);
  }

  /**
   * Read from remote config on each call. Item order and the touch-listener wiring both follow the
   * value current at the time of the call.
   */
  public boolean isAltFabLayout() {
    return RemoteConfigManager.getInstance().getMainFabsV2Enabled();
  }

}
