package pl.milerio.view.drops;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.main.MainActivity;
import testsupport.StartTestCase;

/** J51: learning drops. */
public class LearningDropsJobsTest extends StartTestCase {

    /** J51: after answers today the profile card opens the screen, which shows the streak, the rank and the maximum from the stand-in. */
    @Test
    public void dropsShowStreakRankAndMax() throws Exception {
        logIn("ann", "secret1");
        Store.User ann = backend.store().user("ann");
        long card = backend.store().cards.keySet().iterator().next();
        backend.store().answer(ann, card, true, backend.store().now());

        MainActivity main = start(MainActivity.class, new MainActivity.MainActivityIntent(true, RuntimeEnvironment.getApplication()));
        click(main, R.id.action_profile);
        main.getSupportFragmentManager().findFragmentByTag(pl.milerio.view.main.MainFragment.TAG).getChildFragmentManager()
                .findFragmentByTag(pl.milerio.utils.MainTab.PROFILE.getFragmentTag()).getView().findViewById(R.id.clBase).performClick();
        LearningDropsActivity drops = (LearningDropsActivity) follow(main);
        waitFor(() -> !text(drops, R.id.tvDropsMax).isEmpty());
        assertEquals("1", text(drops, R.id.tvDropsRankValue));
        assertEquals("1", text(drops, R.id.tvDropsMax));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.learning_drops_message, 1, 1),
                text(drops, R.id.tvLearningDrops));
    }
}
