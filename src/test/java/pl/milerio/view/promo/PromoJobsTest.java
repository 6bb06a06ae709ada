package pl.milerio.view.promo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class PromoJobsTest extends AppTestCase {
    /** J47: the 7-day offer shows the monthly plan; Play billing is unreachable, so buying fails; closing counts a rejection. */
    @Test
    public void subscriptionOfferShowsMonthlyPriceAndCannotBuyWithoutPlay() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity offer = start(SubscriptionOfferActivity.class,
                new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(RuntimeEnvironment.getApplication()));
        waitFor(() -> text(offer, R.id.tvInfo).contains("zł"));
        assertEquals("Try Premium free for 7 days, then 29.99 zł (Monthly)", text(offer, R.id.tvInfo));

        click(offer, R.id.btBuy);
        assertEquals("The purchase failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isFinishing());

        click(offer, R.id.btClose);
        assertTrue(offer.isFinishing());
        assertEquals(1, settings().getOfferRejections());
    }

    /** J48: "watch an ad" gets no ad from the ads stand-in: a toast, and the caller gets RESULT_CANCELED (nothing unlocked). */
    @Test
    public void unlockProWithoutAdUnlocksNothing() {
        Activity unlock = start(UnlockProActivity.class, new UnlockProActivity.UnlockProIntentBuilder(RuntimeEnvironment.getApplication()));
        click(unlock, R.id.btUnlock);
        assertEquals(unlock.getString(R.string.ad_cant_be_displayed), ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
    }
}
