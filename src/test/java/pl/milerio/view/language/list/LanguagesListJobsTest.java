/*
 * Drives LanguagesListActivity reached from the settings row and checks what it sends back: the
 * user's learning map in the backend store and the local database's stored string.
 * learnedLanguagesFromSettings starts settings, taps its row and starts the list from the Intent
 * settings produced. The search test finds the SearchView in the toolbar menu and checks which
 * names and the Popular header show for each query.
 */
package pl.milerio.view.language.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.Map;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.helpers.AppEnvironment;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.settings.SettingsActivity;
import testsupport.LanguageTestCase;

/** J13: the learned languages with their levels, from the settings row; the list's search. */
public class LanguagesListJobsTest extends LanguageTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity learnedLanguagesFromSettings() {
        Activity settings = start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
        tap(settings, "Learned languages");
        return start(LanguagesListActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void settingsLearnedLanguagesRowChangesLanguagesAndLevels() throws Exception {
        AppEnvironment.setSingleLanguage(false);
        logInWithLanguages("ann");
        synchronized (backend.store()) {
            // German at level A is seeded before the screen loads, so the list has to show that
            // level.
            backend.store().user("ann").learning.put("de", "A");
        }

        Activity list = learnedLanguagesFromSettings();
        assertTrue(shows(list, "A"));
        // Tapping the already chosen German drops it and French gets C from the popup; the saved
        // result replaces the whole map, leaving only fr.
        tap(list, "German");
        tap(list, "French");
        tapInPopup("C");
        click(list, R.id.btNext);
        waitFor(list::isFinishing);

        assertEquals(Map.of("fr", "C"), user("ann").learning);
        // The local database keeps the learned languages as code=level text.
        assertEquals("fr=C", MilerioApplication.getInstance().getLocalDatabase().getLearningLanguages());
    }

    @Test
    public void singleLanguageBuildLearnedLanguagesOffersTheOtherApp() throws Exception {
        logInWithLanguages("bob");

        Activity list = learnedLanguagesFromSettings();
        tap(list, "German");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shows(list, "A"));
        // Save sends the settings' Chinese entry back as it came
        click(list, R.id.btNext);
        waitFor(list::isFinishing);
        assertEquals(Map.of("zh", "?"), user("bob").learning);
    }

    @Test
    public void searchFiltersLanguagesByName() throws Exception {
        logInWithLanguages("cid");
        Activity list = start(LanguagesListActivity.class, new LanguagesListActivity.IntentBuilder(app(), true, false, null, false));
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // With submit false the query only filters; the Popular header is hidden while a query is
        // set.
        search.setQuery("pol", false);
        settle();
        assertTrue(shows(list, "Polish"));
        assertFalse(shows(list, "English"));
        assertFalse(shows(list, "Popular"));

        // The uppercase query still matches names containing an, so matching ignores case.
        search.setQuery("AN", false);
        settle();
        for (String name : new String[]{"German", "Spanish", "Italian", "Russian", "Japanese", "Korean", "Ukrainian"}) {
            assertTrue(name, shows(list, name));
        }
        assertFalse(shows(list, "Polish"));

        // Clearing the query brings back the full list with its headers.
        search.setQuery("", false);
        settle();
        assertTrue(shows(list, "Popular"));
        assertTrue(shows(list, "Polish"));

        tap(list, "Polish");
        // The tapped language comes back as a Parcels-wrapped LanguageModel under LANGUAGE_KEY in
        // the result Intent.
        LanguageModel chosen = Parcels.unwrap(shadowOf(list).getResultIntent().getParcelableExtra("LANGUAGE_KEY"));
        assertEquals("pl", chosen.getCode());
    }
}
