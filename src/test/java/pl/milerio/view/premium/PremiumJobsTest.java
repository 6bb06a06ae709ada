package pl.milerio.view.premium;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.purchase.PurchaseActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class PremiumJobsTest extends AppTestCase {
    /** J44: the premium screen lists the offer of the stand-in; Buy opens the checkout for it. */
    @Test
    public void premiumScreenShowsOfferAndOpensCheckout() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity premium = start(PremiumActivity.class, new PremiumActivity.IntentBuilder(RuntimeEnvironment.getApplication()));
        waitFor(() -> premium.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        LinearLayout description = premium.findViewById(R.id.llDescription);
        assertEquals(3, description.getChildCount());
        assertEquals("Unlimited flashcards", ((TextView) description.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
        assertEquals("Buy", text(premium, R.id.btnPremiumSecondary));

        click(premium, R.id.btnPremiumSecondary);
        Activity checkout = follow(premium);
        assertTrue(checkout instanceof PurchaseActivity);
        waitFor(() -> checkout.findViewById(R.id.llPurchase).getVisibility() == View.VISIBLE);
        assertEquals("Premium", text(checkout, R.id.tvTitle));
    }
}
