/*
 * Renders the premium offer and routes the user to buy, extend or manage premium. PremiumPresenter
 * drives the view through PremiumView callbacks: showMessage shows the loading panel, showPrices
 * or showError replace it, hideLoading reveals the content, and setPromoPricing restyles
 * everything for a promotion. showPrices stores the offer, the price list and the user's current
 * premium in fields that btGetAccessOnClick and startPurchase read. The fragment registers on the
 * default EventBus when its view is created and unregisters in onDestroy; a BuyPremiumEvent closes
 * the host activity.
 */
package pl.milerio.view.premium;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.helpers.ErrorMessages;
import app.helpers.PriceUtils;
import app.helpers.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.events.BuyPremiumEvent;
import app.events.CoursesCountEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.CountDownView;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.MainTab;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.component.DescriptionView;
import pl.milerio.view.component.IconOverSpan;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActionListener;
import pl.milerio.view.main.PageSelectionListener;
import pl.milerio.view.purchase.PurchaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.base.BaseMvpFragment;

public class PremiumFragment extends BaseMvpFragment<PremiumPresenter> implements PremiumView, MainActionListener {

    @BindView(R.id.groupCountDown)
    Group groupCountDown;

    @BindView(R.id.countDownView)
    CountDownView countDownView;

    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    @BindView(R.id.tvBadge)
    TextView tvBadge;

    @BindView(R.id.tvLoading)
    TextView tvLoading;

    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * This view is absent from some layout variants, so it can be null after binding.
     */
    @BindView(R.id.ivConfetti)
    @Nullable
    ImageView ivConfetti;

    @BindView(R.id.ivCrown)
    ImageView ivCrown;

    @BindView(R.id.ivParrot)
    ImageView ivParrot;

    @BindView(R.id.btClose)
    Button btClose;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The toolbar, app bar, collapsing toolbar and header thumbnail exist only in layouts with a
     * collapsing app bar, and each may be null.
     */
    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;

    @BindView(R.id.appBarLayout)
    @Nullable
    AppBarLayout appBarLayout;

    @BindView(R.id.collapsingToolbar)
    @Nullable
    CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.ivThumb)
    @Nullable
    ImageView ivThumb;

    @BindView(R.id.btnPremiumSecondary)
    AppCompatButton btnPremiumSecondary;

    @BindView(R.id.tvPremiumAccount)
    TextView tvPremiumAccount;

    @BindView(R.id.llDescription)
    LinearLayout llDescription;

    @BindViews({R.id.btnPremiumSecondary})
    List<View> secondaryPremiumViewsGroup;

    @BindView(R.id.clLoading)
    ConstraintLayout clLoading;

    @BindView(R.id.clError)
    ConstraintLayout clError;

    @BindView(R.id.clPremium)
    ConstraintLayout clPremium;

    @BindView(R.id.spaceBottom)
    Space spaceBottom;

    /**
     * premiumModel is the user's current premium from the user settings, while premiumsModel and
     * priceModels are the offer received from the presenter; all three are set in showPrices.
     */
    private PremiumModel premiumModel;
    private PremiumsModel premiumsModel;
    private List<PriceModel> priceModels;
    private boolean standalone;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * The collapsed title appears once the bar has scrolled at least a third of its height. For a
     * 300 px bar the threshold is 100 (integer division), so offset -100 shows the title and -99
     * clears it. AppBarLayout reports zero or negative offsets while collapsing, hence Math.abs.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int barHeight = appBarLayout.getHeight();
        if (Math.abs(offset) >= barHeight / 3) {
            collapsingToolbar.setTitle(getString(R.string.nav_premium));
        } else {
            collapsingToolbar.setTitle("");
        }
    }

    /**
     * removeToolbar is saved under KEY_STANDALONE and read back only in createPresenter.
     */
    public static PremiumFragment newInstance(boolean removeToolbar) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_STANDALONE", removeToolbar);
        PremiumFragment fragment = new PremiumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for lifetime offers: removes the secondary button and the confetti, so no extend or
     * discount action is shown.
     */
    private void hidePromoDecorations() {
        btnPremiumSecondary.setVisibility(View.GONE);
        if (ivConfetti != null) {
            ivConfetti.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a string resource with inline <strike> and <b> markers into a spanned subtitle. The
     * markers are located and stripped, and then replaced by spans: the bold range gets an
     * IconOverSpan that draws the accent underline icon, and in promo mode the struck range gets a
     * StrikethroughSpan. The resource must contain the bold pair, and the strike pair in promo
     * mode, because indexOf returns -1 for a missing marker.
     */
    private void applySubtitle(boolean promo) {
        String raw = getString(promo ? R.string.premium_subtitle_promo : R.string.premium_subtitle);

        int start1 = raw.indexOf("<strike>");
        int end1 = raw.indexOf("</strike>");

        raw = raw.replace("<strike>", "");
        raw = raw.replace("</strike>", "");

        int start2 = raw.indexOf("<b>");
        int end2 = raw.indexOf("</b>");

        raw = raw.replace("<b>", "");
        raw = raw.replace("</b>", "");

        Spannable spannable = new SpannableString(raw);

        // Span bounds are shifted by the length of the removed tags
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_underline_premium);
        int color = ContextCompat.getColor(getContext(), R.color.premium_text_accent);
        int size = (int) UiHelper.dpToPx(24, getContext());
        // The bold bounds are measured after the strike markers are gone. For "a<b>xy</b>", start
        // is 1 and end is 6; after stripping, "axy" gets the span 1..3, which covers "xy".
        spannable.setSpan(new IconOverSpan(d, color, size), start2, end2 - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (promo) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // Only the 8-character opening marker precedes the closing one. For
            // "<strike>ab</strike>c", start is 0 and end is 10; the stripped text "abc" gets the
            // span 0..2, which covers "ab".
            spannable.setSpan(strikethroughSpan, start1, end1 - 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvSubtitle.setText(spannable);
    }

    @Override
    public void onActionDone() {
        // Only layouts with a toolbar take part. The toolbar becomes the host's action bar, which
        // requires the host to be MainActivity; its title is emptied and the options menu rebuilt.
        if (toolbar != null) {
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle("");
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public boolean isPromoActive() {
        // A promotion is active only when the host intent carries the int extra "promo" equal to
        // 1. A missing extra reads as 0, and a detached fragment counts as no promotion.
        return getActivity() != null && getActivity().getIntent().getIntExtra("promo", 0) == 1;
    }

    @Override
    public void showError(Exception error) {
        // Returns early if the activity is gone or destroyed, so an error reported after the
        // screen closed leaves the views untouched.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        // After showError, showMessage or hideLoading, exactly one of the content, loading and
        // error panels is visible.
        scrollView.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        clError.setVisibility(View.VISIBLE);

        tvError.setText(ErrorMessages.getLoadingErrorMessage(error, MilerioApplication.getInstance()));
    }

    @Override
    public void setPromoPricing(boolean promo) {
        // Only the promo styling is applied here; in non-promo mode the look stays as laid out.
        if (promo) {
            clPremium.setBackgroundResource(R.drawable.background_premium_promo_gradient);
            ivConfetti.setImageResource(R.drawable.ic_confetti_premium_promo);
            ivParrot.setImageResource(R.drawable.ic_parrot_premium_promo);
            groupCountDown.setVisibility(View.VISIBLE);

            tvSubtitle.setText(R.string.premium_subtitle_promo);

            long promoDate = RemoteConfigManager.getInstance().getPromoDate().getTime();
            long currDate = new Date().getTime();
            // The countdown runs in milliseconds from now to the remote-config promo date. A
            // promotion ending in two hours gives 7,200,000.
            countDownView.setDuration(promoDate - currDate);

            tvPremiumAccount.setShadowLayer(4, 0, 4, ContextCompat.getColor(getContext(), R.color.premium_text_shadow));
            ivCrown.setVisibility(View.VISIBLE);

            btnPremiumSecondary.setText(R.string.premium_get_discount);

            UiHelper.boldAfterSpace(getContext(), tvBadge, getText(R.string.premium_special_offer_badge).toString());
        }
        // Runs in both modes and overwrites the plain promo subtitle set above with the spanned
        // version.
        applySubtitle(promo);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        boolean hasToolbar = true, lightNavigation = true;
        UiHelper.setStatusBarTransparent(getActivity(), hasToolbar, lightNavigation);
        // Draws the layout under the status bar with dark status-bar icons, and keeps the layout
        // stable when the system bars change.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        getPresenter().connectBillingClient(getContext());
        if (collapsingToolbar != null) {
            collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
            collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
            // Only in collapsing-toolbar layouts: the collapsed title is white, the expanded title
            // is hidden, and the header image gets an overlay tint.
            ivThumb.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));
            if (appBarLayout != null) {
                this.appBarLayout.setVisibility(View.GONE);
                appBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
            }
        }

        // Grows the bottom spacer to at least the bottom system inset, so the content clears the
        // navigation bar. A 48 px inset gives a 48 px minimum height; a zero inset leaves the
        // spacer unchanged. The insets are returned unconsumed so other views still receive them.
        spaceBottom.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (insets.getSystemWindowInsetBottom() > 0) {
                    v.setMinimumHeight(insets.getSystemWindowInsetBottom());
                }
                return insets;
            }
        });

        view.requestLayout();
    }

    @Override
    public void hideLoading() {
        // Failures while switching panels are printed and recorded with AnalyticsTracker instead
        // of propagating.
        try {
            clError.setVisibility(View.GONE);
            clLoading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.recordException(e);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_premium;
    }

    @OnClick
    public void btCloseClick() {
        getActivity().finish();
    }

    @OnClick
    public void btGetAccessOnClick() {
        // Users with an existing subscription go to the Play Store subscriptions page. Logged-in
        // users without one start a purchase, and everyone else goes to navigateToEntry.
        if (premiumsModel != null && premiumsModel.hasSubscription()) {
            Intent subscriptionActivityIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(subscriptionActivityIntent);
        } else if (MilerioApplication.getInstance().getUserSettings().isLoggedIn()) {
            startPurchase();
        } else {
            navigateToEntry();
        }
    }

    @OnClick
    public void btnTryAgainClick() {
        getPresenter().reset();
    }

    @Override
    public void showMessage(int msgId) {
        tvLoading.setText(msgId);
        scrollView.setVisibility(View.GONE);
        clError.setVisibility(View.GONE);
        clLoading.setVisibility(View.VISIBLE);

    }

    @Override
    public void showPrices(List<PriceModel> priceModels, PremiumsModel premiumsModel, Double basePrice, String currencyId) {
        // Stops when the fragment has no activity, context or view, because every step below needs
        // them.
        if (getActivity() == null || getContext() == null || getView() == null) {
            return;
        }
        btClose.setVisibility(View.VISIBLE);
        boolean[] updateButtons = {false};
        this.premiumsModel = premiumsModel;
        this.priceModels = priceModels;

        // The description rows are rebuilt on each call; clearing first keeps repeated calls from
        // duplicating rows. A null list leaves the existing rows in place.
        if (premiumsModel.getDescList() != null) {
            llDescription.removeAllViews();
            for (String desc : premiumsModel.getDescList()) {
                llDescription.addView(new DescriptionView(getContext(), desc, -1, -1, R.font.font_euclid_circular_b_semi_bold));
            }
        }
        this.premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
        // Lifetime offers stop here after the promo decorations are hidden, so none of the button
        // logic below runs for them.
        if (premiumsModel.isForever()) {
            hidePromoDecorations();
            return;
        }
        // A valid current premium with an end date shows confetti and an extend-access label. A
        // subscription below can still replace that label with manage-subscription.
        if (premiumModel != null && premiumModel.isValid() && premiumModel.getValidTo() != null) {
            if (ivConfetti != null) {
                ivConfetti.setVisibility(View.VISIBLE);
            }
            btnPremiumSecondary.setText(R.string.premium_extend_access);
        } else {
            if (basePrice != null) {
                double promoPrice = Math.ceil(2 * basePrice / 12);
                double fullPrice = Math.ceil(basePrice / 12);
                String pricePromo = PriceUtils.formatPrice(promoPrice, currencyId);
                String priceFull = PriceUtils.formatPrice(fullPrice, currencyId);
                String textPrice = getString(R.string.professional_course_detail_new_price_label_v2, pricePromo, priceFull);
                SpannableString spannableString = new SpannableString(textPrice);
                int matchStart = textPrice.indexOf(pricePromo);
                int matchEnd = matchStart + pricePromo.length();
                if (matchStart > 0) {
                    spannableString.setSpan(new StrikethroughSpan(), matchStart, matchEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Subscribers see a manage-subscription button. Otherwise, for a school premium the button
        // and confetti become INVISIBLE, which keeps their space, and for everyone else they stay
        // visible.
        if (premiumsModel.hasSubscription()) {
            btnPremiumSecondary.setText(R.string.subscription_manage);
            btnPremiumSecondary.setVisibility(View.VISIBLE);
            if (ivConfetti != null) {
                ivConfetti.setVisibility(View.VISIBLE);
            }
            updateButtons[0] = true;
        } else {
            btnPremiumSecondary.setVisibility(premiumModel != null && premiumModel.isSchool() ? View.INVISIBLE : View.VISIBLE);
            if (ivConfetti != null) {
                ivConfetti.setVisibility(premiumModel != null && premiumModel.isSchool() ? View.INVISIBLE : View.VISIBLE);
            }
            updateButtons[0] = (premiumModel == null || !premiumModel.isSchool()) && !premiumsModel.isForever();
        }
        updateButtons(updateButtons);
    }

    @Override
    protected PremiumPresenter createPresenter() {
        // The flag comes from the arguments set in newInstance, so the fragment must be created
        // through newInstance.
        standalone = getArguments().getBoolean("KEY_STANDALONE");
        return new PremiumPresenter(this, standalone, getContext());
    }

    public void startPurchase() {
        // Does nothing until showPrices has stored an offer. The current end date is passed only
        // while the user's premium is valid, and null otherwise. The click is tracked after the
        // purchase screen is started.
        if (premiumsModel != null) {
            Product product = new Product(null, premiumsModel.getId(), premiumsModel.getName(),
                    "premium", premiumsModel.getJnId(), priceModels);
            PurchaseActivity.PurchaseIntent intent = new PurchaseActivity.PurchaseIntent(product,
                    premiumModel != null && premiumModel.isValid() ? premiumModel.getValidTo() : null,
                    false, AnalyticsTracker.TrackingCategory.PREMIUM, getActivity());
            startActivity(intent);
            AnalyticsTracker.TrackingCategory category = AnalyticsTracker.TrackingCategory.PREMIUM;
            AnalyticsTracker.trackEventWithValue(category, AnalyticsTracker.TrackingAction.CLICK,
                    "Buy", "premium_click_buy", null);
        }
    }

    /**
     * Closes the host activity when a purchase event arrives; delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremiumEvent(BuyPremiumEvent event) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, and only unregisters if this fragment is
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesCountEvent event) {
        // Forwards the course count to showCourses on the main thread.
        showCourses(event.getCount());
    }

    private void updateButtons(boolean[] updateButtons) {
    }

    @Override
    public void showCourses(int count) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when an object registers twice, and the view can be recreated while the
        // fragment lives on, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tells a host that tracks tab selection that the professional-flashcards tab is selected;
        // other hosts are skipped.
        if (getActivity() instanceof PageSelectionListener) {
            ((PageSelectionListener) getActivity()).onPageSelected(MainTab.PROFESSIONAL_FLASHCARDS.getMenuItemId());
        }
    }

    @Override
    public void refreshUi() {

    }
}
