/*
 * Checks two helpers with fixed inputs. UrlParser recognises the course-list URL and reads numeric
 * ids out of link paths, returning -1 when none can be read. ErrorMessages picks the text shown
 * for an exception: the server's own error text for MilerioResponseException, and string resources
 * for the other kinds.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ActivityNotFoundException;
import android.content.Context;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.ErrorModel;

@RunWith(RobolectricTestRunner.class)
public class LinksAndErrorMessagesTest {
    @Test
    public void deepLinksGiveTheirIdsOrMinusOne() {
        assertTrue(UrlParser.isCoursesUrl("https://www.milerio.pl/kursy-jezykowe"));
        // The course-list URL is not also taken for a premium link.
        assertFalse(UrlParser.isPremiumUrl("https://www.milerio.pl/kursy-jezykowe"));
        // The id is the number before the dash in a "number-slug" last segment. A bare "42" or a
        // non-numeric start gives -1.
        assertEquals(42, UrlParser.parseCourseId("https://x/course/42-spanish-basics"));
        assertEquals(-1, UrlParser.parseCourseId("https://x/course/42"));
        assertEquals(-1, UrlParser.parseCourseId("https://x/course/abc-spanish"));
        assertEquals(7, UrlParser.parseTrailingId("https://x/lessons/7-note"));
        // Unlike parseCourseId, parseTrailingId accepts a bare number as well. An empty last
        // segment gives -1.
        assertEquals(7, UrlParser.parseTrailingId("https://x/lessons/7"));
        assertEquals(-1, UrlParser.parseTrailingId("https://x/lessons/"));
        // The number comes after the last dash, and null input returns -1 instead of throwing.
        assertEquals(15, UrlParser.parseFlashcardsId("chinese-flashcards-15"));
        assertEquals(-1, UrlParser.parseFlashcardsId(null));
    }

    @Test
    public void errorMessageForEachKindOfFailure() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorModel error = new ErrorModel();
        error.setErrorText("Wrong password");
        // The message is the errorText carried in the exception's ErrorModel.
        assertEquals("Wrong password", ErrorMessages.getLoadingErrorMessage(new MilerioResponseException(error), context));
        assertEquals(context.getString(R.string.forbidden_access),
                ErrorMessages.getLoadingErrorMessage(new AuthenticationException(), context));
        assertEquals(context.getString(R.string.your_device_does_not_support_this_feature),
                ErrorMessages.getLoadingErrorMessage(new ActivityNotFoundException(), context));
        // Any other IOException gets the generic loading message; its own text, "offline", is not
        // shown.
        assertEquals(context.getString(R.string.data_loading_failed),
                ErrorMessages.getLoadingErrorMessage(new IOException("offline"), context));
        // An exception without a server error model gives an empty string, not null.
        assertEquals("", ErrorMessages.getResponseErrorText(new IOException()));
    }
}
