/*
 * Compares a typed answer with a flashcard's expected answer in two independent ways. grade builds
 * an edit-distance table, picks one table cell per expected character, and marks each expected
 * character CORRECT or WRONG depending on whether the edit cost grew at that character.
 * isSameAnswer runs both strings through the same normalize pipeline and tests them for exact
 * equality; each step is switched on by a TextIgnoreOptions flag, and the order of steps affects
 * the result. The lookup tables are built once in the static initializer and then wrapped as
 * unmodifiable.
 */
package pl.milerio.view.flashcards.quiz;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.milerio.utils.AppPreferences;

public final class AnswerMatcher {

    /**
     * One verdict per character of the expected answer, as returned by grade.
     */
    public enum Verdict {CORRECT, WRONG}

    /**
     * Maps a plain replacement to a regex character class; removeAccents replaces every match of
     * the class with the key, and a key may be two letters, so "ß" becomes "ss".
     */
    private static Map<String, String> accentPatterns;
    /**
     * expandContractions turns each of these verbs followed by "n't" into the verb plus " not",
     * for example "isn't" into "is not".
     */
    private static final List<String> auxiliaryVerbs =
            Arrays.asList(
                    "are", "can", "could", "dare",
                    "did", "does", "do",
                    "had", "has", "have",
                    "is",
                    "might", "must",
                    "need", "ought", "should",
                    "used",
                    "was", "were",
                    "would"
            );
    /**
     * Full form mapped to its contraction; expandContractions reads it in reverse, replacing the
     * value with the key.
     */
    private static Map<String, String> contractions;
    /**
     * Suffix written after an apostrophe, mapped back from the full word; "s" and "d" appear under
     * several keys, and because HashMap iteration order is unspecified, whichever entry comes
     * first rewrites every "'s" or "'d".
     */
    private static Map<String, String> shortForms;

    static {
        // zastąpienie dziwacznych znaków ich podobnymi odpowiednikami
        accentPatterns = new HashMap<>();
        accentPatterns.put("a", "[áàăắằẵẳâấầẫẩǎåǻäǟãą]");
        accentPatterns.put("A", "[ÁÀĂẮẰẴẲÂẤẦẪẨǍÅǺÄǞÃĄ]");
        accentPatterns.put("c", "[ćĉčċç]");
        accentPatterns.put("C", "[ĆĈČĊÇ]");
        accentPatterns.put("d", "[ðď]");
        accentPatterns.put("D", "[ÐĎ]");
        accentPatterns.put("e", "[éèĕêếềễểěëẽėȩḝęēḗḕẻȅȇ]");
        accentPatterns.put("E", "[ÉÈĔÊẾỀỄỂĚËẼĖȨḜĘĒḖḔẺȄȆ]");
        accentPatterns.put("l", "[łĺľ]");
        accentPatterns.put("L", "[ŁĹĽ]");
        accentPatterns.put("i", "[ììíîï]");
        accentPatterns.put("I", "[ÍÍÎÏ]");
        accentPatterns.put("n", "[ńǹňñṅ]");
        accentPatterns.put("N", "[ŃǸŇÑṄ]");
        accentPatterns.put("o", "[óòŏôốồỗổǒöȫőõṍṏȭȯȱøǿǫǭōṓṑỏȍȏ]");
        accentPatterns.put("O", "[ÓÒŎÔỐỒỖỔǑÖȪŐÕṌṎȬȮȰØǾǪǬŌṒṐỎȌȎ]");
        accentPatterns.put("r", "[ŕř]");
        accentPatterns.put("R", "[ŔŘ]");
        accentPatterns.put("s", "[śṥŝšṧṡş]");
        accentPatterns.put("S", "[ŚṤŜŠṦṠŞ]");
        accentPatterns.put("t", "[ť]");
        accentPatterns.put("T", "[Ť]");
        accentPatterns.put("u", "[úùŭûǔůüǘǜǚǖűũ]");
        accentPatterns.put("U", "[ÚÙŬÛǓŮÜǗǛǙǕŰŨ]");
        accentPatterns.put("x", "[÷]");
        accentPatterns.put("X", "[×]");
        accentPatterns.put("y", "[ýþÿ]");
        accentPatterns.put("Y", "[Ý]");
        accentPatterns.put("z", "[źẑžżẓẕƶ]");
        accentPatterns.put("Z", "[ŹẐŽŻẒẔƵ]");
        accentPatterns.put("ss", "[ß]");
        accentPatterns.put("ae", "[æ]");
        accentPatterns.put("AE", "[Æ]");

        // Once wrapped, any later put throws UnsupportedOperationException.
        accentPatterns = Collections.unmodifiableMap(accentPatterns);


        // lista skróceń angielskich
        contractions = new HashMap<>();
        contractions.put("shall not", "shan't");
        contractions.put("will not", "won't");
        contractions = Collections.unmodifiableMap(contractions);

        // lista skrótów angielskich
        shortForms = new HashMap<>();
        shortForms.put("am", "m");
        shortForms.put("are", "re");
        shortForms.put("is", "s");
        shortForms.put("will", "ll");
        shortForms.put("shall", "ll");
        shortForms.put("would", "d");
        shortForms.put("have", "ve");
        shortForms.put("has", "s");
        shortForms.put("had", "d");
        shortForms.put("us", "s");
        shortForms = Collections.unmodifiableMap(shortForms);
    }

    /**
     * Example with typed "cat" and expected "car": the path cells hold costs 0, 0 and 1, so the
     * result is CORRECT, CORRECT, WRONG. An empty expected string gives an empty array; an empty
     * typed string makes every verdict WRONG.
     */
    public static Verdict[] grade(String typed, String expected) {
        int[][] table = editDistanceTable(
                typed, expected, typed.length(), expected.length());
        ArrayList<Cell> path = findAlignmentPath(typed, expected, table);
        return buildVerdicts(expected.length(), table, path);
    }

    /**
     * Levenshtein table: calculated[i][j] is the fewest single-character insertions, deletions or
     * substitutions needed to turn the first i characters of x into the first j characters of y.
     * Row 0 and column 0 are the base cases of j insertions and i deletions, and the nested loops
     * need O(m·n) time and memory.
     */
    private static int[][] editDistanceTable(
            String x, String y, int m, int n) {
        int[][] calculated = new int[m + 1][n + 1];
        for (int i = 0; i <= m; i++) {
            calculated[i][0] = i;
        }
        for (int j = 1; j <= n; j++) {
            calculated[0][j] = j;
        }

        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                char xc = x.charAt(i - 1);
                char yc = y.charAt(j - 1);
                // Characters are compared exactly, so a difference in case or accent costs 1;
                // grade does no normalizing.
                int diffCost = (xc == yc ? 0 : 1);
                calculated[i][j] = Math.min(
                        calculated[i - 1][j] + 1,
                        Math.min(
                                calculated[i][j - 1] + 1,
                                calculated[i - 1][j - 1] + diffCost
                        )
                );
            }
        }
        return calculated;
    }

    /**
     * The path holds one cell per expected character, so result[i] belongs to expected character
     * i. The first verdict is CORRECT only if its cell costs 0; each later verdict is CORRECT when
     * the cost equals the previous cell's cost, meaning no edit was added.
     */
    @NonNull
    private static Verdict[] buildVerdicts(
            int n,
            int[][] calculated,
            ArrayList<Cell> path
    ) {
        Verdict[] result = new Verdict[n];
        for (int i = 0; i < path.size(); i++) {
            Cell cell = path.get(i);
            if (i == 0) {
                result[i] = (calculated[cell.row][cell.column] == 0) ? Verdict.CORRECT : Verdict.WRONG;
            } else {
                Cell newCell = path.get(i - 1);
                result[i] = (calculated[newCell.row][newCell.column] == calculated[cell.row][cell.column])
                        ? Verdict.CORRECT : Verdict.WRONG;
            }
        }
        return result;
    }

    /**
     * Column j + 1 stands for expected character j. For each column, the loop scans every typed
     * row and keeps the cheapest cell; the strict comparison keeps the lowest row on a tie. Each
     * column is chosen on its own, so rows along the path need not increase.
     */
    @NonNull
    private static ArrayList<Cell> findAlignmentPath(
            String x, String y, int[][] calculated) {
        ArrayList<Cell> path = new ArrayList<>();
        for (int j = 0; j < y.length(); j++) {
            int minValue = Integer.MAX_VALUE;
            int minRowI = 0;
            // When typed is empty, the inner loop never runs and row 0 is kept, whose cost is j +
            // 1.
            int minColJ = j + 1;
            for (int i = 0; i < x.length(); i++) {
                if (calculated[i + 1][j + 1] < minValue) {
                    minValue = calculated[i + 1][j + 1];
                    minRowI = i + 1;
                    minColJ = j + 1;
                }
            }
            path.add(new Cell(minRowI, minColJ));
        }
        return path;
    }

    public static boolean isSameAnswer(String flashcardAnswer, String providedAnswer, AppPreferences.TextIgnoreOptions ignoreOptions) {

        flashcardAnswer = normalize(flashcardAnswer, ignoreOptions);
        providedAnswer = normalize(providedAnswer, ignoreOptions);

        return flashcardAnswer.equals(providedAnswer);
    }

    private static String normalize(String answer, AppPreferences.TextIgnoreOptions ignoreOptions) {
        // A digit followed by a period becomes a space, so "1. go" and "go" differ only in spaces.
        // The ellipsis character becomes three dots, so both spellings compare equal.
        answer = answer.
                replaceAll("[0-9]\\.", " ").
                replaceAll("…", "...");

        if (ignoreOptions.getIgnoreOption2()) {
            answer = removeAccents(answer);
        }

        if (ignoreOptions.getIgnoreOption6()) {
            answer = stripArticles(answer);
        }

        if (ignoreOptions.getIgnoreOption7()) {
            answer = abbreviatePronouns(answer);
        }

        if (ignoreOptions.getIgnoreOption5()) {
            answer = lowerCase(answer);
        }

        // Brackets are removed before punctuation, because removePunctuation would delete the
        // bracket characters that removeBrackets needs to find.
        if (ignoreOptions.getIgnoreOption1()) {
            answer = removeBrackets(answer);
        }

        if (ignoreOptions.getIgnoreOption5()) {
            answer = lowerCase(answer);
        }

        if (ignoreOptions.getIgnoreOption4()) {
            answer = removePunctuation(answer);
        }

        // Sorting runs after punctuation removal, so the words being sorted no longer carry
        // punctuation.
        if (ignoreOptions.getIgnoreOption8()) {
            answer = sortWords(answer);
        }

        // With this flag, all whitespace is removed, so "ice cream" equals "icecream".
        if (ignoreOptions.getIgnoreOption12()) {
            answer = collapseSpaces(answer);
            answer = removeSpaces(answer);
        }

        return answer;
    }

    /**
     * Every alternative is anchored at ^ and no MULTILINE flag is set, so at most one leading
     * article or "to" is removed from the start of the string, and matching is case-sensitive. The
     * longer "de la" is listed before "de", so "de la mer" becomes "mer".
     */
    public static String stripArticles(String answer) {
        return answer.replaceAll("(^the\\s+|^a\\s+|^an\\s+|^to\\s+|^der\\s+|^die\\s+|^das\\s+|^den\\s+|^dem\\s+|^des\\s+|^ein\\s+|^eine\\s+|^einen\\s+|^einem\\s+|^einer\\s+|^eines\\s+|^le\\s+|^la\\s+|^les\\s+|^un\\s+|^une\\s+|^du\\s+|^de la\\s+|^de l'|^l'|^el\\s+|^las\\s+|^los\\s+|^o\\s+|^os\\s+|^as\\s+|^um\\s+|^uma\\s+|^uns\\s+|^umas\\s+|^il\\s+|^lo\\s+|^i\\s+|^gli\\s+|^uno\\s+|^una\\s+|^del\\s+|^dello\\s+|^della\\s+|^dei\\s+|^delle\\s+|^un'|^dell'|^en\\s+|^et\\s+|^ei\\s+|^det\\s+|^de\\s+|^ett\\s+|^het\\s+|^een\\s+)", "");
    }

    public static String lowerCase(String answer) {
        // Uses the default locale's case rules.
        return answer.toLowerCase();
    }

    public static String removeAccents(String answer) {
        // zastąpienie dziwnych nietypowych liter bardziej typowymi
        for (Map.Entry<String, String> e : accentPatterns.entrySet()) {
            answer = answer.replaceAll(e.getValue(), e.getKey());
        }
        return answer;
    }

    // zastąpienie skróceń anglojęzycznych wartościami, na które lubią się redukować
    private static String expandContractions(String answer) {
        for (String verb : auxiliaryVerbs) {
            answer = answer.replace(verb + "n't", verb + " not");
        }

        for (Map.Entry<String, String> s : contractions.entrySet()) {
            answer = answer.replace(s.getValue(), s.getKey());
        }

        for (Map.Entry<String, String> t : shortForms.entrySet()) {
            answer = answer.replace("'" + t.getValue(), " " + t.getKey());
        }

        return answer;
    }

    public static String collapseSpaces(String answer) {
        return answer.replaceAll("\\s+", " ").trim();
    }

    /**
     * Splits on runs of punctuation and spaces, sorts by String natural order (uppercase letters
     * before lowercase), and joins with single spaces; "red blue" becomes "blue red". A leading
     * separator yields an empty first word, which sorts first and leaves a leading space.
     */
    public static String sortWords(String answer) {
        String[] words = answer.split("[,./;'´`‘′΄’\\[\\]\\-=<>?:\"{\\}|+_)(*&^%$#@!~ ]+");
        Arrays.sort(words);
        String result = "";
        for (int i = 0; i < words.length; i++) {
            result += words[i];
            if (i != words.length - 1) {
                result += " ";
            }
        }
        return result;
    }

    /**
     * Removes one bracketed span together with an optional space before "(" and after "}"; the
     * content may not contain ")" or "]", and the opener and closer need not match. "go (went)
     * away" becomes "go away".
     */
    public static String removeBrackets(String answer) {
        return answer.
                replaceAll("( ?\\(|\\[|\\{)[^\\)\\]]+(\\)|\\]|\\} ?)", "");
    }

    /**
     * Deletes the listed ASCII marks, the inverted ? and !, and everything in the General
     * Punctuation and Supplemental Punctuation blocks.
     */
    public static String removePunctuation(String answer) {
        return answer.
                replaceAll("[.=,'´`‘′΄’/;!#$:?()\\[\\]_\\-\"\\u00bf\\u00a1\\u2000-\\u206F\\u2E00-\\u2E7F]", "");
    }

    private static String removeSpaces(String answer) {
        return answer.replaceAll("\\s", "");
    }

    // zastąpienie someone/somebody jako sb oraz something jako sth
    public static String abbreviatePronouns(String answer) {
        // Contractions are expanded first, so "someone's" becomes "someone is", or "someone has"
        // or "someone us", depending on iteration order, before it is abbreviated. Only lowercase
        // and capitalized spellings are replaced.
        answer = expandContractions(answer);
        return answer.replace("somebody", "sb").
                replace("Somebody", "Sb").
                replace("someone", "sb").
                replace("Someone", "Sb").
                replace("something", "sth").
                replace("Something", "Sth");
    }

    /**
     * A position in the edit-distance table: row is the length of the typed prefix and column the
     * length of the expected prefix.
     */
    static class Cell {
        int row;
        int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

}
