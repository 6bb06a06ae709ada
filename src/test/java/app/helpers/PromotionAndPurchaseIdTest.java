/*
 * Tests the promotion rules in PromotionHelper against a PremiumModel stored in the app's
 * settings, and the ids a Play Purchase is recorded under. Each promotion case replaces the stored
 * premium with a promotion flag, an end date relative to now and a banner string. The purchase
 * case builds a Purchase from JSON and recomputes the expected SHA-1 independently.
 */
package app.helpers;

import static org.junit.Assert.*;

import com.android.billingclient.api.Purchase;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;

import org.junit.Test;

import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PurchasedItem;
import testsupport.AppTestCase;

/** The promotion rules (banners, promo prices) and the ids a Play purchase is recorded under. */
public class PromotionAndPurchaseIdTest extends AppTestCase {

    /**
     * A negative validForMillis puts the end of the promotion in the past.
     */
    private static void premiumWithPromotion(boolean promotion, long validForMillis, String banner) {
        PremiumModel premium = new PremiumModel();
        premium.setPromotion(promotion);
        premium.setPromotionValidTo(new Date(System.currentTimeMillis() + validForMillis));
        premium.setPromotionBanner(banner);
        settings().setPremium(premium);
    }

    @Test
    public void serverPromotionCountsWhileValidAndShowsOnlyWithABanner() {
        // no account, and the remote-config offer has no date here: no offer at all
        assertFalse(PromotionHelper.isAnyOfferActive());
        assertNull(PromotionHelper.getBannerUrl(null));

        // A promotion that ends in one hour and has a banner counts as active, and its banner
        // string is returned.
        premiumWithPromotion(true, 3_600_000, "{\"en\":\"Spring sale\"}");
        assertTrue(PromotionHelper.isAnyOfferActive());
        assertTrue(PromotionHelper.hasActiveOffer());
        assertEquals("{\"en\":\"Spring sale\"}", PromotionHelper.getBannerUrl(null));

        // running, but without a banner: promo prices yes, banner no
        premiumWithPromotion(true, 3_600_000, " ");
        assertTrue(PromotionHelper.isAnyOfferActive());
        // hasActiveOffer and the banner need a banner that is not blank, and a lone space counts
        // as blank. isAnyOfferActive ignores the banner.
        assertFalse(PromotionHelper.hasActiveOffer());
        assertNull(PromotionHelper.getBannerUrl(null));

        // over, or not a promotion
        premiumWithPromotion(true, -1000, "{\"en\":\"Spring sale\"}");
        // Ended one second ago: neither check passes.
        assertFalse(PromotionHelper.isAnyOfferActive());
        assertFalse(PromotionHelper.hasActiveOffer());
        premiumWithPromotion(false, 3_600_000, "{\"en\":\"Spring sale\"}");
        // With the promotion flag false, a valid date and a banner are not enough.
        assertFalse(PromotionHelper.isAnyOfferActive());
    }

    @Test
    public void playPurchaseIsRecordedUnderItsPriceAndASha1OfItsParts() throws Exception {
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.12\",\"productId\":\"item_7_42\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"tok\"}", "sig");
        PurchasedItem item = new PurchasedItem();
        // Item id 7 comes from the argument, and price id 42 is read from the last part of the SKU
        // "item_7_42".
        item.fromPurchase(purchase, 7);
        assertEquals(7, item.getItemId());
        assertEquals(42, item.getPriceId());
        assertEquals("tok", item.getOrderId());          // consumed by its token
        // The expected date string is formatted the same way, in the default time zone, so it
        // matches on any machine.
        String when = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L));
        assertEquals(when, item.getWhen());

        // The hashed text joins the user identifier, the date, the item id, the price id, the
        // token and the order id with underscores.
        String parts = settings().getUserIdentifier() + "_" + when + "_7_42_tok_GPA.12";
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(parts.getBytes(StandardCharsets.ISO_8859_1));
        // %040x writes the digest as 40 lowercase hex digits, keeping leading zeros.
        assertEquals(String.format("%040x", new BigInteger(1, sha1)), item.getHash());
        // The same purchase under item id 8 gives a different id.
        assertNotEquals(item.getHash(), PurchaseIdGenerator.buildPurchaseId(purchase, 8));

        // The SKU "premium" has no "item_x_y" parts, so reading the price part runs past the split
        // array; the test expects that exception.
        Purchase noPrice = new Purchase("{\"productId\":\"premium\",\"purchaseToken\":\"t\"}", "sig");
        try {
            PurchaseIdGenerator.buildPurchaseId(noPrice, 1);
            fail("a SKU without item and price parts has no price id");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
