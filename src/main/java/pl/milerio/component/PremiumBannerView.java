/*
 * Shows a premium upsell banner that is hidden for premium users and otherwise opens either the
 * purchase screen or the premium screen when tapped, depending on a remote config flag. Its text
 * and left margin come from XML attributes: an integer placement code selects which remote title
 * to show, and an active promotion overrides both the text and the look. The steps in init must
 * run in order. The layout is inflated first, then the fields are bound, then attributes are read
 * into the fields, and only after that are the visibility, text and discount style applied.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AttrGroups;
import app.helpers.LocalizedText;
import app.helpers.PromotionHelper;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.purchase.PurchaseActivity;

public class PremiumBannerView extends RelativeLayout {

    @BindView(R.id.ivPremiumBannerCrown)
    ImageView ivPremiumBannerCrown;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tvGuarantee)
    TextView tvGuarantee;
    @BindView(R.id.tvPremiumBanner)
    TextView tvPremiumBanner;
    /**
     * Set only by applyAttributes. updateBannerText switches on it, so it must be assigned before
     * the text is updated.
     */
    private BannerPlacement placement;

    /**
     * Maps the integer placement attribute from XML to a banner slot, with OTHER as the catch-all.
     */
    private enum BannerPlacement {
        MY_COURSE(0),
        COURSE(1),
        PROFILE(2),
        PRO_COURSES(3),
        OTHER(4);

        private int code;

        BannerPlacement(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the values; any unknown code, for example 7, yields OTHER instead of
         * throwing.
         */
        static BannerPlacement fromCode(int code) {
            for (BannerPlacement placement : values()) {
                if (placement.code == code) {
                    return placement;
                }
            }
            return OTHER;
        }
    }

    public PremiumBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // Index 0 of this attribute group is read as the placement code and index 1 as the left
        // margin dimension.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, AttrGroups.spinnerAttrs, 0, 0);
        float leftMargin = 0;
        try {
            leftMargin = a.getDimension(1, 0);
            // When the placement attribute is absent, the default is OTHER's code 4, which
            // resolves back to OTHER.
            placement = BannerPlacement.fromCode(a.getInteger(0, BannerPlacement.OTHER.code));
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        // The cast requires tvPremiumBanner's parent in view_premium_banner to be a
        // ConstraintLayout. The margin is truncated, so 12.7 px becomes 12.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvPremiumBanner.getLayoutParams();
        layoutParams.leftMargin = (int) leftMargin;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the click listeners below
        // cover the whole banner.
        View view = inflater.inflate(R.layout.view_premium_banner, this, true);

        if (RemoteConfigManager.getInstance().getPremiumBannerOpenCheckout()) {
            view.setOnClickListener(this::onPurchaseClick);
        } else {
            view.setOnClickListener(this::onPremiumClick);
        }
        // Binding must come before applyAttributes and the text and style calls, because they
        // dereference the bound views.
        ButterKnife.bind(this, view);
        applyAttributes(context, attrs);
        // Premium status is checked only here, at construction.
        setVisibility(MilerioApplication.getInstance().getUserSettings().isPremium() ? View.GONE : View.VISIBLE);

        updateBannerText();
        if (PromotionHelper.hasActiveOffer()) {
            // Swaps the crown for the discount icon, tints the arrow and reveals the guarantee
            // line.
            applyDiscountStyle();
        }
    }

    private void onPurchaseClick(View v) {
        getContext().startActivity(new PurchaseActivity.PurchaseIntent(null, null, false, AnalyticsTracker.TrackingCategory.PREMIUM, getContext()));
    }

    private void onPremiumClick(View v) {
        getContext().startActivity(new PremiumActivity.IntentBuilder(getContext()));
    }

    private void applyDiscountStyle() {
        ivPremiumBannerCrown.setImageResource(R.drawable.ic_discount);
        ivArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.discount_icon));
        tvGuarantee.setVisibility(VISIBLE);
    }

    /**
     * The text is parsed as HTML, so titles may carry markup. With an active offer the text comes
     * from PromotionHelper, in the interface language, and remote titles are ignored. A null or
     * empty remote title falls back to the string resource.
     */
    private void updateBannerText() {
        String bannerText;
        if (PromotionHelper.hasActiveOffer()) {
            bannerText = LocalizedText.localize(PromotionHelper.getBannerUrl(getContext()));
        } else {
            switch (placement) {
                case COURSE:
                    bannerText = RemoteConfigManager.getInstance().getPremiumBannerSingleCourseTitle();
                    break;
                case PROFILE:
                    bannerText = RemoteConfigManager.getInstance().getPremiumBannerProfileTitle();
                    break;
                case MY_COURSE:
                    bannerText = RemoteConfigManager.getInstance().getPremiumBannerMyCourseTitle();
                    break;
                case PRO_COURSES:
                    bannerText = RemoteConfigManager.getInstance().getPremiumBannerCoursesProTitle();
                    break;
                default:
                    // OTHER has no remote title, so its empty text falls through to the string
                    // resource below.
                    bannerText = "";
                    break;
            }
            if (TextUtils.isEmpty(bannerText)) {
                bannerText = MilerioApplication.getInstance().getString(R.string.banner_premium_label);
            }
        }
        tvPremiumBanner.setText(Html.fromHtml(bannerText));
    }
}
