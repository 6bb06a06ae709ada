/*
 * Builds one selectable price card for a billing subscription SKU. The constructor stores the
 * SkuDetails and the promo flag, applies the enabled state, then inflates and fills the layout.
 * Prices come from the SKU in micros and are divided by one million. The card shows the current or
 * introductory price, a struck-through rounded reference price, a savings percentage from
 * getDiscount, and period-specific text for monthly and yearly plans. setChecked restyles the card
 * for selection, and getSkuDetails returns the SKU behind it.
 */
package pl.milerio.view.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.card.MaterialCardView;

import app.helpers.PriceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

public class SubscriptionItemView extends RelativeLayout {

  @BindView(R.id.cardView)
  MaterialCardView cardView;

  private SkuDetails skuDetails;
  /**
   * When true, the introductory price is used instead of the regular one, both in the shown price
   * and in getDiscount.
   */
  private boolean promo = false;

  @BindView(R.id.tvAccess)
  TextView tvAccess;
  @BindView(R.id.tvOldPrice)
  TextView tvOldPrice;

  @BindView(R.id.tvPrice)
  TextView tvPrice;

  @BindView(R.id.tvFree)
  TextView tvFree;

  @BindView(R.id.tvBestseller)
  TextView tvBestseller;

  @BindView(R.id.tvNextYearPrice)
  TextView tvNextYearPrice;

  @BindView(R.id.tvSaved)
  TextView tvSaved;

  public SubscriptionItemView(Context context, final SkuDetails skuDetails, boolean enable,
      boolean promo) {
    super(context);
    new SimpleDateFormat("dd.MM.yyyy");
    this.skuDetails = skuDetails;
    this.promo = promo;
    // The enabled state is set before setupViews because setupViews reads isEnabled to dim a
    // disabled card.
    setEnabled(enable);
    setupViews(context);
  }

  private void setupViews(Context ctx) {
    LayoutInflater layoutInflater =
        (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rootLayout = layoutInflater.inflate(R.layout.price_item, this, true);

    // A disabled card is only faded to 40% opacity, and its content is filled the same way as an
    // enabled card.
    if (!isEnabled()) {
      rootLayout.setAlpha(0.4f);
    }

    ButterKnife.bind(this, rootLayout);
    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance());

    // Converts micros to currency units, e.g. 4990000 becomes 4.99.
    double price = skuDetails.getPriceAmountMicros() / 1000000.0;
    double promoPrice = skuDetails.getIntroductoryPriceAmountMicros() / 1000000.0;
    String symbolCurrency = skuDetails.getPriceCurrencyCode();

    // Adds strike-through while keeping any paint flags the layout already set.
    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    // The discount is truncated to a whole percent, so 12.7 shows as 12.
    tvSaved.setText(ctx.getString(R.string.dialog_premium_you_save, (int) getDiscount()));

    String priceStr = PriceUtils.formatPrice(price, symbolCurrency);
    String promoPriceStr = PriceUtils.formatPrice(promoPrice, symbolCurrency);
    String oldPriceStr = PriceUtils.formatPrice(PriceUtils.roundPrice(price), symbolCurrency);

    // Periods are ISO 8601 duration strings, and any period other than one month or one year
    // leaves tvAccess, tvFree and tvBestseller as inflated.
    switch (skuDetails.getSubscriptionPeriod()) {
      case "P1M":
        tvAccess.setText(R.string.subscription_month);
        tvFree.setText(priceStr);
        tvBestseller.setText("");
        tvBestseller.setText(R.string.price_item_most_convenient);
        break;

      case "P1Y":
        tvAccess.setText(R.string.subscription_year);
        if (promo) {

          // Shows the monthly equivalent of the yearly promo price in the default locale followed
          // by the currency code, e.g. 59.99 / 12 with code USD gives 5.00 USD.
          tvFree.setText(String.format("%.2f %s", promoPrice / 12, symbolCurrency));
          tvNextYearPrice.setText(String.format(
              getContext().getString(R.string.view_subscription_next_year_price_label), priceStr));
          tvNextYearPrice.setVisibility(VISIBLE);
        } else {
          // INVISIBLE rather than GONE keeps the line's space, so this card takes the same layout
          // room as a promo card.
          tvNextYearPrice.setVisibility(INVISIBLE);
          tvFree.setText(String.format("%.2f %s", price / 12, symbolCurrency));
        }
        tvBestseller.setText(R.string.price_item_bestseller);
        tvBestseller.setVisibility(VISIBLE);
        break;
    }

    if (promo) {
      tvPrice.setText(promoPriceStr);
    } else {
      tvPrice.setText(priceStr);
    }

    tvOldPrice.setText(oldPriceStr);
  }

  public boolean isPromo() {
    return promo;
  }

  // Percentage difference between the shown price and its rounded reference price.
  public double getDiscount() {
    // Promo cards measure the introductory price and regular cards the regular price, both in
    // currency units.
    double price = (isPromo() ? skuDetails.getIntroductoryPriceAmountMicros() : skuDetails.getPriceAmountMicros()) / 1000000.0;
    double p100 = price / 100;
    double refPrice;

    if (promo) {
      // Dividing micros by 100000000 equals the regular price divided by 100, the same scale as
      // p100, so a promo card compares against the rounded regular price while a regular card
      // compares against its own rounded value.
      refPrice = PriceUtils.roundPrice(skuDetails.getPriceAmountMicros() / 100000000.0);
    } else {
      refPrice = PriceUtils.roundPrice(p100);
    }

    // With r as the rounded reference, the result is |p100 - r| / r * 100; a reference of zero
    // makes this double division give infinity or NaN instead of throwing.
    return Math.abs((p100 - refPrice) / refPrice * 100);
  }

  public SkuDetails getSkuDetails() {
    return skuDetails;
  }

  /**
   * Unchecked cards use the card background for both stroke and fill, so no outline stands out;
   * only checked cards show the price stroke and price background colors.
   */
  public void setChecked(boolean checked) {
    cardView.setStrokeColor(checked ? ContextCompat.getColor(getContext(), R.color.price_stroke)
        : ContextCompat.getColor(getContext(), R.color.card_background));

    cardView.setCardBackgroundColor(
        checked ? ContextCompat.getColor(getContext(), R.color.price_background)
            : ContextCompat.getColor(getContext(), R.color.card_background));
  }
}
