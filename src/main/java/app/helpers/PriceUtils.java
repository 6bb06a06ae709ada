/*
 * Helpers for pricing screens that adjust, format and select prices. filterPrices joins the
 * container's items, which belong to a premium through jnId, to its prices by price id, keeping
 * only certain plan types. buildItemIds turns the chosen prices into "item_<jnId>_<priceId>"
 * strings.
 */
package app.helpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceItemModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;

public class PriceUtils {

    /**
     * @param price in currency
     * @return price rounded to workout prices that end with 9
     */
    public static double roundPrice(double price) {

        // The price is doubled and converted to whole cents with rounding. For example, 4.99
        // becomes 998.
        int cents = (int) ((price * 100) * 2 + .5);
        int decimals = 0;

        // Trailing zeros are stripped so that the check below looks at the last non-zero digit.
        // For example, 2.40 gives 480, which becomes 48 with one decimal removed.
        while (cents != 0 && cents % 10 == 0) {
            decimals++;
            cents /= 10;
        }

        // A value ending in 8 is bumped to end in 9 (998 becomes 999, 48 becomes 49), and the
        // stripped zeros are then restored. So 4.99 gives 9.99 and 2.40 gives 4.90.
        if (cents > 10 && cents % 10 == 8) cents += 1;

        while (decimals != 0) {
            decimals--;
            cents *= 10;
        }
        return cents / 100.0;
    }

    /**
     * @return only the prices of the given premium that match the requested plans
     */
    public static List<PriceModel> filterPrices(PricesContainerModel pricesContainer, PremiumsModel premiumSettings, boolean withPromoPlan) {

        List<PriceModel> priceList = new ArrayList<>();

        // Prices are matched by nested scans, so a price linked by two items of the same premium
        // is added twice.
        for (PriceItemModel itemModel : pricesContainer.getItems()) {

            if (itemModel.getJnId() == premiumSettings.getJnId()) {
                for (PriceModel priceModel : pricesContainer.getPrices()) {
                    if (priceModel.getId() == itemModel.getPriceId()) {
                        // With the promo plan, the list keeps promo subscriptions, monthly
                        // subscriptions and forever prices. Without it, the list keeps any
                        // subscription and forever prices.
                        if (withPromoPlan) {
                            if (priceModel.isPromoSubscription()
                                    || (priceModel.isSubscription() && priceModel.getPeriod().equals("month"))
                                    || priceModel.isForeverPeriod()) {
                                priceList.add(priceModel);
                            }
                        } else { // without promo plan
                            if (priceModel.isSubscription() || priceModel.isForeverPeriod()) {
                                priceList.add(priceModel);
                            }
                        }
                    }
                }
            }
        }
        return priceList;
    }

    public static String formatPrice(double price, String currencyCode) {

        // "0.##" drops trailing zeros, so 9.90 prints as "9.9". The separator follows the default
        // locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance());
        switch (currencyCode.toLowerCase()) {
            case "usd": return String.format("%s%s", "$", decimalFormat.format(price));
            case "eur": return String.format("%s%s", decimalFormat.format(price), "€");
            case "pln": return String.format("%s %s", decimalFormat.format(price), "zł");
            case "gbp": return String.format("%s%s", "£", decimalFormat.format(price));
        }

        // An unknown currency code is appended as given, for example "9.99 CHF".
        return String.format("%s %s", decimalFormat.format(price), currencyCode);
    }

    public static ArrayList<String> buildItemIds(int jnId, List<PriceModel> priceModelList, boolean regularPlans, boolean licences) {

        ArrayList<String> itemIds = new ArrayList<>();

        for (PriceModel priceModel : priceModelList) {
            boolean hasRequestedPlan = (licences && priceModel.getType().equals("LIFETIME")) || (regularPlans && (priceModel.isSubscription() || priceModel.isPromoSubscription()));

            if (hasRequestedPlan) {
                // PurchaseIdGenerator reads the third "_"-separated part of a purchase's first
                // SKU. In this format, that part is the price id.
                itemIds.add("item_" + jnId + "_" + priceModel.getId());
            }
        }

        return itemIds;
    }
}
