/*
 * Tests the profile tab of MainActivity, which is opened through the action_profile menu item. The
 * helpers find UserProfileFragment by its tab tag inside MainFragment and click views within that
 * fragment only. Each test prepares answers or a guest flag, waits for the tab's content, then
 * checks stats, badges, the streak calendar and bubbles, or the guest-only buttons. Backend data
 * that changes after the tab loads becomes visible only after evictHttpCache and the fragment's
 * onRefresh.
 */
package pl.milerio.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.drops.LearningDropsActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainFragment;
import pl.milerio.view.splash.SplashActivity;
import pl.milerio.view.splash.SplashFragment;
import testsupport.StartTestCase;

/** J50: the profile tab, and its display rules (streak and knowledge cards, what a guest sees). */
public class ProfileJobsTest extends StartTestCase {

    private static MainActivity openProfile() {
        MainActivity main = start(MainActivity.class, new MainActivity.MainActivityIntent(true, RuntimeEnvironment.getApplication()));
        click(main, R.id.action_profile);
        return main;
    }

    /**
     * Looks the fragment up by the PROFILE tab tag; the cast fails if another fragment holds that
     * tag.
     */
    private static UserProfileFragment profileFragment(MainActivity main) {
        return (UserProfileFragment) main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(pl.milerio.utils.MainTab.PROFILE.getFragmentTag());
    }

    /** Clicks a view of the profile tab (the courses tab holds views with the same ids). */
    private static void tap(MainActivity main, int id) {
        profileFragment(main).getView().findViewById(id).performClick();
        settle();
    }

    /** J50: after some answers the tab shows the stand-in's stats, ranking places and badges. */
    @Test
    public void profileTabShowsStatsRankingAndBadges() throws Exception {
        logIn("ann", "secret1");
        Store.User ann = backend.store().user("ann");
        // Takes any one card from the store's card map, since any card will do for an answer.
        long card = backend.store().cards.keySet().iterator().next();
        // One correct answer now gives one learning day, first place today and four badges in the
        // checks below.
        backend.store().answer(ann, card, true, backend.store().now());

        MainActivity main = openProfile();
        RecyclerView badges = main.findViewById(R.id.rvAchievements);
        waitFor(() -> badges.getAdapter().getItemCount() > 0);
        assertEquals("ann", text(main, R.id.etUsername));
        assertEquals("1", text(main, R.id.tvLearningDays));
        assertEquals("1", text(main, R.id.tvRankToday));
        assertEquals(4, badges.getAdapter().getItemCount());
    }

    /** J50: edit, type a new username, pick an avatar from the gallery, accept: both are stored. */
    @Test
    public void editUsernameAndAvatarAreStored() throws Exception {
        logIn("ann", "secret1");
        MainActivity main = openProfile();
        // Waits until the username has loaded, so editing starts from the stored value.
        waitFor(() -> "ann".equals(text(main, R.id.etUsername)));

        tap(main, R.id.ibEditProfile);
        type(main, R.id.etUsername, "anna");
        // Writes an 8x8 PNG into the cache directory to serve as the picked avatar file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the fragment a RESULT_OK result carrying the file's URI straight away, without
        // launching a picker.
        profileFragment(main).onActivityResult(4444, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        tap(main, R.id.ibAccept);

        // The store now finds the user under the new username, with an image path under /images/.
        waitFor(() -> backend.store().user("anna") != null && backend.store().user("anna").image != null);
        assertTrue(backend.store().user("anna").image.contains("/images/"));
        waitFor(() -> string(R.string.profile_updated_profile_msg).equals(latestToast()));
        assertEquals("anna", text(main, R.id.etUsername));
    }

    /** J50/J51: the streak card opens learning drops. */
    @Test
    public void streakCardOpensLearningDrops() throws Exception {
        logIn("ann", "secret1");
        MainActivity main = openProfile();
        tap(main, R.id.clBase);
        assertEquals(LearningDropsActivity.class.getName(), startedClass(shadowOf(main).getNextStartedActivity()));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text colours of the calendar's last days, oldest first: the last one is today. */
    private static List<Integer> lastDays(View v, int n) {
        // Reads the last n adapter positions, e.g. 30 items and n 4 give positions 26 to 29. Each
        // one needs a bound view holder, otherwise findViewHolderForAdapterPosition returns null.
        RecyclerView grit = v.findViewById(R.id.rvGrit);
        List<Integer> colors = new ArrayList<>();
        for (int i = grit.getAdapter().getItemCount() - n; i < grit.getAdapter().getItemCount(); i++) {
            colors.add(((TextView) grit.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvDay)).getCurrentTextColor());
        }
        return colors;
    }

    /** No answers: zero days and the "learn today" texts; after two days of answers (not today) and a pull to refresh:
     *  two days in a row, the growing-knowledge text, and the calendar marks the two days before today. */
    @Test
    public void streakAndKnowledgeCardsFollowTheAnswers() throws Exception {
        logIn("ann", "secret1");
        UserProfileFragment profile = profileFragment(openProfile());
        View v = profile.getView();
        // Also waits for the calendar to have items, so lastDays can read today's cell.
        waitFor(() -> "ann".equals(text(v, R.id.etUsername)) && lastDays(v, 1).size() == 1);
        assertEquals("0", text(v, R.id.tvLearningDays));
        assertEquals(string(R.string.profile_grit_bubble_negative), text(v, R.id.tvPerseveranceBubble));
        assertEquals(string(R.string.profile_my_knowledge_bubble_negative), text(v, R.id.tvKnowledgeBubble));
        assertEquals(View.GONE, v.findViewById(R.id.btCreateAccount).getVisibility());   // no guest buttons

        Store store = backend.store();
        synchronized (store) {
            long card = store.cards.keySet().iterator().next();
            // Answers yesterday and two days ago, not today, so the streak is 2 and today stays
            // unmarked.
            store.answer(store.user("ann"), card, true, store.now() - Store.DAY);
            store.answer(store.user("ann"), card, true, store.now() - 2 * Store.DAY);
        }
        // Clears the HTTP cache so the refresh fetches fresh stats instead of cached ones.
        evictHttpCache();
        profile.onRefresh();   // pull to refresh
        waitFor(() -> "2".equals(text(v, R.id.tvLearningDays)));
        // The plural text is picked with quantity 2 and filled in with the value 2.
        assertEquals(v.getResources().getQuantityString(R.plurals.profile_grit_bubble_positive, 2, 2), text(v, R.id.tvPerseveranceBubble));
        assertEquals(string(R.string.profile_my_knowledge_bubble_positive), text(v, R.id.tvKnowledgeBubble));
        int learnt = v.getContext().getColor(R.color.user_profile_grit_learn), not = v.getContext().getColor(R.color.user_profile_grit_notlearn);
        // Oldest first: three days ago unlearnt, two days ago and yesterday learnt, today
        // unlearnt.
        assertEquals(Arrays.asList(not, learnt, learnt, not), lastDays(v, 4));
    }

    /** A guest sees the greeting with the name, sign-up and log-in buttons, no e-mail and no edit button. */
    @Test
    public void guestSeesSignUpAndLogInInsteadOfTheAccount() throws Exception {
        logIn("guest100001", "pw12345");
        // Marks the session as a guest before the tab opens, so it shows in guest mode.
        settings().setGuest(true);
        UserProfileFragment profile = profileFragment(openProfile());
        View v = profile.getView();
        waitFor(() -> !text(v, R.id.tvGuest).isEmpty());
        assertEquals(v.getContext().getString(R.string.user_profile_guest, "guest100001"), text(v, R.id.tvGuest));
        assertEquals(View.VISIBLE, v.findViewById(R.id.btCreateAccount).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.etUserEmail).getVisibility());
        // The edit button is INVISIBLE, not GONE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.ibEditProfile).getVisibility());

        v.findViewById(R.id.btCreateAccount).performClick();
        settle();
        Intent signUp = shadowOf(profile.getActivity()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), startedClass(signUp));
        // Sign-up opens SplashActivity in logo-only mode and sign-in in collapsing mode; -1 means
        // the mode extra is missing.
        assertEquals(SplashFragment.MODE_LOGO_ONLY, signUp.getIntExtra(SplashFragment.PARAM_EXTRA_MODE, -1));
        v.findViewById(R.id.btSignIn).performClick();
        settle();
        assertEquals(SplashFragment.MODE_COLLAPSING, shadowOf(profile.getActivity()).getNextStartedActivity()
                .getIntExtra(SplashFragment.PARAM_EXTRA_MODE, -1));
    }
}
