/*
 * Read-only pair of strings for the question and answer language; nothing here assigns them.
 */
package pl.milerio.connection.model;

public class DefaultLanguagesModel {

    private String questionLang;
    private String answerLang;

    public String getQuestionLang() {
        return questionLang;
    }

    public String getAnswerLang() {
        return answerLang;
    }
}
