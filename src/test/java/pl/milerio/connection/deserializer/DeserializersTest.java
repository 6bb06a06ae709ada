/*
 * Parses hand-written JSON replies through a Gson built with the app's date adapter and five model
 * deserializers. Each test checks one model's key mapping and its edge cases: JSON null values,
 * missing keys, alternative value types and malformed dates. The shared page template keeps the
 * nested question and answer objects of flashcards consistent across tests.
 */
package pl.milerio.connection.deserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PaymentModel;

@RunWith(RobolectricTestRunner.class)
public class DeserializersTest {
    /**
     * The date adapter is registered alongside the model deserializers, so a date nested in any
     * model goes through it, and a bad date fails the entire fromJson call.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new RestClientDateSerializer())
            .registerTypeAdapter(FlashcardModel.class, new FlashcardDeserializer())
            .registerTypeAdapter(LanguageModel.class, new LanguageDeserializer())
            .registerTypeAdapter(LessonModel.class, new LessonDeserializer())
            .registerTypeAdapter(FolderModel.class, new FolderDeserializer())
            .registerTypeAdapter(PaymentModel.class, new PaymentDeserializer())
            .create();

    /**
     * Fills in text, correct, meta.lang and a tail. The correct value is inserted unquoted, so
     * "false" becomes a JSON boolean. The tail is placed right after the meta object, so it must
     * be empty or start with a comma. For example, format(PAGE, "hello", "true", "en", "") gives
     * {"text":"hello","correct":true,"meta":{"lang":"en"}}.
     */
    private static final String PAGE = "{\"text\":\"%s\",\"correct\":%s,\"meta\":{\"lang\":\"%s\"}%s}";

    @Test
    public void flashcardWithItsPagesAndLessonOfOrigin() {
        // The keys "from" and "fromid" carry the lesson of origin. Image URLs are keyed by size
        // strings such as "720".
        String json = "{\"id\":7,\"new\":true,\"from\":\"Greetings\",\"fromid\":3,\"status\":2,\"next\":\"2023-11-15\","
                + "\"question\":" + String.format(PAGE, "你好", "false", "zh", ",\"examples\":[\"你好吗\"],\"image\":{\"720\":\"q.png\"}")
                + ",\"answers\":[" + String.format(PAGE, "hello", "true", "en", "") + "]}";
        FlashcardModel card = gson.fromJson(json, FlashcardModel.class);
        assertEquals(7L, (long) card.getId());
        assertTrue(card.isNew());
        assertEquals("Greetings", card.getLessonTitle());
        assertEquals(3, card.getLessonId());
        assertEquals(2, card.getStatus());
        assertEquals("你好", card.getQuestion().getText());
        assertEquals("zh", card.getQuestion().getMeta().getLang());
        assertEquals("你好吗", card.getQuestion().getExamples().get(0));
        assertEquals("q.png", card.getQuestion().getImage(ImageSizesModel.SIZE_720));
        assertEquals("hello", card.getAnswers().get(0).getText());
        // An answer page with no examples key yields an empty list, not null.
        assertTrue(card.getAnswers().get(0).getExamples().isEmpty());
    }

    /**
     * A card with a question but no answers key makes the deserializer throw.
     */
    @Test(expected = RuntimeException.class)
    public void flashcardWithoutAnswersIsRejected() {
        gson.fromJson("{\"id\":1,\"question\":" + String.format(PAGE, "a", "true", "en", "") + "}", FlashcardModel.class);
    }

    @Test
    public void folderTypesCountsAndImages() {
        FolderModel folder = gson.fromJson("{\"id\":5,\"name\":\"HSK 1\",\"type\":\"mySets\",\"all\":40,\"hard\":3,"
                + "\"new\":10,\"isDone\":true,\"pin\":true,\"image\":\"http://img/1.png\"}", FolderModel.class);
        assertEquals(5L, (long) folder.getId());
        assertEquals(FolderModel.Type.MY_SETS, folder.getType());
        assertEquals(40, folder.getAllCount());
        assertEquals(3, folder.getHardCount());
        assertEquals(10, folder.getNewFlashcards());
        assertTrue(folder.isDone());
        assertTrue(folder.isPin());
        assertEquals("http://img/1.png", folder.getImage());
        // Type names are matched case-sensitively: "mySets" gives MY_SETS, while "MySets" does
        // not.
        FolderModel other = gson.fromJson("{\"id\":6,\"type\":\"MySets\"}", FolderModel.class);
        assertFalse(other.getType() == FolderModel.Type.MY_SETS);
    }

    @Test
    public void languagePopularAsBooleanOrNumberAndRequiredKeys() {
        String base = "{\"id\":1,\"code\":\"zh\",\"iso639_2\":\"chi\",\"name\":\"Chinese\",\"name_pl\":\"chiński\",\"native\":\"中文\",";
        // Of the numbers, 1 counts as popular and 2 does not, so popular is not simply "any
        // non-zero" value.
        assertTrue(gson.fromJson(base + "\"popular\":true}", LanguageModel.class).isPopular());
        assertTrue(gson.fromJson(base + "\"popular\":1}", LanguageModel.class).isPopular());
        assertFalse(gson.fromJson(base + "\"popular\":2}", LanguageModel.class).isPopular());
        // The unknown circle size "999" is skipped without error, while "64" fills the 64-pixel
        // image.
        LanguageModel zh = gson.fromJson(base + "\"popular\":0,\"circle\":{\"64\":\"c64.png\",\"999\":\"x\"}}", LanguageModel.class);
        assertEquals("zh", zh.getCode());
        assertEquals("中文", zh.getNameNative());
        assertEquals("c64.png", zh.getCircleImage64());
        // A language without its name keys must fail, so reaching the next line means the check
        // failed.
        try {
            gson.fromJson("{\"id\":1,\"code\":\"zh\"}", LanguageModel.class);
            throw new AssertionError("a language without its name was accepted");
        } catch (RuntimeException expected) {
            // required keys are read without a presence check
        }
    }

    @Test
    public void lessonWithAuthorAndFlashcardsAndMissingKeys() {
        LessonModel lesson = gson.fromJson("{\"id\":9,\"name\":\"Food\",\"q_lang\":\"zh\",\"a_lang\":\"en\",\"author\":{\"id\":4,\"name\":\"li\"},"
                + "\"flashcards_count\":1,\"flashcards\":[{\"id\":1,\"question\":" + String.format(PAGE, "米饭", "false", "zh", "")
                + ",\"answers\":[" + String.format(PAGE, "rice", "true", "en", "") + "]}]}", LessonModel.class);
        assertEquals(9, lesson.getId());
        assertEquals("zh", lesson.getqLang());
        assertEquals("li", lesson.getAuthor().getName());
        assertEquals(1, lesson.getFlashcardsCount());
        assertEquals("rice", lesson.getFlashcards().get(0).getAnswers().get(0).getText());
        // A lesson without average_rate leaves the rate null rather than zero.
        assertNull(lesson.getAverageRate());
    }

    /** A key that holds JSON null reads as a missing key instead of failing the whole reply. */
    @Test
    public void jsonNullValuesReadAsMissingKeys() {
        // JSON null appears here on both string and numeric keys and on the nested lastModified
        // date. Each one must be skipped rather than passed to the value readers.
        FlashcardModel card = gson.fromJson("{\"id\":7,\"from\":null,\"status\":null,\"lastModified\":null,\"question\":"
                + String.format(PAGE, "米饭", "false", "zh", ",\"hint\":null,\"ipa\":null")
                + ",\"answers\":[" + String.format(PAGE, "rice", "true", "en", "") + "]}", FlashcardModel.class);
        assertNull(card.getLessonTitle());
        assertNull(card.getQuestion().getHint());
        LessonModel lesson = gson.fromJson("{\"id\":9,\"name\":\"Food\",\"average_rate\":null,\"lastModified\":null}", LessonModel.class);
        assertNull(lesson.getAverageRate());
        assertNull(lesson.getLastModified());
    }

    @Test
    public void paymentKeepsItsPostFields() {
        // Post values are kept as strings, so the number 1 reads back as "1". A reply without post
        // leaves the map null.
        PaymentModel payment = gson.fromJson("{\"url\":\"https://pay/1\",\"post\":{\"a\":1,\"b\":\"x\"}}", PaymentModel.class);
        assertEquals("https://pay/1", payment.getUrl());
        assertEquals("1", payment.getPost().get("a"));
        assertNull(gson.fromJson("{\"url\":\"u\"}", PaymentModel.class).getPost());
    }

    /**
     * The deserializer does not swallow the date adapter's exception; the exception reaches the
     * caller of fromJson.
     */
    @Test(expected = JsonParseException.class)
    public void badDateFailsTheWholeReply() {
        gson.fromJson("{\"id\":5,\"lastModified\":\"yesterday\"}", FolderModel.class);
    }
}
