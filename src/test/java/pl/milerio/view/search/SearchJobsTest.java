package pl.milerio.view.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.main.MainActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest extends CardsTestCase {
    @Test
    public void explore() throws Exception {
        logIn("bob", "secret2");
        lesson("bob", "Fruit", false, "苹果=apple", "香蕉=banana");
        logInWithProfile("ann", "secret1");
        lesson("ann", "Food", false, "米饭=rice");
        Activity a = start(MainActivity.class, new MainActivity.MainActivityIntent(R.id.action_search, 0, false, RuntimeEnvironment.getApplication()));
        passTime(1000);
        screenshot(a, "search-start");
        type(a, R.id.etSearch, "苹");
        passTime(500);
        screenshot(a, "search-suggest");
        EditText et = a.findViewById(R.id.etSearch);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        passTime(1000);
        screenshot(a, "search-cards");
        ViewPager vp = a.findViewById(R.id.vpSearch);
        vp.setCurrentItem(1);
        passTime(500);
        screenshot(a, "search-lessons");
        vp.setCurrentItem(2);
        passTime(500);
        screenshot(a, "search-users");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
