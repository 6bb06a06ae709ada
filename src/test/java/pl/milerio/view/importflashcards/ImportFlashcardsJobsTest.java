package pl.milerio.view.importflashcards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.importflashcards.importtext.ImportTextActivity;
import pl.milerio.view.lesson.create.newl.CreateLessonMethod;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import testsupport.AppTestCase;

public class ImportFlashcardsJobsTest extends AppTestCase {

    /** J26: the import hub's text import asks for the text, then opens a new lesson made from it. */
    @Test
    public void textImportOpensNewLessonWithTheText() throws Exception {
        logIn("ala", "secret12");
        ImportFlashcardsActivity hub = start(ImportFlashcardsActivity.class,
                new ImportFlashcardsActivity.ActivityIntent(RuntimeEnvironment.getApplication()));

        click(hub, R.id.clTextImport);
        Intent ask = shadowOf(hub).peekNextStartedActivityForResult().intent;
        ImportTextActivity importText = (ImportTextActivity) follow(hub);
        ((EditText) importText.findViewById(R.id.etImportText)).setText("ni hao - hello\nxie xie - thank you");
        click(importText, R.id.btnImport);
        shadowOf(hub).receiveResult(ask, shadowOf(importText).getResultCode(), shadowOf(importText).getResultIntent());
        settle();

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CreateLessonMethod.BY_TEXT.name(), next.getStringExtra("PARAM_METHOD"));
        assertEquals("ni hao - hello\nxie xie - thank you", next.getStringExtra("PARAM_TEXT"));
    }
}
