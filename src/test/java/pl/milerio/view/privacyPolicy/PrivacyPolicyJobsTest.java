/*
 * Starts PrivacyPolicyActivity directly and checks its title, the start of its policy text and the
 * URL of the first link span against the app's policy-link string resource.
 */
package pl.milerio.view.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;

/** J68: the privacy policy screen (nothing in the app starts it) shows its text with a working link. */
public class PrivacyPolicyJobsTest extends AppTestCase {

    @Test
    public void showsThePolicyWithItsLink() {
        PrivacyPolicyActivity a = start(PrivacyPolicyActivity.class,
                new PrivacyPolicyActivity.PrivacyPolicyIntent(RuntimeEnvironment.getApplication()));
        assertEquals("Privacy policy", a.getTitle().toString());
        TextView policy = a.findViewById(R.id.tvPrivacyPolicy);
        assertTrue(policy.getText().toString().startsWith("Privacy policy"));
        // The text must be a Spanned containing at least one URLSpan, or links[0] throws; only the
        // first span is checked.
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals(a.getString(R.string.application_privacy_policy_link), links[0].getURL());
    }
}
