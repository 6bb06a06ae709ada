package pl.milerio.view.drops;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.main.MainActivity;
import testsupport.StartTestCase;

/** J51: learning drops, and which day cells are checked. */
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

    private LearningDropsActivity openDrops() throws Exception {
        // the cached premium status the screen shows first, as the main screen keeps it
        keepPremium();
        LearningDropsActivity drops = start(LearningDropsActivity.class, new LearningDropsActivity.IntentBuilder(RuntimeEnvironment.getApplication()));
        waitFor(() -> !text(drops, R.id.tvDropsMax).isEmpty());
        return drops;
    }

    /** Whether the check shows on the cells for tomorrow, today, and one, two, three days ago. */
    private static List<Boolean> checks(LearningDropsActivity drops) {
        ViewGroup cells = drops.findViewById(R.id.clStreakView);
        List<View> days = Arrays.asList(cells.findViewWithTag("dayStreakView1"), cells.findViewById(R.id.dayStreakView),
                cells.findViewWithTag("dayStreakView_1"), cells.findViewWithTag("dayStreakView_2"), cells.findViewWithTag("dayStreakView_3"));
        List<Boolean> out = new ArrayList<>();
        for (View day : days) out.add(day.findViewById(R.id.ivCheck).getVisibility() == View.VISIBLE);
        return out;
    }

    private void answer(long time) {
        Store store = backend.store();
        synchronized (store) {
            store.answer(store.user("ann"), store.cards.keySet().iterator().next(), true, time);
        }
    }

    /** Learnt the two days before today: those are checked, today not; once learnt today, today too. */
    @Test
    public void pastDaysOfTheStreakAndTodayOnlyOnceLearnt() throws Exception {
        logIn("ann", "secret1");
        long now = backend.store().now();
        answer(now - Store.DAY);
        answer(now - 2 * Store.DAY);
        LearningDropsActivity drops = openDrops();
        assertEquals(drops.getResources().getQuantityString(R.plurals.learning_drops_message, 2, 2), text(drops, R.id.tvLearningDrops));
        assertEquals(Arrays.asList(false, false, true, true, false), checks(drops));

        answer(now);
        drops = openDrops();
        assertEquals(Arrays.asList(false, true, true, true, false), checks(drops));
        assertEquals("3", text(drops, R.id.tvDropsMax));
    }
}
