/*
 * Opens course 501's detail page under three account states made by StoreSupport.prepareUser and
 * the user's fields, then checks what the get-access button does. openCourse waits for the course
 * name before returning, and folders reads the user's folders under the store's lock. An unpaid
 * tap leads to checkout and stores nothing. A subscriber signs up at once for all lessons, while
 * lifetime premium first spends a course choice and then signs up on a second tap.
 */
package pl.milerio.view.course.professional.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.purchase.PurchaseActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

/** What a course's page offers to an unpaid user, a subscriber and lifetime premium with courses to choose. */
public class CourseAccessRulesTest extends AppTestCase {

    private Activity openCourse(int id) {
        Activity detail = start(ProfessionalCourseDetailActivity.class,
                new ProfessionalCourseDetailActivity.CourseDetailIntent(RuntimeEnvironment.getApplication(), id));
        // tvCourseName stays empty until the course reply is shown; returning earlier would let
        // clicks hit a page without its data.
        waitFor(() -> text(detail, R.id.tvCourseName).length() > 0);
        return detail;
    }

    private List<Store.Folder> folders() {
        Store store = backend.store();
        synchronized (store) {
            return store.foldersOf(store.user("ann"));
        }
    }

    @Test
    public void unpaidGetAccessOpensTheCourseCheckoutWithItsLifetimePrice() throws Exception {
        logIn("ann", "secret1");
        // Passing false gives an unpaid account.
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity detail = openCourse(501);
        click(detail, R.id.btGetAccess);
        Activity checkout = follow(detail);
        assertTrue(checkout instanceof PurchaseActivity);
        waitFor(() -> checkout.findViewById(R.id.llPurchase).getVisibility() == View.VISIBLE);
        assertEquals("Chinese for beginners", text(checkout, R.id.tvTitle));
        // Choosing PayU shows the course's lifetime price in złoty.
        click(checkout, R.id.rbPayU);
        assertEquals("49.99 zł", text(checkout, R.id.tvPrice));
        // Opening checkout stores no folder.
        assertTrue(folders().isEmpty());
    }

    @Test
    public void subscriberSignsUpForTheWholeCourse() throws Exception {
        logIn("ann", "secret1");
        // With validTo thirty days ahead this premium account counts as a subscriber; the lifetime
        // test below makes the same call without setting it.
        StoreSupport.prepareUser(backend, "ann", true);
        synchronized (backend.store()) {
            backend.store().user("ann").validTo = new Date(System.currentTimeMillis() + 30 * Store.DAY);
        }
        StoreSupport.loadAccount();
        Activity detail = openCourse(501);
        assertEquals(detail.getString(R.string.professional_course_details_sign_up), text(detail, R.id.btGetAccess));
        // Try is hidden, since a subscriber gets the whole course.
        assertEquals(View.GONE, detail.findViewById(R.id.btTry).getVisibility());

        click(detail, R.id.btGetAccess);
        waitFor(() -> detail.getString(R.string.signed_up_for_free_course).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("course", folders().get(0).type);
        // A sign-up stores a course folder with all three lessons, unlike the one-lesson trial.
        assertEquals(3, folders().get(0).lessons.size());
    }

    @Test
    public void lifetimePremiumChoosesTheCourseThenSignsUp() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", true);
        StoreSupport.loadAccount();
        Activity detail = openCourse(501);
        assertEquals(detail.getString(R.string.professional_course_detail_add_course_btn), text(detail, R.id.btGetAccess));
        evictHttpCache();   // the page's replies age past the HTTP cache's second, as before a person's tap

        click(detail, R.id.btGetAccess);   // spends one of the courses to choose
        // Once the choice is spent, the same button offers sign up instead.
        waitFor(() -> text(detail, R.id.btGetAccess).equals(detail.getString(R.string.professional_course_details_sign_up)));
        synchronized (backend.store()) {
            assertEquals(Set.of(501L), backend.store().user("ann").selectedPackages);
        }
        // The phone's cached premium shows one course left to choose after the spend.
        assertEquals(1, settings().getPremium().getCoursesToSelect());
        assertTrue(folders().isEmpty());

        click(detail, R.id.btGetAccess);
        waitFor(() -> !folders().isEmpty());
        assertEquals("course", folders().get(0).type);
        // The second tap signs up in place and starts no other screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
