/*
 * Loads and saves a user's choice of courses within a premium allowance. onCreate fetches the
 * premium state, stores it in preferences and keeps its course allowance. It then chains into
 * loadCourses, which fetches the package list, drops megapacks and fetches language codes before
 * passing both to the view. groupByLearnLanguage and sortLanguages turn such a list and codes into
 * buckets keyed by learn language and an ordered list of keys. selectCourses checks the allowance,
 * posts the chosen ids, announces the change on the EventBus and refreshes the premium state
 * without reloading courses.
 */
package pl.milerio.view.course.professional.selectcourses;

import android.os.Bundle;

import app.async.ETagResponseCallback;
import app.async.ResponseCallback;

import app.network.ListRequest;

import app.api.LanguageApi;
import app.api.PackageApi;
import app.api.PremiumApi;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.events.FoldersChangedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.LanguageManager;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

public class CourseSelectPresenter extends BasePresenter<CourseSelectView> {

    /**
     * Each in-flight request is kept in its field so cancelRequests can cancel it; a field stays
     * null until its request first starts.
     */
    private ListRequest<ListContainerModel<CourseModel>> courseListRequest;
    private ApiCall<Map<String, String>>                 languagesRequest;
    private ApiCall<PremiumModel>                        premiumRequest;

    /**
     * Allowance from the last premium response; it is 0 until that arrives, so selectCourses
     * rejects any non-empty selection before then.
     */
    private int coursesToSelect = 0;

    public CourseSelectPresenter(CourseSelectView view) {
        super(view);
    }

    /**
     * The flag marks the first load: when true, a success chains into loadCourses and a failure
     * hides the progress onCreate showed; when false, as after saving, only the stored premium and
     * the allowance are refreshed.
     */
    private void loadPremium(boolean showProgress) {
        premiumRequest = MilerioApplication.getInstance()
                .getApiClient()
                .enqueue(new ResponseCallback<PremiumModel, PremiumApi>() {

                    @Override
                    public ApiCall<PremiumModel> createCall(PremiumApi api) {
                        return api.getPremium();
                    }

                    @Override
                    public void onSuccess(PremiumModel body) {
                        MilerioApplication.getInstance().getPreferences().setPremium(body);
                        // loadCourses shows this value through showCourseLimit, so it must be set
                        // before loadCourses runs.
                        coursesToSelect = body.getCoursesToSelect();
                        if (showProgress) {
                            loadCourses();
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (showProgress) {
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onCanceled() {

                    }

                }, PremiumApi.class);
    }

    /**
     * Learn languages contained in the given codes come first, each part sorted by language name.
     */
    private static int compareByLearnLanguage(LanguageManager languageManager, List<String> nativeLangCodes,
                                              String learnLang1, String learnLang2) {
        // Both names are looked up even when membership alone decides. Example with codes ["de"]:
        // "de" against "fr" returns -1 and "fr" against "de" returns 1, while "es" against "fr"
        // falls to the last branch and is ordered by name with the default-locale Collator.
        String learnLangName1 = languageManager.findLanguageByCode(learnLang1).getName();
        String learnLangName2 = languageManager.findLanguageByCode(learnLang2).getName();
        if (nativeLangCodes.contains(learnLang1) && nativeLangCodes.contains(learnLang2)) {
            return Collator.getInstance(Locale.getDefault()).compare(learnLangName1, learnLangName2);
        } else if (nativeLangCodes.contains(learnLang1) && !nativeLangCodes.contains(learnLang2)) {
            return -1;
        } else if (!nativeLangCodes.contains(learnLang1) && nativeLangCodes.contains(learnLang2)) {
            return 1;
        } else {
            return Collator.getInstance(Locale.getDefault()).compare(learnLangName1, learnLangName2);
        }
    }

    /**
     * Courses in the user's native language with a listed learn language come first, then other courses
     * in the native language, then courses whose learn and native language are the same, then the rest
     * by native language; ties are sorted by course name.
     */
    private static int compareCourses(List<String> languageCodes, String nativeLang, CourseModel course1,
                                      CourseModel course2) {
        // Tiers, checked in order, written learn/native: native matches and learn is in the codes;
        // native matches; learn equals native; the rest. Example with nativeLang "pl" and codes
        // ["en"]: en/pl sorts before de/pl, de/pl before fr/fr, and fr/fr before fr/de. Each
        // course's native language is dereferenced with equals, so it must be non-null.
        if (languageCodes.contains(course1.getLearnLang()) && course1.getNativeLang().equals(nativeLang)
                && languageCodes.contains(course2.getLearnLang()) && course2.getNativeLang().equals(nativeLang)) {
            return Collator.getInstance().compare(course1.getName(), course2.getName());

        } else if (languageCodes.contains(course1.getLearnLang()) && course1.getNativeLang().equals(nativeLang)) {
            return -1;

        } else if (languageCodes.contains(course2.getLearnLang()) && course2.getNativeLang().equals(nativeLang)) {
            return 1;

        } else if (course1.getNativeLang().equals(nativeLang) && course2.getNativeLang().equals(nativeLang)) {
            return Collator.getInstance().compare(course1.getName(), course2.getName());

        } else if (course1.getNativeLang().equals(nativeLang)) {
            return -1;

        } else if (course2.getNativeLang().equals(nativeLang)) {
            return 1;

        } else if (course1.getLearnLang().equals(course1.getNativeLang())
                && course2.getLearnLang().equals(course2.getNativeLang())) {
            return Collator.getInstance().compare(course1.getName(), course2.getName());
        } else if (course1.getLearnLang().equals(course1.getNativeLang())) {
            return -1;

        } else if (course2.getLearnLang().equals(course2.getNativeLang())) {
            return 1;
        }

        // Last tier orders by native language code through the Collator, and equal codes fall back
        // to the course name. For example, en/de sorts before fr/es because "de" comes before
        // "es".
        if (Collator.getInstance().compare(course1.getNativeLang(), course2.getNativeLang()) == 0) {
            return Collator.getInstance().compare(course1.getName(), course2.getName());
        }

        return Collator.getInstance().compare(course1.getNativeLang(), course2.getNativeLang());
    }

    /**
     * Only the keys of the returned map are used, as language codes; its values play no part. On
     * error the progress is hidden.
     */
    private void loadLanguages(List<CourseModel> list) {
        languagesRequest = MilerioApplication.getInstance()
                .getApiClient()
                .enqueue(new ResponseCallback<Map<String, String>, LanguageApi>() {

                    @Override
                    public ApiCall<Map<String, String>> createCall(LanguageApi api) {
                        return api.getLanguageAndLevel();
                    }

                    @Override
                    public void onSuccess(Map<String, String> languagesMap) {
                        List<String> languageCodes = new ArrayList<>(languagesMap.keySet());
                        ((CourseSelectView) getView()).showCourses(list, languageCodes);
                    }

                    @Override
                    public void onError(Exception exception) {
                        getView().hideProgress();
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageApi.class);
    }

    private void sortCoursesInGroups(HashMap<String, List<CourseModel>> groupedByLearnLang,
                                     List<String> languageCodes) {
        // The user's native language is the language code of the locale stored in preferences,
        // such as "pl". Each bucket is sorted in place, so the map passed in is changed.
        String nativeLang = MilerioApplication.getInstance().getPreferences().getLocale().getLanguage();
        for (String key : groupedByLearnLang.keySet()) {
            Collections.sort(groupedByLearnLang.get(key),
                    (course1, course2) -> compareCourses(languageCodes, nativeLang, course1, course2));
        }
    }

    /**
     * Buckets courses by learn language in input order, then sorts each bucket with
     * compareCourses. Example: A (en/pl), B (de/pl), C (en/de) give {en: [A, C], de: [B]}. HashMap
     * key order is unspecified, so sortLanguages supplies the order of the groups.
     */
    public HashMap<String, List<CourseModel>> groupByLearnLanguage(List<CourseModel> courses, List<String> languageCodes) {
        HashMap<String, List<CourseModel>> courseGroupedByLearnLang = new HashMap<>();

        for (CourseModel course : courses) {
            String learnLanguage = course.getLearnLang();
            if (courseGroupedByLearnLang.get(learnLanguage) == null) {
                courseGroupedByLearnLang.put(learnLanguage, new ArrayList<>());
            }
            courseGroupedByLearnLang.get(learnLanguage).add(course);
        }
        sortCoursesInGroups(courseGroupedByLearnLang, languageCodes);
        return courseGroupedByLearnLang;
    }

    void cancelRequests() {
        if (premiumRequest != null) {
            premiumRequest.cancel();
        }
        if (courseListRequest != null) {
            courseListRequest.cancel();
        }
        if (languagesRequest != null) {
            languagesRequest.cancel();
        }
    }

    /**
     * Returns a new list of the map's keys ordered by compareByLearnLanguage and leaves the map
     * unchanged. With keys {fr, en, de} and codes [de], "de" comes first, then "en" and "fr" by
     * their language names.
     */
    public List<String> sortLanguages(HashMap<String, List<CourseModel>> courseGroupedByLearnLang, List<String> languageCodes) {
        List<String> languages = new ArrayList<>(courseGroupedByLearnLang.keySet());

        final LanguageManager languageManager = MilerioApplication.getInstance().getLanguageManager();

        Collections.sort(languages, (learnLang1, learnLang2) -> compareByLearnLanguage(languageManager, languageCodes, learnLang1,
                learnLang2));

        return languages;
    }

    public void loadCourses() {
        // The allowance is shown before the fetch, so it is visible while the list loads.
        getView().showProgress();
        getView().showCourseLimit(coursesToSelect);
        courseListRequest = MilerioApplication.getInstance()
                .getApiClient()
                .enqueueWithETag(new ETagResponseCallback<ListContainerModel<CourseModel>, PackageApi>() {
                    @Override
                    public ListRequest<ListContainerModel<CourseModel>> createCall(PackageApi api) {
                        return api.getPackages(ImageSizesModel.SIZE_256);
                    }

                    @Override
                    public void onSuccess(ListContainerModel<CourseModel> body, String eTag) {
                        List<CourseModel> courses = new ArrayList<>();
                        // Megapacks are left out of the selectable list.
                        for (CourseModel course : body.getItems()) {
                            if (!course.isMegapack()) {
                                courses.add(course);
                            }
                        }
                        loadLanguages(courses);
                        getView().hideProgress();
                    }

                    @Override
                    public void onError(Exception exception) {
                        getView().hideProgress();
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, PackageApi.class, true);
    }

    public void selectCourses(List<CourseModel> courses) {
        // A selection equal to the allowance passes. With an allowance of 3, four courses call
        // showLimitExceeded(3) and nothing is sent.
        if (courses.size() > coursesToSelect) {
            getView().showLimitExceeded(coursesToSelect);
            return;
        }

        getView().showProgress();
        List<Integer> ids = new ArrayList<>();
        for (CourseModel course : courses) {
            ids.add(course.getId());
        }

        MilerioApplication.getInstance().getApiClient().enqueue(new ResponseCallback<String, PremiumApi>() {

            @Override
            public ApiCall<String> createCall(PremiumApi api) {
                // The ids go out as one JSON array string built with Gson, e.g. [12,34].
                return api.selectPremiums(new com.google.gson.Gson().toJson(ids));
            }

            @Override
            public void onSuccess(String body) {
                // Subscribers to FoldersChangedEvent learn the folders changed; loadPremium(false)
                // then refreshes the stored premium and allowance without reloading the course
                // list.
                EventBus.getDefault().post(new FoldersChangedEvent());
                loadPremium(false);
                getView().hideProgress();
                getView().onSelectionSaved();
            }

            @Override
            public void onError(Exception exception) {
                // Only server error responses carry text to show; any other failure just hides the
                // progress.
                if (exception instanceof MilerioResponseException) {
                    getView().showError(((MilerioResponseException) exception).getError().getErrorText());
                }
                getView().hideProgress();
            }

            @Override
            public void onCanceled() {
                getView().hideProgress();
            }
        }, PremiumApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This progress is cleared at the end of the chain in loadCourses, or on a failure along
        // the way.
        getView().showProgress();
        loadPremium(true);
    }
}
