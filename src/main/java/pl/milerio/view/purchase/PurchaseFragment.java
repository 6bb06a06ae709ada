/*
 * Builds a checkout screen that lists Google Play subscriptions and a one-time lifetime price,
 * then starts payment through Google Play billing or through a PayPal or PayU web page. The
 * presenter is built from the fragment arguments in createPresenter, and setupViews asks it to
 * start billing. The presenter then calls back into showPrices, showSkuDetails, setPaymentOptions,
 * finishPurchase and the error methods. The item click listener, selectItem and clearSelection
 * keep one of selectedSku or selectedPrice current. onPurchaseClick reads that selection and the
 * checked payment radio button to pick a payment path. Web payments return through
 * onActivityResult, keyed by request codes 10002 for PayU and 10003 for PayPal.
 */
package pl.milerio.view.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import app.api.PaymentApi;
import app.async.ResponseCallback;
import app.base.BaseActivity;
import app.base.BaseMvpFragment;
import app.helpers.AppEnvironment;
import app.helpers.PromotionHelper;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import app.network.ApiCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PaymentModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.Product;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.GuaranteeDialogFragment;
import pl.milerio.dialogs.ProgressDialogFactory;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.megapacks.detail.PriceItemView;
import pl.milerio.view.premium.BuyPremiumSuccessfulActivity;
import pl.milerio.view.webview.CustomWebViewActivity;
import pl.milerio.view.webview.CustomWebViewFragment;

import app.helpers.DpUtils;

import org.parceler.Parcels;

public class PurchaseFragment extends BaseMvpFragment<PurchasePresenter> implements ConfirmDialog.ConfirmListener, PurchaseView {
    public static final String TAG = PurchaseFragment.class.getSimpleName();
    /**
     * Every PriceItemView added to llPrices. clearSelection walks this list to uncheck items, and
     * showPrices searches it for a default selection.
     */
    private final List<PriceItemView> priceItemViews = new ArrayList<>();
    /**
     * Every SubscriptionItemView added to llPrices, kept so clearSelection can uncheck them.
     */
    private final List<SubscriptionItemView> subscriptionItemViews = new ArrayList<>();
    @BindView(R.id.rbGooglePlay)
    RadioButton rbGooglePlay;
    @BindView(R.id.rbPayU)
    RadioButton rbPayU;
    @BindView(R.id.rbPaypal)
    RadioButton rbPaypal;
    @BindView(R.id.llPaymentTypes)
    LinearLayout llPaymentTypes;
    @BindView(R.id.rgPurchaseType)
    RadioGroup rgPurchaseType;
    @BindView(R.id.llPurchase)
    LinearLayout llPurchase;
    @BindView(R.id.llPrices)
    LinearLayout llPrices;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPriceInfo)
    TextView tvPriceInfo;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    /**
     * Subscription chosen by the user or preselected as the yearly plan. When it is non-null,
     * onPurchaseClick with Google Play takes the subscription path.
     */
    private SkuDetails selectedSku;
    /**
     * Set only through setProductKind and never stored in the arguments. Every use either compares
     * it with a constant or checks it for null first.
     */
    private AnalyticsTracker.TrackingCategory productKind;
    private Product product;
    private PriceModel selectedPrice;
    private ProgressDialog progressDialog;
    /**
     * Expiry of the current access, rebuilt in setupViews from the KEY_VALID_TO argument. It stays
     * null when that argument is 0, and a non-null value switches the title to the extend wording.
     */
    private Date validTo;
    /**
     * Clears every checked item before checking the tapped one, so at most one row appears checked
     * at a time.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearSelection();
            selectItem(v);
        }
    };

    /**
     * Adds the lifetime header and, from the prices sorted ascending, only the first one with a
     * forever period, which is the cheapest. For example, forever prices 9900 and 14900 give a
     * single row for 9900. The sort reorders the caller's list in place.
     */
    private void addLifetimeSection(List<PriceModel> prices) {
        View forever = LinearLayout.inflate(getContext(), R.layout.view_purchase_section_header, null);
        TextView tvHeaderName = forever.findViewById(R.id.tvHeaderName);
        tvHeaderName.setText(R.string.purchase_premium_lifetime_label);


        // The "course only" subtitle appears only when the product has an id.
        if (this.product != null && this.product.getId() != null) {
            TextView tvHeaderSub = forever.findViewById(R.id.tvHeaderSubname);
            tvHeaderSub.setText(R.string.purchase_buy_course_only_label);
        }
        llPrices.addView(forever);

        if (prices != null) {
            Collections.sort(prices, (lhs, rhs) -> comparePrices(lhs, rhs));
            for (PriceModel price : prices) {
                if (price.isForeverPeriod()) {
                    PriceItemView itemView = new PriceItemView(getContext(), price, validTo);
                    itemView.setOnClickListener(itemClickListener);
                    itemView.setChecked(false);
                    priceItemViews.add(itemView);
                    llPrices.addView(itemView);
                    break;
                }
            }
        }

    }

    /**
     * Adds the subscription header, one row per SKU and a 10 dp spacer, and returns whether a
     * lifetime price should still be preselected. In preview mode it adds nothing and returns
     * showDefaultPrice unchanged. When changeDefaultPrice is false, the header is drawn at 40%
     * opacity and the rows get no click listener, so they cannot be chosen.
     */
    private boolean addSubscriptionSection(List<SkuDetails> skus, boolean changeDefaultPrice, boolean isPreview, boolean showDefaultPrice) {
        if (!isPreview) {
            View header = LinearLayout.inflate(getContext(), R.layout.view_purchase_section_header, null);
            TextView tvHeaderName = header.findViewById(R.id.tvHeaderName);
            tvHeaderName.setText(R.string.purchase_subscriptions_label);
            if (changeDefaultPrice) {
                header.setAlpha(1);
            } else {
                header.setAlpha(0.4f);
            }

            // The header appears only when there are SKUs, but the spacer below is added either
            // way.
            if (skus != null && !skus.isEmpty()) {
                llPrices.addView(header);
                SubscriptionItemView itemView;
                for (SkuDetails sku : skus) {
                    // "P1Y" is the ISO 8601 one-year period that Google Play reports. Only yearly
                    // SKUs show the discount, and only while a promotion is active.
                    boolean isDiscountActive = sku.getSubscriptionPeriod().equals("P1Y") && PromotionHelper.isAnyOfferActive();
                    itemView = new SubscriptionItemView(getContext(), sku, changeDefaultPrice, isDiscountActive);
                    // A yearly SKU is preselected when selection is allowed. The returned false
                    // then stops showPrices from also selecting a lifetime price.
                    if (sku.getSubscriptionPeriod().equals("P1Y")) {
                        if (changeDefaultPrice) {
                            selectItem(itemView);
                            showDefaultPrice = false;
                        }
                    } else {
                        if (sku.getSubscriptionPeriod().equals("P1M")) {
                        }
                    }
                    if (changeDefaultPrice) {
                        itemView.setOnClickListener(itemClickListener);
                    }
                    subscriptionItemViews.add(itemView);
                    llPrices.addView(itemView);
                }

            }
            //separator
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(1, DpUtils.toPx(10)));
            llPrices.addView(view);
        }
        return showDefaultPrice;
    }


    /**
     * Checks the row and records its model in selectedSku or selectedPrice, depending on the row
     * type. Views of any other type are ignored.
     */
    private void selectItem(View item) {
        if (item instanceof SubscriptionItemView) {
            SubscriptionItemView si = (SubscriptionItemView) item;
            si.setChecked(true);
            selectedSku = si.getSkuDetails();
        } else if (item instanceof PriceItemView) {
            PriceItemView pi = (PriceItemView) item;
            pi.setChecked(true);
            selectedPrice = pi.getPriceModel();
        }
    }

    /**
     * Unchecks every row and drops the subscription choice. selectedPrice keeps its value, so a
     * later subscription tap relies on selectedSku being non-null to win in onPurchaseClick.
     */
    private void clearSelection() {
        selectedSku = null;
        if (this.priceItemViews != null)
            for (PriceItemView pw : priceItemViews) {
                pw.setChecked(false);
            }
        if (this.subscriptionItemViews != null)
            for (SubscriptionItemView si : subscriptionItemViews) {
                si.setChecked(false);
            }
    }


    /**
     * Hands the main product to the presenter's billing setup. Prices arrive later through
     * showPrices.
     */
    private void loadProducts() {
        getPresenter().startBilling(getContext(), product);
    }


    /**
     * Orders price models ascending by their price value, so addLifetimeSection meets the cheapest
     * forever price first.
     */
    private static int comparePrices(PriceModel x, PriceModel y) {
        return (x.getPrice().compareTo(y.getPrice()));
    }

    /**
     * The arguments carry both products, the preview flag and validTo in milliseconds, with null
     * stored as 0. productKind is set directly on the instance instead.
     */
    public static PurchaseFragment newInstance(Product mainProduct, Product subscriptionsProduct, Date validTo, boolean isPreview, AnalyticsTracker.TrackingCategory productKind) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_PRODUCT", Parcels.wrap(mainProduct));
        args.putParcelable("KEY_SUBS_PRODUCT", Parcels.wrap(subscriptionsProduct));
        args.putLong("KEY_VALID_TO", validTo == null ? 0 : validTo.getTime());
        args.putBoolean("KEY_PREVIEW", isPreview);
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);
        fragment.setProductKind(productKind);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_purchase;
    }

    @Override
    protected boolean shouldRetainPresenter() {
        return false;
    }

    @Override
    public void showPrices(List<SkuDetails> skuDetails, List<PriceModel> prices, boolean changeDefaultPrice) {
        boolean isPreview = getArguments().getBoolean("KEY_PREVIEW");
        boolean showDefaultPrice = true;
        // Clearing the views and list first prevents duplicate rows when the presenter calls this
        // more than once.
        priceItemViews.clear();
        llPrices.removeAllViews();

        showDefaultPrice = addSubscriptionSection(skuDetails, changeDefaultPrice, isPreview, showDefaultPrice);

        addLifetimeSection(prices);

        // If no yearly SKU was preselected, the first enabled lifetime row becomes the selection.
        if (showDefaultPrice && priceItemViews.size() > 0) {
            for (PriceItemView priceItemView : priceItemViews) {
                if (priceItemView.isEnabled()) {
                    selectItem(priceItemView);
                    break;
                }
            }
        }

        llPurchase.setVisibility(View.VISIBLE);
        // Without SKUs Google Play cannot be used, so the radio choice moves to PayU when the
        // environment allows it, otherwise to PayPal.
        if (skuDetails == null || skuDetails.isEmpty()) {
            rbGooglePlay.setVisibility(View.GONE);
            if (AppEnvironment.isPayUAvailable()) {
                rbPayU.setChecked(true);
            } else {
                rbPaypal.setChecked(true);
            }
        }

        // Discounts are truncated to whole numbers before comparison, so 33.7 counts as 33.
        // Headers and spacers count as 0, so with no discounted rows the text shows 0.
        int maxDiscount = 0;
        for (int i = 0; i < llPrices.getChildCount(); i++) {
            double discount;
            int discountInt;
            if (llPrices.getChildAt(i) instanceof PriceItemView) {
                discount = ((PriceItemView) llPrices.getChildAt(i)).getDiscount();
                discountInt = (int) discount;
            } else if (llPrices.getChildAt(i) instanceof SubscriptionItemView) {
                discount = ((SubscriptionItemView) llPrices.getChildAt(i)).getDiscount();
                discountInt = (int) discount;
            } else {
                discountInt = 0;
            }
            if (discountInt > maxDiscount) {
                maxDiscount = discountInt;
            }
        }

        tvDiscount.setText(getString(R.string.purchase_up_to_discount, maxDiscount));
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showError() {
        // Dismisses the wait dialog before the toast so the message is not left behind a spinner.
        hideProgress();
        ToastUtils.showToast(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
    }

    @Override
    public void hideProgress() {
        // The null check covers calls that arrive before setupViews has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Payment mode 1 from remote config hides the whole payment type chooser.
        if (RemoteConfigManager.getInstance().getPaymentMode() == 1) {
            llPaymentTypes.setVisibility(View.GONE);

        }
        if (progressDialog == null) {
            progressDialog = ProgressDialogFactory.createDialogFromRes(R.string.please_wait, false, getContext());
        }
        if (productKind == AnalyticsTracker.TrackingCategory.PREMIUM) {
            toolbar.setTitle(R.string.no_premium_dialog_buy);
        } else
            toolbar.setTitle(R.string.purchase_course_title);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.tintNavigationIcon(toolbar, ContextCompat.getColor(getContext(), R.color.white));
        // getInt returns 0 when KEY_OFFER_TYPE was never put. Only an offer type of 1 hides the
        // purchase type group.
        if (getArguments().getInt("KEY_OFFER_TYPE") == 1) {
            rgPurchaseType.setVisibility(View.GONE);
        }
        if (getArguments().getLong("KEY_VALID_TO") > 0) {
            this.validTo = new Date(getArguments().getLong("KEY_VALID_TO"));
        }
        this.loadProducts();
        // A null savedInstanceState means the screen is new, so the show events and showProduct
        // run only once and not again after a configuration change.
        if (savedInstanceState == null) {

            // The wishlist event is sent for at most the first three checkout views. The count is
            // incremented before tracking, so views 0, 1 and 2 send it.
            if (MilerioApplication.getInstance().getUserSettings().getWishlistShownCount() < 3) {
                MilerioApplication.getInstance().getUserSettings().incrementWishlistShownCount();
                AnalyticsTracker.trackAppEvent("fb_mobile_add_to_wishlist");
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PURCHASE, AnalyticsTracker.TrackingAction.SHOW, "Checkout 3 x", "purchase_show_checkout_3x", null);
            }


            // product here is the one unwrapped from the arguments in createPresenter.
            if (product != null) {
                showProduct(product);
            }
        }
    }

    @Override
    public void showProduct(final Product product) {
        this.product = product;
        if (product.getName() != null) {
            tvTitle.setText(product.getName());
        }

        if (this.validTo != null && !this.product.isCourse()) {
            getActivity().setTitle(R.string.dialog_premium_title_extend);
        } else {
            if (product.isPremium()) {
                getActivity().setTitle(getString(R.string.dialog_premium_title_buy_simplified_checkout));
            } else {
                getActivity().setTitle(R.string.professional_course_detail_get_access);
            }

        }
        AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.SALES_SCREEN_CHECKOUT, AnalyticsTracker.TrackingAction.SHOW, product.getCategory(), "checkkout_sales_screens", product.getCategory());


        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PURCHASE, AnalyticsTracker.TrackingAction.SHOW, "Any", "purchase_show_show_purchase", null);

        // Only the package, premium and megapack categories send the extra category event and the
        // checkout-start event. Other categories send only the two general events above.
        switch (product.getCategory()) {
            case "package":
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PURCHASE, AnalyticsTracker.TrackingAction.SHOW, "Show purchase pro course", "purchase_show_show_purchase_pro_course", null);
                AnalyticsTracker.trackAppEvent("fb_mobile_initiated_checkout");
                break;
            case "premium":
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PURCHASE, AnalyticsTracker.TrackingAction.SHOW, "Show purchase premium", "purchase_show_show_purchase_premium", null);
                AnalyticsTracker.trackAppEvent("fb_mobile_initiated_checkout");
                break;
            case "megapack":
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PURCHASE, AnalyticsTracker.TrackingAction.SHOW, "Show purchase megapack", "purchase_show_show_purchase_megapack", null);
                AnalyticsTracker.trackAppEvent("fb_mobile_initiated_checkout");
                break;
        }

    }

    @OnClick
    public void tvGuaranteeClick() {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PURCHASE, AnalyticsTracker.TrackingAction.SHOW, "Guarantee", "purchase_show_guarantee", null);
        GuaranteeDialogFragment fragment = GuaranteeDialogFragment.newInstance();
        fragment.show(getFragmentManager(), GuaranteeDialogFragment.class.getSimpleName());
    }

    @OnClick
    public void onPurchaseClick() {
        int checkedRBId = rgPurchaseType.getCheckedRadioButtonId();
        if (checkedRBId == R.id.rbGooglePlay) {
            if (selectedSku != null) {
                purchaseSubscription();
            } else if (selectedPrice != null) {
                showLoading();
                payWithGooglePlay();
            }
        } else if (checkedRBId == R.id.rbPayU) {
            showLoading();
            payWithPayU();
        } else if (checkedRBId == R.id.rbPaypal) {
            showLoading();
            payWithPayPal();
        }
    }

    @Override
    public void showSkuDetails(BillingFlowParams billingFlowParams, SkuDetails skuDetails) {
        getPresenter().logPurchaseAttempt(skuDetails.getSku());
        getPresenter().setSavePurchaseOnly(false);
        getPresenter().getBillingClient().launchBillingFlow(getActivity(), billingFlowParams);
    }

    /**
     * Registers the SKU with the presenter before launching, so the billing result can be matched
     * to it. The billing flow is built directly from selectedSku.
     */
    private void purchaseSubscription() {
        if (selectedSku != null) {

            getPresenter().setSelectedSku(selectedSku);
            getPresenter().logPurchaseAttempt(selectedSku.getSku());
            getPresenter().setSavePurchaseOnly(true);
            BillingFlowParams billingflowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(selectedSku).build();
            getPresenter().getBillingClient().launchBillingFlow(getActivity(), billingflowParams);
        }
    }

    /**
     * For a lifetime price, looks for a purchase already recorded locally for this item and price.
     * If one exists, it is resent to the server. If not, the presenter queries the Play SKU named
     * "item_<itemId>_<priceId>"; for example item 5 with price 12 gives "item_5_12".
     */
    public void payWithGooglePlay() {

        if (selectedPrice != null) {
            // showLoading does nothing if the dialog is already showing, so the earlier call in
            // onPurchaseClick does not stack a second dialog.
            showLoading();
            if (productKind != null) {
                if (productKind == AnalyticsTracker.TrackingCategory.PREMIUM) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:Google Play", "premium_click_pay_google_play", null);
                } else if (productKind == AnalyticsTracker.TrackingCategory.MEGAPACK) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:Google Play", "megapack_click_pay_google_play", null);
                } else if (productKind == AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:Google Play", "professional_course_click_pay_google", null);
                }
            }
            try {
                PurchasedItem item = MilerioApplication.getInstance().getUserSettings().
                        findPurchasedItem(product.getItemId(), selectedPrice.getId());
                if (item == null) {
                    getPresenter().queryItemSku("item_" + product.getItemId() + "_" + selectedPrice.getId());
                    // The wait dialog is hidden right after the query is started, not after the
                    // SKU details come back.
                    hideProgress();
                } else {
                    getPresenter().sendPurchaseToServer(item, false, product.getItemId());
                }
            } catch (IllegalStateException e) {
                ToastUtils.showToast(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
                hideProgress();
                Log.v(TAG, "Error launching purchase flow.");
            }
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (getContext() != null) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialogFactory.createDialogFromRes(R.string.please_wait, false, getContext());

                }
                progressDialog.show();
            }

        }
    }


    /**
     * Sends the PayPal click event for the current product kind, then opens the web payment.
     * Nothing happens without a selected lifetime price.
     */
    public void payWithPayPal() {
        if (selectedPrice != null) {
            if (productKind != null) {
                if (productKind == AnalyticsTracker.TrackingCategory.PREMIUM) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:PayPal", "premium_click_pay_paypal", null);
                } else if (productKind == AnalyticsTracker.TrackingCategory.MEGAPACK) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:PayPal", "megapack_click_pay_paypal", null);
                } else if (productKind == AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:PayPal", "professional_course_click_pay_paypal", null);
                }
            }
            startPaymentWebFlow(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10002 || requestCode == 10003) && resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {
                double priceWithoutVat = (selectedPrice.getPrice() / 100.0) / 1.23;
                AnalyticsTracker.trackEcommercePurchase("professional_course_show_pay_success_pu", product.getIdToTrack(), product.getName(), product.getCategory(),
                        priceWithoutVat, data.getStringExtra(CustomWebViewFragment.payuSessionKey), "PLN", null);
                AnalyticsTracker.trackPurchase(product.getIdToTrack(), product.getName(), product.getCategory(),
                        priceWithoutVat, data.getStringExtra(CustomWebViewFragment.payuSessionKey), "PLN");
            } else if (requestCode == 10003) {
                AnalyticsTracker.trackEcommercePurchase("professional_course_show_pay_success_pp", product.getIdToTrack(), product.getName(), product.getCategory(),
                        selectedPrice.getPrice() / 100, "PayPal", "PLN", null);
                AnalyticsTracker.trackPurchase(product.getIdToTrack(), product.getName(), product.getCategory(),
                        selectedPrice.getPrice() / 100, "PayPal", "PLN");

            }
            getActivity().finish();
        }
    }

    @OnCheckedChanged
    public void onPaymentChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            if (compoundButton.getId() == rbGooglePlay.getId()) {
                getPresenter().onPaymentMethodSelected(PurchasePresenter.PaymentMethod.GOOGLE_PLAY);
            } else if (compoundButton.getId() == rbPaypal.getId()) {
                getPresenter().onPaymentMethodSelected(PurchasePresenter.PaymentMethod.PAYPAL);
            } else if (compoundButton.getId() == rbPayU.getId()) {
                getPresenter().onPaymentMethodSelected(PurchasePresenter.PaymentMethod.PAYU);
            }
        }

    }

    /**
     * Sends the PayU click event for the current product kind, then opens the web payment. Nothing
     * happens without a selected lifetime price.
     */
    public void payWithPayU() {
        if (selectedPrice != null) {
            if (productKind != null) {
                if (productKind == AnalyticsTracker.TrackingCategory.PREMIUM) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:PayU", "premium_click_pay_payu", null);
                } else if (productKind == AnalyticsTracker.TrackingCategory.MEGAPACK) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:PayU", "megapack_click_pay_payu", null);
                } else if (productKind == AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE) {
                    AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Pay:PayU", "professional_course_click_pay_payu", null);
                }
            }
            startPaymentWebFlow(2);
        }
    }

    // paymentType: 1 - PayPal, 2 - PayU
    public void startPaymentWebFlow(final int paymentType) {
        // Asks the server to create a payment for the product item and the selected price, then
        // opens its URL in the web view activity. Any error closes the whole screen after a toast.
        showLoading();
        MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<PaymentModel, PaymentApi>() {
            @Override
            public void onCanceled() {
                hideProgress();
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(getActivity(), R.string.dialog_premium_response_error, Toast.LENGTH_SHORT);
                hideProgress();
                getActivity().finish();
            }

            @Override
            public ApiCall<PaymentModel> createCall(PaymentApi api) {
                // Any paymentType other than 1 creates a PayU payment.
                if (paymentType == 1) {
                    return api.createPaypalPayment(product.getItemId(), selectedPrice.getId());

                } else {
                    return api.createPayuPayment(product.getItemId(), selectedPrice.getId());
                }
            }

            @Override
            public void onSuccess(PaymentModel response) {
                // getContext is null once the fragment is detached, and the response is then
                // dropped without starting the web view.
                if (getContext() != null) {
                    // The request code is 10002 for PayU and 10003 for PayPal, the same codes
                    // onActivityResult checks.
                    getActivity().startActivityForResult(new CustomWebViewActivity.WebViewIntent(getContext(),
                            response.getUrl(), getString(R.string.payments_title), product.getId(),
                            response.getPost()), paymentType == 2 ? 10002 : 10003);
                    if (productKind != null) {
                        if (productKind == AnalyticsTracker.TrackingCategory.PREMIUM) {
                            AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Payment click PayU", "premium_click_payment_click_payu",
                                    null);
                        } else if (productKind == AnalyticsTracker.TrackingCategory.MEGAPACK) {
                            AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Payment click PayU", "megapack_click_payment_click_payu", null);
                        } else if (productKind == AnalyticsTracker.TrackingCategory.PROFESSIONAL_COURSE) {
                            AnalyticsTracker.trackEventWithValue(productKind, AnalyticsTracker.TrackingAction.CLICK, "Payment click PayU", "professional_course_click_pay_click_pu", null);
                        }
                    }
                    hideProgress();
                }
            }
        }, PaymentApi.class);
    }

    @Override
    public void showMessage(int message, int duration) {
        ToastUtils.showToast(getActivity(), message, duration);
    }

    @Override
    public PriceModel getPrice() {
        return selectedPrice;
    }

    @Override
    public SkuDetails getSkuDetails() {
        return selectedSku;
    }

    @Override
    public void finishPurchase() {
        hideProgress();
        startActivity(new BuyPremiumSuccessfulActivity.IntentBuilder(getContext()));
        getActivity().finish();
    }

    @Override
    public void setPaymentOptions(boolean isGoogleOn, boolean isPaypalOn, boolean isPayuOn) {
        rbGooglePlay.setVisibility(isGoogleOn ? View.VISIBLE : View.GONE);
        rbPayU.setVisibility(isPayuOn ? View.VISIBLE : View.GONE);
        rbPaypal.setVisibility(isPaypalOn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected PurchasePresenter createPresenter() {
        product = Parcels.unwrap(getArguments().getParcelable("KEY_PRODUCT"));
        Product product2 = Parcels.unwrap(getArguments().getParcelable("KEY_SUBS_PRODUCT"));
        return new PurchasePresenter(this, getArguments().getInt("KEY_OFFER_TYPE"), product, product2);
    }

    @Override
    public void hideDialog() {
        getActivity().finish();
    }

    @Override
    public void onYes(int dialogId) {
        getActivity().finish();
    }

    @Override
    public void onNo(int dialogId) {
        // 10004 - course exchange dialog
        if (dialogId == 10004) {
            sendCourseExchangeMail();
            getActivity().finish();
        }
    }


    /**
     * Uses ACTION_SENDTO with a mailto URI so that only mail apps are offered, addressed to the
     * configured support address with a fixed subject.
     */
    private void sendCourseExchangeMail() {
        String subject = getString(R.string.premium_dialog_course_exchange_mail_subject);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String title = getString(R.string.premium_dialog_course_exchange_email_intent_title);
        startActivity(Intent.createChooser(emailIntent, title));
    }

    public void setProductKind(AnalyticsTracker.TrackingCategory productKind) {
        this.productKind = productKind;
    }
}
