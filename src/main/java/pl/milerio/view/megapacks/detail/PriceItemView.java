/*
 * Card that shows one purchase option from a PriceModel. The constructor stores the model and
 * start date, then inflates the price_item layout into itself and fills it straight away. Prices
 * are in minor units and are divided by 100 for display. Which labels, old price and badge appear
 * depends on the model's period string. setChecked later switches the card's highlight colours,
 * and getPriceModel exposes the model that was shown.
 */
package pl.milerio.view.megapacks.detail;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;

import app.helpers.PriceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.milerio.connection.model.PriceModel;

public class PriceItemView extends RelativeLayout {
    private final PriceModel priceModel;
    @BindView(R.id.cardView)
    MaterialCardView cardView;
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
    @BindView(R.id.rlYear)
    ViewGroup rlYear;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.tvSaved)
    TextView tvSaved;
    /**
     * May be null, in which case the period is counted from now.
     */
    private final Date startDate;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");


    /**
     * Everything is inflated and filled in during construction, so the model must be complete
     * before this is called.
     */
    public PriceItemView(Context context, PriceModel priceModel, Date startDate) {
        super(context);
        this.priceModel = priceModel;
        this.startDate = startDate;
        populate(context);
    }

    private void populate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean foreverPeriod = priceModel.isForeverPeriod();

        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // RelativeLayout. ButterKnife then fills the @BindView fields from it.
        ButterKnife.bind(this, inflater.inflate(R.layout.price_item, this, true));
        // The price is in minor units. For example, 1999 is shown as 19.99 with the currency
        // symbol.
        tvFree.setText(context.getString(R.string.price_item_total_cost, priceModel.getPrice().longValue() / 100.0f, priceModel.getCurrencySymbol()));
        // Drops trailing zeros, so 12.0 prints as "12" and 12.5 as "12.5". Uses the default
        // locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance());
        String monthlyPrice = decimalFormat.format(priceModel.calculateMonthlyPrice());
        tvPrice.setText(String.format("%s %s", monthlyPrice, priceModel.getCurrencySymbol()));

        final Calendar calendar = Calendar.getInstance();
        // Starts at startDate when one is given, otherwise at the current time. Each period case
        // below advances it.
        if (startDate != null) {
            calendar.setTime(startDate);
        }
        if (priceModel.isPromoPeriod()) {
            // Writes to the shared model, not a copy. A monthly price of 5.0 becomes 1000, twice
            // the monthly price in minor units.
            priceModel.setOldMonthPrice((int) (priceModel.calculateMonthlyPrice() * 100 * 2.0f));
        }
        // The int cast truncates, so a discount of 25.9 shows as 25.
        tvSaved.setText(context.getString(R.string.dialog_premium_you_save, (int) getDiscount()));

        // A period that matches no case leaves the inflated defaults in place. A null period
        // throws a NullPointerException on the switch.
        switch (priceModel.getPeriod()) {
            case "quarter":
                calendar.add(Calendar.MONTH, 3);
                tvAccess.setText(R.string.dialog_premium_access_quarter);
                break;
            case "half":
                calendar.add(Calendar.MONTH, 6);
                tvAccess.setText(R.string.dialog_premium_access_half_year);
                break;
            case "month":
                calendar.add(Calendar.MONTH, 1);
                tvAccess.setText(R.string.dialog_premium_access_month);
                break;
            case "year":
                calendar.add(Calendar.YEAR, 1);
                tvAccess.setText(R.string.dialog_premium_access_year);
                tvBestseller.setVisibility(VISIBLE);
                // Only "year" shows a struck-through old monthly price, and only when the stored
                // old price passes this check.
                if (priceModel.getOldMonthPrice() / 100 > 0) {
                    // Rounds up to a whole unit. For example, 1050 is shown as 11.
                    tvOldPrice.setText(String.format(Locale.getDefault(), "%d %s", (int) Math.ceil(priceModel.getOldMonthPrice() / 100f), priceModel.getCurrencySymbol()));
                    tvOldPrice.setVisibility(VISIBLE);
                    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                break;
            case "2years":
                calendar.add(Calendar.YEAR, 2);
                tvAccess.setText(R.string.dialog_premium_access_2_years);
                break;
            case "forever":
                tvAccess.setText(R.string.dialog_premium_access_forever);

                // A one-time price has no monthly breakdown, so the total and period labels are
                // hidden but keep their space. The main price shows the full amount.
                tvFree.setVisibility(INVISIBLE);
                tvPeriod.setVisibility(INVISIBLE);
                tvPrice.setText(PriceUtils.formatPrice(priceModel.getPrice().longValue() / 100.0, priceModel.getCurrency()));
                // The strike-through "old" price is the rounded form of the same full price.
                tvOldPrice.setText(PriceUtils.formatPrice(PriceUtils.roundPrice(priceModel.getPrice().longValue() / 100.0), priceModel.getCurrency()));
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.setVisibility(VISIBLE);
                tvBestseller.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Returns the percentage gap between the price and its PriceUtils.roundPrice value, without
     * sign. For example, if roundPrice gave 40.0 for 29.99, the result is |(29.99 - 40) / 40 *
     * 100| = 25.025. A rounded value of zero divides by zero, giving NaN or infinity.
     */
    public double getDiscount() {
        double price = priceModel.getPrice().longValue() / 100.0;
        double oldPrice = PriceUtils.roundPrice(priceModel.getPrice().longValue() / 100.0);
        return Math.abs((price - oldPrice) / oldPrice * 100);
    }

    public PriceModel getPriceModel() {
        return priceModel;
    }

    /**
     * Both the stroke and the background change. When unchecked, both use card_background, so the
     * border blends into the card.
     */
    public void setChecked(boolean checked) {
        cardView.setStrokeColor(checked ? ContextCompat.getColor(getContext(), R.color.price_stroke) : ContextCompat.getColor(getContext(), R.color.card_background));
        cardView.setCardBackgroundColor(checked ? ContextCompat.getColor(getContext(), R.color.price_background) : ContextCompat.getColor(getContext(), R.color.card_background));
    }
}
