/*
 * Takes a user without premium through the premium checkout with the rbPayU option and checks the
 * backend store. Buy records one payment and opens CustomWebViewActivity on the URL for that
 * payment. Returning RESULT_CANCELED to the checkout for the same request keeps it open and leaves
 * premium invalid.
 */
package pl.milerio.view.purchase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.webview.CustomWebViewActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class PurchaseJobsTest extends AppTestCase {
    /** J45: checkout of the premium offer; PayU opens the stand-in's payment page, which never pays. */
    @Test
    public void payUOpensPaymentPageAndUserStaysUnpaid() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        // Opens the checkout for the PREMIUM tracking category, with both leading arguments null.
        Activity checkout = start(PurchaseActivity.class, new PurchaseActivity.PurchaseIntent(null, null, false,
                AnalyticsTracker.TrackingCategory.PREMIUM, RuntimeEnvironment.getApplication()));
        waitFor(() -> checkout.findViewById(R.id.llPurchase).getVisibility() == View.VISIBLE);
        // Play billing cannot reach its service here: no subscriptions, so no Google Play option
        assertEquals(View.GONE, checkout.findViewById(R.id.rbGooglePlay).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.rbPayU).getVisibility());

        click(checkout, R.id.rbPayU);
        click(checkout, R.id.btnBuy);
        // peek leaves the started intent queued: the intent is kept for receiveResult, and follow
        // then starts the page from it.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        android.content.Intent toPage = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        Activity web = follow(checkout);
        assertTrue(web instanceof CustomWebViewActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        Store store = backend.store();
        synchronized (store) {
            // Buy must have recorded exactly one payment, through the "payu" system.
            assertEquals(1, store.payments.size());
            assertEquals("payu", store.payments.get(0).get("system"));
            assertEquals(3, store.payments.get(0).get("price"));      // the lifetime price
            // The page loads the backend base URL followed by payment/ and the recorded payment's
            // id.
            assertEquals(backend.baseUrl() + "payment/" + store.payments.get(0).get("id"), url);
        }

        // back from the page without paying: the checkout stays, the account unpaid
        web.finish();
        // Returns RESULT_CANCELED for the kept request, as the page would after being closed
        // without paying.
        shadowOf(checkout).receiveResult(toPage, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(checkout.isFinishing());
        synchronized (store) {
            // Without a payment, premium must still be invalid for the user.
            assertFalse(store.premiumValid(store.user("ann")));
        }
    }
}
