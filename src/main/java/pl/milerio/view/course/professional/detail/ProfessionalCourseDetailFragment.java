/*
 * Shows one professional course. The fragment reads a course id and a preview flag from its
 * arguments, builds a CourseDetailPresenter for that id, and renders the course, folder, premium
 * and price data that the presenter delivers through showCourse. Those values are stored back on
 * the presenter, and each click handler reads them from there, so the buttons expect showCourse to
 * have run with a non-null course and folder. The access, try and content buttons choose between
 * opening the course tabs, joining the course, restoring a purchase, opening the purchase screen,
 * asking for login, or showing a rewarded ad before joining.
 */
package pl.milerio.view.course.professional.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.adapter.BaseListAdapter;

import app.base.BaseMvpFragment;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.helpers.AdConfig;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import java.util.List;
import java.util.Locale;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.component.DescriptionView;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.course.professional.CourseAccessCompoundView;
import pl.milerio.view.course.professional.lessons.LessonsActivity;
import pl.milerio.view.purchase.PurchaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class ProfessionalCourseDetailFragment extends BaseMvpFragment<CourseDetailPresenter>
        implements CourseDetailView, BaseListAdapter.OnItemClickListener<LessonModel> {

    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvCourseName)
    TextView tvCourseName;
    @BindView(R.id.tvCourseDescription)
    TextView tvCourseDescription;
    @BindView(R.id.ivNativeLang)
    ImageView ivNativeLang;
    @BindView(R.id.ivLearnLang)
    ImageView ivLearnLang;
    @BindView(R.id.llDescription)
    LinearLayout llDescription;
    @BindView(R.id.tvFlashcardsCount)
    TextView tvFlashcardsCount;
    @BindView(R.id.tvLessonsCount)
    TextView tvLessonsCount;
    @BindView(R.id.tvLevelRange)
    TextView tvLevelRange;
    @BindView(R.id.courseAccessCompoundView)
    CourseAccessCompoundView courseAccessCompoundView;
    @BindView(R.id.groupCourse)
    Group groupCourse;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    @BindView(R.id.btSeeContent)
    AppCompatButton btSeeContent;
    @BindView(R.id.btTry)
    AppCompatButton btTry;
    /**
     * Copied from the "EXTRA_COURSE_ID" argument when the presenter is created.
     */
    private int courseId;
    /**
     * Holds the rewarded ad from the moment it loads until its full-screen content is dismissed.
     */
    private RewardedAd interstitialAd;

    // English, French and any other language get the lighter divider
    public static int getLanguageDividerColor(Context context, String lang) {
        // lang must not be null, because a switch on a null String throws NullPointerException.
        // The six codes listed first map to the darker pro_courses_circle_divider colour.
        switch (lang) {
            case "es":
            case "it":
            case "de":
            case "zh":
            case "ru":
            case "pt":
                return ContextCompat.getColor(context, R.color.pro_courses_circle_divider);
            case "en":
            case "fr":return ContextCompat.getColor(context, R.color.pro_courses_circle_divider_light);
            default:
                return ContextCompat.getColor(context, R.color.pro_courses_circle_divider_light);
        }
    }

    /**
     * Chooses between two ways of trying a restricted course. Once RemoteConfigManager reports the
     * first round finished, the user must watch a rewarded ad, and joining waits for the reward.
     * Before that, the course is joined at once. Both paths call joinCourse with the course's
     * current access flag and false, and log the same "Try" analytics event.
     */
    private void tryCourse(){
        if (RemoteConfigManager.getInstance().isFinishedFirstRound()) {
            showTryAd();
        } else {
            getPresenter().joinCourse(getPresenter().getCourse().isAccess(), false);
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Try",
                    "professional_course_click_try", null
            );
        }
    }

    // Loads a rewarded ad and joins the course once the reward is earned
    private void showTryAd(){
        // Shared by the ad this call loads. Dismissing the ad clears the stored reference. Showing
        // the ad calls hideProgress, so a progress indicator goes away once the ad covers the
        // screen.
        final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                ProfessionalCourseDetailFragment.this.hideProgress();
            }
        };

        // A fresh ad is requested on every call, using the unit id that AdConfig gives for this
        // context, and nothing is reused from earlier tries.
        RewardedAd.load(getContext(),
                AdConfig.getRewardAdId(getContext()),
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The load finishes asynchronously, so the toast is skipped if the
                        // fragment has been detached by then.
                        if (getActivity() != null) {
                            Toast.makeText(getContext(),
                                    R.string.ad_cant_be_displayed,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd Ad) {
                        super.onAdLoaded(Ad);
                        // The same detachment guard: without an activity the ad cannot be shown,
                        // so the loaded ad is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        interstitialAd = Ad;
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        // Closing the ad without earning the reward leaves the user out of the
                        // course, because only onUserEarnedReward joins and logs the event.
                        interstitialAd.show(getActivity(), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                getPresenter().joinCourse(getPresenter().getCourse().isAccess(), false);
                                AnalyticsTracker.trackEventWithValue(
                                        AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE,
                                        AnalyticsTracker.TrackingAction.CLICK,
                                        "Try",
                                        "professional_course_click_try", null
                                );
                            }
                        });
                    }
                });
    }

    /**
     * Both arguments are read back later, the course id by createPresenter and the preview flag by
     * setupViews, so these keys must match those reads.
     */
    public static Fragment newInstance(int courseId, boolean preview) {
        Fragment fragment = new ProfessionalCourseDetailFragment();
        Bundle b = new Bundle();
        b.putInt("EXTRA_COURSE_ID", courseId);
        b.putBoolean("EXTRA_PREVIEW", preview);
        fragment.setArguments(b);
        return fragment;
    }

    private void applyLearnLanguage(CourseModel currentCourse) {
        int textColor = UiHelper.getLanguageTextColor(getContext(), currentCourse.getLearnLang());
        int dividerColor = getLanguageDividerColor(getContext(), currentCourse.getLearnLang());
    }

    /**
     * Rebuilds the description block from scratch, so repeated refreshes don't stack duplicate
     * rows. Each description string becomes one DescriptionView with the text and check colours
     * and the medium font. An empty list leaves the block empty.
     */
    private void showDescriptions(CourseModel courseModel) {
        llDescription.removeAllViews();
        for (String description : courseModel.getDescriptionList()) {
            DescriptionView descriptionView = new DescriptionView(
                    getContext(),
                    description,
                    ContextCompat.getColor(getContext(), R.color.text_color),
                    ContextCompat.getColor(getContext(), R.color.check),
                    R.font.font_euclid_circular_b_medium);
            llDescription.addView(descriptionView);
        }
    }

    /**
     * Fills the header texts, language flags, counts and level range from the course, and makes
     * the course group visible.
     */
    private void bindCourse(CourseModel currentCourse) {
        groupCourse.setVisibility(View.VISIBLE);
        applyLearnLanguage(currentCourse);

        LanguageManager languageManager = MilerioApplication.getInstance().getLanguageManager();

        tvCourseName.setText(currentCourse.getName());
        tvCourseDescription.setText(currentCourse.getDescriptionText());

        ImageSizesModel learnImageModel = languageManager.findLanguageByCode(currentCourse.getLearnLang());
        ImageSizesModel nativeImageModel = languageManager.findLanguageByCode(currentCourse.getNativeLang());

        // A language code that LanguageManager doesn't know hides that flag instead of leaving an
        // empty image.
        if (learnImageModel != null) {
            Picasso.get().load(learnImageModel.getCircleImage64()).fit().into(ivLearnLang);
        } else {
            ivLearnLang.setVisibility(View.GONE);
        }

        if (nativeImageModel != null) {
            Picasso.get().load(nativeImageModel.getCircleImage64()).fit().into(ivNativeLang);
        } else {
            ivNativeLang.setVisibility(View.GONE);
        }

        // Formats the flashcard count with grouping separators and bolds its leading characters.
        // Example in an English locale: 1234 gives bolded "1,234", length 5. If the plural text is
        // "%d flashcards", it becomes "%,d flashcards" and then "1,234 flashcards", and the bold
        // span covers characters 0 to 5. The span always starts at 0, so it lands on the number
        // only when the plural text begins with it.
        int flashcardsCount = currentCourse.getFlashcardsCount();
        String flashcardsFormat = "%,d";
        String bolded = String.format(Locale.getDefault(), flashcardsFormat, flashcardsCount);
        String flashcardsString = MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.flashcards_count, flashcardsCount);
        // Swapping %d for %,d makes the plural text group digits the same way bolded does, so the
        // span length matches the number shown.
        flashcardsString = flashcardsString.replace("%d", "%,d");
        flashcardsString = String.format(Locale.getDefault(), flashcardsString, flashcardsCount);

        SpannableString flashcardsSpannable = new SpannableString(flashcardsString);
        flashcardsSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, bolded.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvFlashcardsCount.setText(flashcardsSpannable);

        String lessonCountQuantity = MilerioApplication.getInstance()
                .getResources()
                .getQuantityString(R.plurals.lessons_count, currentCourse.getLessonsCount(), currentCourse.getLessonsCount());
        SpannableString lessonsCountSpannable = new SpannableString(lessonCountQuantity);
        // Here the bold span is found by searching for the plain count, so the number may sit
        // anywhere in the text. For 12 lessons, if the text reads "12 lessons", start is 0 and end
        // is 2. If the digits aren't found, startOfSpan is -1 and no bold is applied.
        int startOfSpan = lessonsCountSpannable.toString().indexOf(String.valueOf(currentCourse.getLessonsCount()));
        int endOfSpan = startOfSpan + String.valueOf(currentCourse.getLessonsCount()).length();
        if (startOfSpan != -1)
            lessonsCountSpannable.setSpan(new StyleSpan(Typeface.BOLD), startOfSpan, endOfSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvLessonsCount.setText(lessonsCountSpannable);

        tvLevelRange.setText(currentCourse.getLevelRangeText());
    }

    /**
     * Rebinds everything that depends on course, folder and premium state: descriptions, cover,
     * button visibility and text, and the access panel. It reads all of it from the presenter, so
     * the presenter's course must already be set. The whole body is skipped when the fragment has
     * no activity.
     */
    @Override
    public void refreshFolderList() {
        if (getActivity() != null) {
            CourseModel currentCourse = getPresenter().getCourse();
            FolderModel currentFolder = getPresenter().getFolder();
            PremiumsModel defaultPremium = getPresenter().getPremiums();
            if (currentCourse.getDesc() != null) {
                showDescriptions(currentCourse);
            }
            Picasso.get().load(currentCourse.getImage())
                    .into(ivCover);
            btSeeContent.setVisibility(View.VISIBLE);
            UserSettings us = MilerioApplication.getInstance().getUserSettings();

            // btTry is hidden when the course isn't restricted, when the user's premiums include a
            // subscription, or when the course is forever. It shows only for a restricted course
            // that the user has neither way into.
            btTry.setVisibility(!currentCourse.isRestricted()
                    || us.getPremiums().hasSubscription()
                    || getPresenter().getCourse().isForever() ?
                    View.GONE : View.VISIBLE);

            // A course already in a folder gets the open-course label, and any other course gets
            // the try-flashcards label.
            if (getPresenter().getCourse().isInFolder()){
                btTry.setText(R.string.professional_course_list_open_course);
            }else {
                btTry.setText(R.string.megapack_detail_try_flashcards );
            }

            courseAccessCompoundView.updateAccessState(currentCourse, currentFolder, defaultPremium);
        }
    }

    /**
     * Stores the loaded data on the presenter before refreshing, because refreshFolderList and the
     * click handlers read it from there, not from these parameters. bindCourse still runs when
     * there is no presenter, since it uses only currentCourse.
     */
    @Override
    public void showCourse(CourseModel currentCourse, FolderModel currentFolder, PremiumsModel defaultPremium, List<PriceModel> prices) {
        if (getPresenter() != null) {
            getPresenter().setCourse(currentCourse);
            getPresenter().setFolder(currentFolder);
            getPresenter().setPremiums(defaultPremium);
            getPresenter().setPrices(prices);
            refreshFolderList();
        }
        bindCourse(currentCourse);
    }

    /**
     * Shows a short toast with the loading error message built from ex.
     */
    @Override
    public void showError(Exception ex) {
        ToastUtils.showToast(getActivity(),
                ErrorMessages.getLoadingErrorMessage(ex, getContext()),
                Toast.LENGTH_SHORT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_professional_course_detail;
    }

    /**
     * Refreshes only when the presenter already holds both course and folder, since
     * refreshFolderList dereferences the course. In preview mode the access panel is reset.
     * getArguments() must be non-null, which holds for fragments built by newInstance.
     */
    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(clBase, toolbar);
        setHasOptionsMenu(true);
        if (getPresenter().getCourse() != null && getPresenter().getFolder() != null) {
            refreshFolderList();
        }
        if (getArguments().getBoolean("EXTRA_PREVIEW")) {
            courseAccessCompoundView.reset();
        }
    }

    /**
     * Decides what the access button does. A logged-out user is sent to login. A user with a
     * subscription or a forever course, whose course sits in a folder that isn't hidden, goes
     * straight to the course tabs. For a restricted course, a premium with courses left to select
     * restores a purchase; otherwise a subscription or forever course unhides the folder, opens
     * the tabs, or goes through tryCourse when it isn't in a folder yet; anyone else gets the
     * purchase screen. An unrestricted course opens its tabs if it is in a folder, and is joined
     * if not.
     */
    @OnClick
    public void btGetAccessOnClick() {
        UserSettings us = MilerioApplication.getInstance().getUserSettings();
        if (us.isLoggedIn()) {
            if ((us.getPremiums().hasSubscription() || getPresenter().getCourse().isForever()) && getPresenter().getCourse().isInFolder()
                    && !getPresenter().getFolder().isHidden()) {
                startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
                return;
            }
            if (getPresenter().getCourse().isRestricted()) {
                if (us.getPremium() != null && us.getPremium().getCoursesToSelect() > 0) {
                    getPresenter().restorePurchase();
                } else if (us.getPremiums().hasSubscription() || getPresenter().getCourse().isForever()) {
                    if (getPresenter().getCourse().isInFolder()) {
                        if (getPresenter().getFolder().isHidden()) {
                            getPresenter().editFolder(getPresenter().getFolder());
                        } else {
                            startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
                        }
                    } else {
                        tryCourse();
                    }
                } else {
                    openPurchase(getPresenter().getPremiums(), getPresenter().getPrices());
                }
            } else {
                if (getPresenter().getCourse().isInFolder()) {
                    startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
                } else {
                    // In this branch the course is not in a folder, so the second argument is
                    // always true, unlike the false that tryCourse passes.
                    getPresenter().joinCourse(getPresenter().getCourse().isAccess(), !getPresenter().getCourse().isInFolder());
                }
            }
        } else {
            requestLogin();
        }
    }

    @OnClick
    public void btSeeContent() {
        // Opens the lesson list for the presenter's current course, with no access check here.
        startActivity(new LessonsActivity.LessonsIntentBuilder(getActivity(), getPresenter().getCourse()));
    }

    /**
     * Mirrors part of the access logic. A hidden folder is edited through the presenter, a visible
     * folder opens the course tabs, and a course with no folder goes through tryCourse, which may
     * require a rewarded ad.
     */
    @OnClick
    public void btTryOnClick() {
        if (getPresenter().getCourse().isInFolder()) {
            if (getPresenter().getFolder().isHidden()) {
                getPresenter().editFolder(getPresenter().getFolder());
            } else {
                startActivity(new CourseTabActivity.IntentBuilder(getContext(), getPresenter().getFolder()));
            }
        } else {
            tryCourse();
        }
    }

    @Override
    public void onCoursePurchased() {
        ToastUtils.showToastRes(getActivity(), R.string.signed_up_for_free_course, Toast.LENGTH_SHORT);
    }

    @Override
    public void showJoinPrompt() {
        ToastUtils.showToast(getActivity(), getString(R.string.professional_course_startes_trial_msg), Toast.LENGTH_SHORT);
    }

    /**
     * Reads the course id from the arguments set by newInstance, and binds the new presenter to
     * that id.
     */
    @Override
    protected CourseDetailPresenter createPresenter() {
        courseId = getArguments().getInt("EXTRA_COURSE_ID");
        return new CourseDetailPresenter(this, courseId);
    }

    /**
     * Builds two Product entries for the purchase screen. The course entry uses its id in both id
     * slots. The premium entry has a null first id, the type "premium" and the given price list.
     * hasSubscription is read from the presenter's premiums, not from the defaultPremium
     * parameter.
     */
    public void openPurchase(PremiumsModel defaultPremium, List<PriceModel> pricesList) {
        boolean hasSubscription = getPresenter().getPremiums().hasSubscription();
        Product courseModel = new Product(getPresenter().getCourse().getId(), getPresenter().getCourse().getId(), getPresenter().getCourse().getName(), getPresenter().getCourse().getType(), getPresenter().getCourse().getJnId(), getPresenter().getCourse().getPrices());
        Product premiumsModel = new Product(null, defaultPremium.getId(), defaultPremium.getName(), "premium", defaultPremium.getJnId(), pricesList);
        startActivity(new PurchaseActivity.PurchaseIntent(courseModel, premiumsModel, getPresenter().getCourse().getValidTo(), hasSubscription, AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE, getActivity()));
    }

    /**
     * Adds no items, although setupViews enables the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onItemClicked(LessonModel item, View view, int position) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment object and its fields across activity
        // recreation on configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a ProfessionalCourseDetailActivity, or these casts throw
        // ClassCastException. The toolbar becomes that activity's action bar, with an up arrow.
        super.onViewCreated(view, savedInstanceState);
        ((ProfessionalCourseDetailActivity) getActivity()).setSupportActionBar(toolbar);
        ((ProfessionalCourseDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
