package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.milerio.utils.AppPreferences;
import pl.milerio.view.flashcards.quiz.AnswerMatcher.Verdict;

/** Writing mode: when a typed answer counts as the card's answer, and how a wrong one is marked. */
public class AnswerMatcherTest {

    /** The options in the order of Settings - "Ignore when checking answers" (text_ignore_values). */
    private static AppPreferences.TextIgnoreOptions ignoring(String... what) {
        AppPreferences.TextIgnoreOptions o = new AppPreferences.TextIgnoreOptions();
        for (String w : what) {
            switch (w) {
                case "brackets": o.setIgnoreOption1(true); break;
                case "accents": o.setIgnoreOption2(true); break;
                case "spaces": o.setIgnoreOption3(true); break;
                case "punctuation": o.setIgnoreOption4(true); break;
                case "case": o.setIgnoreOption5(true); break;
                case "articles": o.setIgnoreOption6(true); break;
                case "short forms": o.setIgnoreOption7(true); break;
                case "word order": o.setIgnoreOption8(true); break;
                default: throw new IllegalArgumentException(w);
            }
        }
        return o;
    }

    private static boolean same(String typed, String expected, String... ignoring) {
        return AnswerMatcher.isSameAnswer(typed, expected, ignoring(ignoring));
    }

    @Test
    public void eachIgnoreOptionForgivesOnlyItsOwnDifference() {
        assertTrue(same("ice cream", "ice cream"));
        assertFalse(same("Ice cream", "ice cream"));
        assertTrue(same("Ice cream", "ice cream", "case"));
        assertFalse(same("ice-cream!", "ice cream", "case"));
        assertTrue(same("ice cream!", "ice cream", "punctuation"));
        assertTrue(same("icecream", "ice cream", "spaces"));
        assertTrue(same("café", "cafe", "accents"));
        assertTrue(same("dog", "dog (pies)", "brackets"));
        assertTrue(same("cat", "the cat", "articles"));
        // articles are stripped before case is ignored, and only in lower case
        assertFalse(same("The cat", "cat", "articles", "case"));
        assertTrue(same("give sb sth", "give somebody something", "short forms"));
        assertTrue(same("it isn't", "it is not", "short forms"));
        assertTrue(same("cream ice", "ice cream", "word order"));
        assertFalse(same("cream ice", "ice cream", "case", "punctuation", "spaces"));
        // numbering and the ellipsis character are always forgiven
        assertTrue(same("wait…", "wait..."));
        assertTrue(same("1.cat", " cat"));
    }

    @Test
    public void gradeMarksEachTypedCharacter() {
        Verdict C = Verdict.CORRECT, W = Verdict.WRONG;
        // as the writing mode calls it: the card's answer first, then what was typed
        assertArrayEquals(new Verdict[]{C, W, C}, AnswerMatcher.grade("dog", "dgo"));
        assertArrayEquals(new Verdict[]{C, C, C, W}, AnswerMatcher.grade("dog", "dogs"));
        assertArrayEquals(new Verdict[]{W, C}, AnswerMatcher.grade("dog", "xo"));
        assertArrayEquals(new Verdict[0], AnswerMatcher.grade("dog", ""));
    }
}
