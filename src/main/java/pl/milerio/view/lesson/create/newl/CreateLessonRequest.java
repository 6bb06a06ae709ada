/*
 * Holds the parameters of one create-lesson call and, through LoadTask, turns them into a
 * SetApi.createSet call that returns the new lesson's id. The presenter sets every field before
 * start(); unset strings go out as null and useFolder defaults to false.
 */
package pl.milerio.view.lesson.create.newl;

import app.api.SetApi;

import app.base.Callback;
import app.base.LoadTask;

import app.network.ApiCall;

import pl.milerio.connection.model.IdModel;

public class CreateLessonRequest extends LoadTask<IdModel, SetApi> {

    private String title;
    private String questionLanguageCode;
    private String answerLanguageCode;
    private boolean useFolder;
    private String quotedText;
    private String text;

    public CreateLessonRequest(Callback<IdModel> callback) {
        super(callback);
    }

    @Override
    protected Class<SetApi> getResultClass() {
        return SetApi.class;
    }

    /**
     * Example: quotedText hello is sent as "hello" with the quotes included. A null quotedText
     * stays null, so a manual request sends neither text.
     */
    @Override
    public ApiCall<IdModel> createCall(SetApi apiInterface) {
        // The quoted text is sent wrapped in double quotes
        String quote = quotedText != null ? "\"" + quotedText + "\"" : null;

        return apiInterface.createSet(title, useFolder, questionLanguageCode, answerLanguageCode, quote, text);
    }

    public void setAnswerLanguageCode(String answerLanguageCode) {
        this.answerLanguageCode = answerLanguageCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseFolder(boolean useFolder) {
        this.useFolder = useFolder;
    }

    public void setQuestionLanguageCode(String questionLanguageCode) {
        this.questionLanguageCode = questionLanguageCode;
    }

    public void setQuotedText(String quotedText) {
        this.quotedText = quotedText;
    }

    public void setText(String text) {
        this.text = text;
    }
}
