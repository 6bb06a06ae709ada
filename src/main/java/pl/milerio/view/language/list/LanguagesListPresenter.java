/*
 * Holds the languages a user has marked with a grade, shows every stored language split into a
 * popular group and an other group, and saves the choice. Marks passed in as a map from language
 * code to grade label fill both the starting selection and the checked state of the rows shown.
 * The list reports changes through addItem and removeItem, which also switch the next button on or
 * off. saveAndContinue sends the selection to the server, stores it locally on success, may load
 * default languages, and then closes the screen and posts a language-changed event; onDestroy
 * cancels whichever call is still running.
 */
package pl.milerio.view.language.list;

import android.content.Context;
import android.os.Bundle;

import app.api.LanguageApi;
import app.base.EmptyCallback;
import app.async.ResponseCallback;

import china.vocabulary.learning.flashcards.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.events.LanguageChangedEvent;

import app.mvp.BasePresenter;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridAdapter;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;

class LanguagesListPresenter extends BasePresenter<LanguagesListView> {

    /**
     * Handle of the save call in flight, kept so onDestroy can cancel it.
     */
    private ApiCall<Void> pendingRequest;
    /**
     * Filled while the save call is built and read again in its success handler, so it holds what
     * was sent.
     */
    private Map<String, String> selectedGrades;

    private final HashMap<String, String> initialMarks;

    private List<LanguagesListAdapter.LanguageItemDto> selectedItems = new ArrayList<>();

    private DefaultLanguagesLoader lessonCreator;

    /**
     * initialMarks may be null, and then the selection starts empty. Each key is a language code
     * and each value a grade label; every entry becomes a marked selected item whose language is
     * looked up by that code.
     */
    LanguagesListPresenter(Context context, LanguagesListView view, HashMap<String, String> initialMarks) {
        super(view);

        LanguageManager manager = new LanguageManager(context);

        this.initialMarks = initialMarks;

        if (initialMarks != null) {

            for (Map.Entry<String, String> entry : this.initialMarks.entrySet()) {
                String languageName = entry.getKey();

                LanguagesListAdapter.LanguageItemDto mark = new LanguagesListAdapter.LanguageItemDto(
                        manager.findLanguageByCode(languageName), null);
                mark.setMarked(true);
                mark.setGrade(LanguagesGridAdapter.LanguageGrade.fromLabel(entry.getValue()));
                selectedItems.add(mark);
            }
        }

        setScreenName("Lesson's Language");
    }

    private void cancelPending() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (lessonCreator != null) {
            lessonCreator.cancelCall();
        }
    }

    private List<LanguagesListAdapter.ListItem> buildItems(List<LanguageModel> items) {
        List<LanguagesListAdapter.ListItem> result = new ArrayList<>();
        List<LanguagesListAdapter.LanguageItemDto> popular = new ArrayList<>();
        List<LanguagesListAdapter.LanguageItemDto> others = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {

            final LanguageModel model = items.get(i);
            LanguagesListAdapter.LanguageItemDto language = new LanguagesListAdapter.LanguageItemDto(model, model.getName());

            // A row is marked with its starting grade when its language code equals a key of
            // initialMarks; the selection list itself was already filled in the constructor.
            if (initialMarks != null) {
                for (Map.Entry<String, String> entry : this.initialMarks.entrySet()) {
                    String languageName = entry.getKey();

                    if (language.getLanguage().getCode().equals(languageName)) {
                        language.setMarked(true);
                        language.setGrade(LanguagesGridAdapter.LanguageGrade.fromLabel(entry.getValue()));
                    }
                }
            }

            if (model.isPopular()) {
                popular.add(language);
            } else {
                others.add(language);
            }
        }

        // For models A (popular), B and C (popular), the result is the popular header, A, C, the
        // others header, B; a group with no models gets no header.
        if (!popular.isEmpty()) {
            result.add(new LanguagesListAdapter.HeaderItem(R.string.languages_list_popular));
        }

        result.addAll(popular);

        if (!others.isEmpty()) {
            result.add(new LanguagesListAdapter.HeaderItem(R.string.languages_list_others));
        }

        result.addAll(others);

        return result;
    }

    private void updateNextButton() {
        getView().setNextEnabled(!selectedItems.isEmpty());
    }

    private void finishSelection() {
        getView().setLoading(false);
        getView().onFinished();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LanguageChangedEvent());
    }

    public List<LanguagesListAdapter.LanguageItemDto> getSelectedItems() {
        return selectedItems;
    }

    public Map<String, String> getSelectedGrades() {
        // Built anew on each call from the current selection, replacing the map the save call
        // filled.
        this.selectedGrades = new HashMap<>(selectedItems.size());

        for (LanguagesListAdapter.LanguageItemDto item : this.selectedItems) {
            this.selectedGrades.put(item.getLanguage().getCode(), item.getGrade().getLabel());
        }
        return this.selectedGrades;
    }

    void addItem(final LanguagesListAdapter.LanguageItemDto item) {
        selectedItems.add(item);
        updateNextButton();
    }

    void openLanguage(final LanguageModel item) {
        getView().showLanguageDetails(item);
    }

    void removeItem(LanguagesListAdapter.LanguageItemDto item) {
        // Matches by language id rather than by object, because the row item and the stored item
        // can be different instances; breaking right after the removal ends the loop before the
        // iterator runs over the changed list.
        for (LanguagesListAdapter.LanguageItemDto itemDto : selectedItems) {
            if (itemDto.getLanguage().getId() == item.getLanguage().getId()) {
                selectedItems.remove(itemDto);
                break;
            }
        }
        updateNextButton();
    }

    public void showLanguageList() {
        getView().showEmptyState();
    }

    public void saveAndContinue() {
        // onSuccess stores the selectedGrades map that createCall built for this request.
        pendingRequest = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<Void, LanguageApi>() {
                    @Override
                    public void onSuccess(Void body) {
                        MilerioApplication.getInstance().getLocalDatabase().setLearningLanguages(selectedGrades);

                        // When the settings ask for default languages, closing the screen waits
                        // for the loader's callback; otherwise it closes at once.
                        if (MilerioApplication.getInstance().getUserSettings().shouldLoadDefaultLanguages()) {
                            lessonCreator = new DefaultLanguagesLoader(new DefaultLanguagesCallback());
                            lessonCreator.start();
                        } else {
                            finishSelection();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error the selection is left unchanged and the screen stays open.
                        getView().setLoading(false);
                        getView().showError(e);
                    }

                    @Override
                    public ApiCall<Void> createCall(LanguageApi api) {
                        // Language code -> grade label, sent to the server and stored locally on success
                        selectedGrades = new HashMap<>(selectedItems.size());

                        for (LanguagesListAdapter.LanguageItemDto item : selectedItems) {
                            // a level the server sent as "?" (not chosen yet) has no grade here and goes back as it came
                            selectedGrades.put(item.getLanguage().getCode(), item.getGrade() == null ? "?" : item.getGrade().getLabel());
                        }

                        return api.updateLanguageAndLevel(selectedGrades);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, LanguageApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the save request and the default-languages loader, whichever of them were
        // started.
        cancelPending();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows come from the local database and are grouped and marked by buildItems.
        List<LanguageModel> languages = MilerioApplication.getInstance().getLocalDatabase().getLanguages();

        ((LanguagesListView) getView()).showLanguages(buildItems(languages));
    }

    /**
     * Second step of saving: on success it closes the screen as the direct path does, and on error
     * it stops loading and shows the error.
     */
    private class DefaultLanguagesCallback extends EmptyCallback<DefaultLanguagesModel> {
        @Override
        public void onError(Exception e) {
            getView().setLoading(false);
            getView().showError(e);
        }

        @Override
        public void onSuccess(DefaultLanguagesModel response) {
            super.onSuccess(response);
            finishSelection();
        }
    }
}
