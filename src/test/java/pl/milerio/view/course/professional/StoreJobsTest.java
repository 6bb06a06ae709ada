package pl.milerio.view.course.professional;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobsTest extends AppTestCase {
    @Test
    public void detail() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity detail = start(ProfessionalCourseDetailActivity.class,
                new ProfessionalCourseDetailActivity.CourseDetailIntent(RuntimeEnvironment.getApplication(), 501));
        waitFor(() -> text(detail, R.id.tvCourseName).length() > 0);
        settle();
        screenshot(detail, "detail");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btTry).getVisibility());
        click(detail, R.id.btTry);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        settle();
        screenshot(detail, "detail2");
        click(detail, R.id.btSeeContent);
        Activity lessons = follow(detail);
        androidx.recyclerview.widget.RecyclerView rv = lessons.findViewById(R.id.rvCourses);
        System.out.println("LESSONS " + rv.getAdapter().getItemCount());
        screenshot(lessons, "lessons");
        Store.Folder f = backend.store().folders.values().iterator().next();
        System.out.println("FOLDER " + f.type + " " + f.course + " " + f.lessons);
    }
}
