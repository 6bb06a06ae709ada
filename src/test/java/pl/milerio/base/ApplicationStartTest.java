package pl.milerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;


import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application declared in the manifest starts, and its start-up work has run. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void startsWithAnalyticsNightModeAndImages() {
        MilerioApplication app = MilerioApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(FirebaseApp.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(Picasso.get());
        assertNotNull(app.getUserSettings().getGeneratedUuid());
    }
}
