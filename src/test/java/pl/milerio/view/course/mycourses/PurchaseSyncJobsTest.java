package pl.milerio.view.course.mycourses;

import static org.junit.Assert.*;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.PurchasedItem;
import pl.milerio.view.main.MainActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class PurchaseSyncJobsTest extends AppTestCase {
    /**
     * J46: My courses retries a stored, unsent Play purchase only through a ready billing client. Play billing
     * cannot reach its service here, so the purchase stays stored on the phone and the stand-in gets nothing.
     */
    @Test
    public void storedPurchaseWaitsForPlayBilling() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        PurchasedItem unsent = new PurchasedItem();
        unsent.fromPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"item_1_3\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "signature"), 1);
        settings().addPurchase(unsent);

        MainActivity main = start(MainActivity.class, new MainActivity.MainActivityIntent(false, RuntimeEnvironment.getApplication()));
        waitFor(() -> ((MyCoursesListAdapter) ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rvCourses))
                .getAdapter()).getItems().size() > 0);
        settle();

        assertEquals(1, settings().getPurchases().size());
        assertEquals("token-1", settings().getPurchases().get(0).getOrderId());
        Store store = backend.store();
        synchronized (store) {
            assertTrue(store.purchases.isEmpty());
            assertFalse(store.premiumValid(store.user("ann")));
        }
    }
}
