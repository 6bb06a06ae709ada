/*
 * Drives the screen where the user picks languages to learn and their grades. onCreate gets the
 * language list, through a LanguageListLoader when opened from the splash flow or straight from
 * the local database, drops the entry with ENGLISH_ID and turns the rest into grid items,
 * pre-marking codes found in the initial grades map. addSelected and removeSelected keep
 * selectedLanguages in step with the next button. selectLanguagesForSave either validates the
 * selection in the dedicated app or sends codes and grade labels to the server, stores them
 * locally, optionally loads default languages, then leaves the screen and posts a
 * LanguageChangedEvent.
 */
package pl.milerio.view.language.grid;

import android.os.Bundle;

import app.base.EmptyCallback;
import app.async.ResponseCallback;
import app.api.LanguageApi;
import app.helpers.AppEnvironment;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGrade;
import pl.milerio.view.language.grid.LanguagesGridAdapter.LanguageGridDto;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.splash.LanguageListLoader;

import org.greenrobot.eventbus.EventBus;

import app.events.LanguageChangedEvent;

import app.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningLanguagesPresenter extends BasePresenter2 {

    private final LanguagesGridView view;
    /**
     * Grid items currently chosen, in the order they were added; shared by toDtos, the view
     * callbacks and saveGrades.
     */
    private List<LanguageGridDto> selectedLanguages;
    /**
     * Code-to-grade-label map from the caller; stays an empty map when null is passed, so
     * containsKey and isEmpty never see null.
     */
    private Map<String, String> initialGrades = Collections.emptyMap();
    /**
     * Filled inside createCall and read again in onSuccess, so the map stored locally is the one
     * that was sent.
     */
    private Map<String, String> gradesToSave;
    private boolean fromSplash = false;

    private ApiCall<Void> saveTask;
    private DefaultLanguagesLoader lessonCreationTask;
    /**
     * Set in onDestroy so the splash loader's callback stops touching the view afterwards.
     */
    private boolean destroyed = false;

    LearningLanguagesPresenter(boolean fromSplash, Map<String, String> chosenLanguages, LanguagesGridView view) {
        this.fromSplash = fromSplash;
        if(chosenLanguages != null)
            this.initialGrades = chosenLanguages;

        this.view = view;
        selectedLanguages = new ArrayList<>();
    }

    private void cancelTasks() {
        if(saveTask != null) saveTask.cancel();
        if(lessonCreationTask != null) lessonCreationTask.cancelCall();
    }

    private List<LanguageGridDto> toDtos(List<LanguageModel> allLanguages) {
        List<LanguageGridDto> dtos = new ArrayList<>(allLanguages.size());
        for(LanguageModel l : allLanguages) {
            LanguageGridDto lgd = new LanguageGridDto(l);
            String code = lgd.getLanguage().getCode();
            if(initialGrades.containsKey(code)) {
                // fromLabel can give null for a label it does not match.
                LanguageGrade grade = LanguageGrade.fromLabel(initialGrades.get(code));

                // In the dedicated app every preselected code is marked, even with a null grade;
                // in other builds only codes with a recognised grade are marked, the rest are
                // listed unmarked.
                if(AppEnvironment.isDedicatedApp() ||
                        (!AppEnvironment.isDedicatedApp() && grade != null)) {
                    lgd.setMarked(true);
                    lgd.setGrade(grade);
                    // addSelected also refreshes the next button, so it runs once per preselected
                    // language while the list is built.
                    addSelected(lgd);
                }
            }
            dtos.add(lgd);
        }
        return dtos;
    }

    private void updateNextEnabled() {
        view.setNextEnabled(!selectedLanguages.isEmpty());
    }

    private void onLanguagesLoaded(List<LanguageModel> languages) {
        for(LanguageModel lm : languages) {
            // Only the first match is removed, and breaking right after the removal stops the loop
            // from going on over the changed list.
            if(lm.getId() == ENGLISH_ID) {
                languages.remove(lm);
                break;
            }
        }
        view.showData(toDtos(languages));
    }

    private void finishSaving() {
        view.showLoading(false);
        // The exit depends on the grades passed in at start, not on what was saved: a caller that
        // passed none gets showNoLanguages instead of closeScreen.
        if(initialGrades.isEmpty())
            view.showNoLanguages();
        else
            view.closeScreen();
        EventBus.getDefault()
                .post(new LanguageChangedEvent());
    }

    private void validateSelection() {
        // A single selection with code "zh" closes the screen directly; any other selection,
        // including several languages, asks for confirmation.
        if(selectedLanguages.size() == 1 &&
                selectedLanguages.get(0).getLanguage().getCode().equals("zh")) {
            view.closeScreen();
        } else {
            view.showLanguageConfirmation();
        }
    }

    private void saveGrades() {
        view.showLoading(true);
        saveTask = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<Void, LanguageApi>() {
                    @Override
                    public ApiCall<Void> createCall(LanguageApi api) {
                        // Built when the call is created, so it reflects the selection at that
                        // moment; each selected item needs a grade because getLabel is called on
                        // it.
                        gradesToSave = new HashMap<>(selectedLanguages.size());
                        for(LanguageGridDto dto : selectedLanguages) {
                            gradesToSave.put(dto.getLanguage().getCode(), dto.getGrade().getLabel());
                        }
                        return api.updateLanguageAndLevel(gradesToSave);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        MilerioApplication.getInstance().getLocalDatabase().setLearningLanguages(gradesToSave);

                        // When default languages should be loaded, finishing waits for
                        // DefaultLanguagesCallback; otherwise it happens at once.
                        boolean createLesson = MilerioApplication.getInstance().getUserSettings().shouldLoadDefaultLanguages();
                        if(createLesson) {
                            lessonCreationTask = new DefaultLanguagesLoader(new DefaultLanguagesCallback());
                            lessonCreationTask.start();
                        } else {
                            finishSaving();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        view.showLoading(false);
                        view.showError(e);
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageApi.class);
    }

    void selectLanguagesForSave() {
        // The dedicated app only checks the selection locally; other builds save grades to the
        // server.
        if(AppEnvironment.isDedicatedApp())
            validateSelection();
        else
            saveGrades();
    }

    void addSelected(LanguageGridDto language) {
        selectedLanguages.add(language);
        updateNextEnabled();
    }

    void removeSelected(LanguageGridDto language) {
        selectedLanguages.remove(language);
        updateNextEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        cancelTasks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From the splash flow the list is fetched by a loader and arrives later; otherwise the
        // copy already in the local database is used at once.
        if(fromSplash) {
            LanguageListLoader task = new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {
                @Override
                public void onSuccess(List<LanguageModel> result) {
                    if(!destroyed)
                        LearningLanguagesPresenter.this.onLanguagesLoaded(result);
                }
            });
            task.start();
        } else {
            List<LanguageModel> languages = MilerioApplication.getInstance()
                    .getLocalDatabase().getLanguages();
            onLanguagesLoaded(languages);
        }
    }

    /**
     * Callback for the default-languages load started after a successful save; success ends in
     * finishSaving, an error hides loading and shows it.
     */
    private class DefaultLanguagesCallback extends EmptyCallback<DefaultLanguagesModel> {

        @Override
        public void onError(Exception error) {
            view.showLoading(false);
            view.showError(error);
        }

        @Override
        public void onSuccess(DefaultLanguagesModel result) {
            super.onSuccess(result);
            finishSaving();
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    private final int ENGLISH_ID = 57;
}
