package pl.milerio.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.drops.LearningDropsActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainFragment;
import testsupport.StartTestCase;

/** J50: the profile tab. */
public class ProfileJobsTest extends StartTestCase {

    private static MainActivity openProfile() {
        MainActivity main = start(MainActivity.class, new MainActivity.MainActivityIntent(true, RuntimeEnvironment.getApplication()));
        click(main, R.id.action_profile);
        return main;
    }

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
        long card = backend.store().cards.keySet().iterator().next();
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
        waitFor(() -> "ann".equals(text(main, R.id.etUsername)));

        tap(main, R.id.ibEditProfile);
        type(main, R.id.etUsername, "anna");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profileFragment(main).onActivityResult(4444, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        tap(main, R.id.ibAccept);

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
}
