/*
 * Builds an image search request for a flashcard from its question, its answer, the language of
 * each and a page number, always asking for the 720 image size. The texts and languages sit in
 * mutable fields that createCall reads only when the LoadTask base asks for a call. Setters called
 * before that point therefore change what is searched. The callback given to either constructor is
 * handed to LoadTask unchanged.
 */
package pl.milerio.view.flashcards;

import app.api.ImageApi;

import app.base.Callback;
import app.base.LoadTask;

import app.helpers.UiHelper;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.connection.model.ImageModel;
import pl.milerio.connection.model.ImageSizesModel;

public class ImageSearchLoader extends LoadTask<List<ImageModel>, ImageApi> {

    private final int page;
    private String question;
    private String questionLang;
    private String answer;
    private String answerLang;

    public ImageSearchLoader(Callback<List<ImageModel>> callback, String question, String questionLang, String answer, String answerLang, int page) {
        super(callback);
        this.question = question;
        this.questionLang = questionLang;
        this.answer = answer;
        this.answerLang = answerLang;
        this.page = page;
    }

    /**
     * Leaves question and answer null until setQuestion or setAnswer runs; createCall passes
     * whatever the fields hold at that moment, null included.
     */
    public ImageSearchLoader(Callback<List<ImageModel>> callback, String questionLang, String answerLang, int page) {
        super(callback);
        this.questionLang = questionLang;
        this.answerLang = answerLang;
        this.page = page;
    }

    @Override
    protected Class<ImageApi> getResultClass() {
        return ImageApi.class;
    }

    @Override
    public ApiCall<List<ImageModel>> createCall(ImageApi service) {
        // The page is final and set by the constructor, so fetching another page needs a new
        // loader.
        return service.searchImages(question, questionLang, answer, answerLang, page, ImageSizesModel.SIZE_720);
    }

    public String getQuestion() {
        return question;
    }

    /**
     * True when at least one of question or answer has content that UiHelper.isBlank does not
     * reject; both null or blank gives false.
     */
    public boolean hasText() {
        return !UiHelper.isBlank(question) || !UiHelper.isBlank(answer);
    }

    public void setQuestionLang(String questionLang) {
        this.questionLang = questionLang;
    }

    public void setAnswerLang(String answerLang) {
        this.answerLang = answerLang;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
