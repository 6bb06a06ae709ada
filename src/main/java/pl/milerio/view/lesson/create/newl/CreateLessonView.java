/*
 * Declares the screen actions the create-lesson presenter drives: showing or clearing languages,
 * progress and upload messages, starting voice input or photo uploads, and ending by saving,
 * editing or returning the new lesson. Language parameters are codes from LanguageModel.getCode
 * and may be null when no language is chosen.
 */
package pl.milerio.view.lesson.create.newl;

import android.net.Uri;

import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.lesson.base.LessonView;

interface CreateLessonView extends LessonView {
    void clearAnswerLanguage();

    void hideLoading();

    void sendPhotoForOcr(Uri uri, String title, boolean isPrivate, String questionLang, String answerLang);

    void openLessonEditor(int lessonId, String lessonTitle, String selectedFolderName, String questionLang, String answerLang);

    void finishWithLessonId(int lessonId);

    void showPhotoUploadMessage(int resId);

    void showFolderSelection();

    void showOcrProgress(int progress, String text);

    void showQuestionLanguage(LanguageModel languageModel);

    void clearQuestionLanguage();

    void showAnswerLanguage(LanguageModel languageModel);

    /**
     * Receives the question language code, which may be null.
     */
    void startVoiceInput(String langAbbr);

    void sendPhotoForLessonCreation(Uri uri, String title, boolean isPrivate, String questionLang, String answerLang);

    void saveLesson(int lessonId, String lessonTitle, String selectedFolderName);

    void showTextPhotoUploadMessage(int resId);
}
