/*
 * Asks FlashcardApi for translations of one query from the question language into the answer
 * language, with the callback passed on to the LoadTask base. The constructor does not set the
 * query. setQuery must run before the call is built, otherwise createCall passes null.
 */
package pl.milerio.view.flashcards;

import app.api.FlashcardApi;

import app.base.Callback;
import app.base.LoadTask;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.connection.model.TranslationModel;

public class TranslationSearchLoader extends LoadTask<List<TranslationModel>, FlashcardApi> {

    private String question;
    private String questionLang;
    private String answerLang;

    public TranslationSearchLoader(Callback<List<TranslationModel>> callback, String questionLang, String answerLang) {
        super(callback);
        this.questionLang = questionLang;
        this.answerLang = answerLang;
    }

    @Override
    protected Class<FlashcardApi> getResultClass() {
        return FlashcardApi.class;
    }

    @Override
    public ApiCall<List<TranslationModel>> createCall(FlashcardApi service) {
        return service.getTranslations(question, questionLang, answerLang);
    }

    /**
     * getQuery and setQuery read and write the field named question.
     */
    public String getQuery() {
        return question;
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }

    public void setQuery(String query) {
        this.question = query;
    }

    public void setAnswerLang(String answerLang) {
        this.answerLang = answerLang;
    }
}
