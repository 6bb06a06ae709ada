/*
 * Checks the premium screen against an account the tests prepare in the backend store. A user
 * without a subscription sees three description rows and a Buy button that opens PurchaseActivity
 * for the premium offer. A subscriber, whose validity runs 30 days past the current time, sees a
 * manage button that opens the store's subscription page as an ACTION_VIEW intent. Both tests load
 * the account after preparing the store and wait for the scroll view before reading it.
 */
package pl.milerio.view.premium;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.purchase.PurchaseActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class PremiumJobsTest extends AppTestCase {
    /** J44: the premium screen lists the offer of the stand-in; Buy opens the checkout for it. */
    @Test
    public void premiumScreenShowsOfferAndOpensCheckout() throws Exception {
        logIn("ann", "secret1");
        // The false flag sets up a user without a subscription; the subscriber test passes true.
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity premium = start(PremiumActivity.class, new PremiumActivity.IntentBuilder(RuntimeEnvironment.getApplication()));
        // The content appears only once the scroll view is visible, so nothing is read before
        // that.
        waitFor(() -> premium.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        LinearLayout description = premium.findViewById(R.id.llDescription);
        // Three description rows, the first of them "Unlimited flashcards".
        assertEquals(3, description.getChildCount());
        assertEquals("Unlimited flashcards", ((TextView) description.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
        assertEquals("Buy", text(premium, R.id.btnPremiumSecondary));

        click(premium, R.id.btnPremiumSecondary);
        // Follow starts the activity from the next started intent, which must be PurchaseActivity
        // showing the "Premium" title.
        Activity checkout = follow(premium);
        assertTrue(checkout instanceof PurchaseActivity);
        waitFor(() -> checkout.findViewById(R.id.llPurchase).getVisibility() == View.VISIBLE);
        assertEquals("Premium", text(checkout, R.id.tvTitle));
    }

    /** A subscriber is offered the management of the Play subscription instead of a purchase. */
    @Test
    public void subscriberManagesSubscriptionInPlay() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", true);
        synchronized (backend.store()) {
            // Sets validity to 30 days ahead of the current time, counted as 30 * Store.DAY, so
            // the subscription counts as active.
            backend.store().user("ann").validTo = new Date(System.currentTimeMillis() + 30 * Store.DAY);
        }
        StoreSupport.loadAccount();
        Activity premium = start(PremiumActivity.class, new PremiumActivity.IntentBuilder(RuntimeEnvironment.getApplication()));
        waitFor(() -> premium.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // For a subscriber, the secondary button reads the manage-subscription text instead of
        // Buy.
        assertEquals(premium.getString(R.string.subscription_manage), text(premium, R.id.btnPremiumSecondary));

        click(premium, R.id.btnPremiumSecondary);
        // The tap opens the store's subscriptions page as an ACTION_VIEW intent; it does not start
        // a checkout.
        Intent play = shadowOf(premium).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", play.getDataString());
    }
}
