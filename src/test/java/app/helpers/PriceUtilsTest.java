/*
 * Tests PriceUtils on a fixed price catalogue parsed with Gson. filterPrices chooses which of a
 * premium offer's prices to show with or without a promotion. buildItemIds makes Play SKU strings
 * of the form "item_<item id>_<price id>". roundPrice derives the crossed-out old price, and
 * formatPrice places each currency's symbol. Price lists are compared by price id only.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;

/** The price rules behind the premium screen, the checkout and the 7-day offer. */
public class PriceUtilsTest {
    private static final Gson GSON = new Gson();

    /** Premium offer 1 has a monthly, a yearly, a promo and a lifetime price; price 5 belongs to a course only. */
    private static final PricesContainerModel PRICES = GSON.fromJson("{\"items\":["
            + "{\"jnId\":1,\"priceId\":1},{\"jnId\":1,\"priceId\":2},{\"jnId\":1,\"priceId\":3},{\"jnId\":1,\"priceId\":4},"
            + "{\"jnId\":101,\"priceId\":5}],\"prices\":["
            + "{\"id\":1,\"price\":2999,\"period\":\"month\",\"type\":\"SUBSCRIPTION\",\"subscription\":true},"
            + "{\"id\":2,\"price\":14999,\"period\":\"year\",\"type\":\"SUBSCRIPTION\",\"subscription\":true},"
            + "{\"id\":3,\"price\":9999,\"period\":\"year\",\"type\":\"SUBSCRIPTION\",\"promoSubscription\":true},"
            + "{\"id\":4,\"price\":29999,\"period\":\"forever\",\"type\":\"LIFETIME\",\"foreverPeriod\":true},"
            + "{\"id\":5,\"price\":4999,\"period\":\"forever\",\"type\":\"LIFETIME\",\"foreverPeriod\":true}]}",
            PricesContainerModel.class);
    /**
     * jnId 1 links this offer to the items of prices 1 to 4; price 5 sits under jnId 101 and must
     * never be picked.
     */
    private static final PremiumsModel PREMIUM = GSON.fromJson("{\"id\":1,\"jnId\":1}", PremiumsModel.class);

    private static List<Integer> ids(List<PriceModel> prices) {
        List<Integer> ids = new ArrayList<>();
        for (PriceModel p : prices) ids.add(p.getId());
        return ids;
    }

    @Test
    public void plansShownWithAndWithoutPromotion() {
        // regular: the subscriptions and the lifetime price of the offer; never another product's price
        assertEquals(Arrays.asList(1, 2, 4), ids(PriceUtils.filterPrices(PRICES, PREMIUM, false)));
        // promotion: the monthly plan, the promo plan and lifetime; the regular yearly plan gives way
        assertEquals(Arrays.asList(1, 3, 4), ids(PriceUtils.filterPrices(PRICES, PREMIUM, true)));
    }

    @Test
    public void playSkusOfSubscriptionsAndLicences() {
        // The regular list is 1, 2, 4; appending promo price 3 gives 1, 2, 4, 3, so every kind of
        // price is present.
        List<PriceModel> all = PriceUtils.filterPrices(PRICES, PREMIUM, false);
        all.add(PRICES.getPrices().get(2));
        // With only subscriptions requested, the result is prices 1, 2 and the promo 3, and
        // lifetime 4 is left out. The item id passed in, 1, becomes the middle part of each SKU.
        assertEquals(Arrays.asList("item_1_1", "item_1_2", "item_1_3"), PriceUtils.buildItemIds(1, all, true, false));
        // With only licences requested, only lifetime price 4 remains, under item id 0 as given.
        assertEquals(Arrays.asList("item_0_4"), PriceUtils.buildItemIds(0, all, false, true));
        // With both kinds requested, the SKUs follow the input order 1, 2, 4, 3 rather than being
        // grouped by kind.
        assertEquals(Arrays.asList("item_1_1", "item_1_2", "item_1_4", "item_1_3"), PriceUtils.buildItemIds(1, all, true, true));
    }

    @Test
    public void oldPriceIsTwiceThePriceEndingInNine() {
        // Doubling 4.99 gives 9.98 and doubling 299.99 gives 599.98; the final 8 is raised to 9.
        assertEquals(9.99, PriceUtils.roundPrice(4.99), 1e-9);
        assertEquals(599.99, PriceUtils.roundPrice(299.99), 1e-9);
        assertEquals(2.9, PriceUtils.roundPrice(1.40), 1e-9);   // 2.80 -> 2.90
        assertEquals(20.0, PriceUtils.roundPrice(10.0), 1e-9);  // no 8 to lift
        assertEquals(0.08, PriceUtils.roundPrice(0.04), 1e-9);  // a single digit stays
    }

    @Test
    public void pricesFormattedPerCurrency() {
        Locale before = Locale.getDefault();
        // Pins the default locale so the expected strings hold on any machine. The finally block
        // restores it for other tests.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("$9.99", PriceUtils.formatPrice(9.99, "USD"));
            // The currency code is matched without regard to case. 9.90 is shown as 9.9 and 10.0
            // as 10, so trailing zeros are dropped. The euro sign follows the amount with no
            // space, zł and CHF follow after a space, and $ and £ come first.
            assertEquals("9.9€", PriceUtils.formatPrice(9.90, "eur"));
            assertEquals("299.99 zł", PriceUtils.formatPrice(299.99, "PLN"));
            assertEquals("£10", PriceUtils.formatPrice(10.0, "GBP"));
            assertEquals("9.99 CHF", PriceUtils.formatPrice(9.99, "CHF"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
