/*
 * Loads the course catalogue from the server and groups the courses by the language they teach. It
 * orders languages and courses around the user's study languages and own language, then flattens
 * the result into list items for the view. loadLanguages fetches the study languages and then
 * calls loadCourses, whose success callback runs buildItems. buildItems calls groupByLearnLang
 * (which sorts each group through sortCourses), then sortLanguages, then addLanguageGroup once per
 * language. Every callback shares the view reference, which onDestroy clears, so each callback
 * checks it before use.
 */
package pl.milerio.view.course.professional;

import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.api.LanguageApi;
import app.api.PackageApi;
import app.async.ETagResponseCallback;
import app.async.ResponseCallback;

import app.network.ListRequest;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ui.items.CourseHeaderItem;
import app.ui.items.CourseItem;
import app.ui.items.FolderItem;
import app.ui.items.ProfessionalItem;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.course.UpdateCourseTask;

import app.mvp.BasePresenter2;

public class ProfessionalCoursesPresenter extends BasePresenter2 {
	private UpdateCourseTask updateCourseTask;
	private List<ProfessionalItem> items;
	/**
	 * Kept so that onDestroy can cancel a catalogue request that is still in flight.
	 */
	private ListRequest<ListContainerModel<CourseModel>> request;
	/**
	 * The ETag of the last response that was turned into items, compared with the next response's
	 * key to skip rebuilding.
	 */
	private String lastKey;
	private ProfessionalCoursesView view;

	ProfessionalCoursesPresenter(ProfessionalCoursesView view) {
		this.view = view;
	}

	/**
	 * Appends one folder item for studyingLanguage, holding its main and other course counts and
	 * its image, followed by that language's sorted course items.
	 */
	private void addLanguageGroup(String mainUserLanguage, List<ProfessionalItem> items, HashMap<String,
			List<CourseModel>> languageToCoursesMap, String studyingLanguage, final LanguageManager languageManager) {

		final String deviceLanguage = MilerioApplication.getInstance().getUserSettings().getUser() != null
				? MilerioApplication.getInstance().getUserSettings().getUser().getLanguage() : null;
		int mainCoursesForLanguage = 0;
		int otherCoursesForLanguage = 0;

		for (CourseModel course : languageToCoursesMap.get(studyingLanguage)) {
			// A course counts as main when both its learn and native language equal the group's
			// language, or when its native language is the user's language.
			boolean isMyCourse = course.getLearnLang().equals(studyingLanguage) && course.getNativeLang().equals(studyingLanguage);

			boolean isDeviceCourse = course.getNativeLang().equals(deviceLanguage);

			// Example: group "de" with user language "en" has courses de/de, de/en and de/fr; this
			// gives main 2 and other 1.
			if (isMyCourse || isDeviceCourse) {
				mainCoursesForLanguage++;
			} else {
				otherCoursesForLanguage++;
			}
		}

		final ImageSizesModel languageModel = languageManager.findLanguageByCode(studyingLanguage);

		// An unknown language code gives a folder item with a null image URL instead of failing.
		final String imageUrl = languageModel != null ? languageModel.getCircleImage128() : null;
		items.add(new FolderItem(studyingLanguage, mainCoursesForLanguage, otherCoursesForLanguage, imageUrl));

		addCourseItems(mainUserLanguage, items, languageToCoursesMap, studyingLanguage);
	}

	/**
	 * Adds a header only for a course whose native language is neither the user's language nor its
	 * own learn language, and returns whether it did.
	 */
	private boolean addOtherLanguageHeader(String mainUserLanguage, List<ProfessionalItem> items, String studyingLanguage, CourseModel course) {
		boolean addLanguageToOtherCoursesHeader = !course.getNativeLang().equals(mainUserLanguage) && !course.getNativeLang().equals(course.getLearnLang());

		if (addLanguageToOtherCoursesHeader) {
			items.add(new CourseHeaderItem(studyingLanguage));
			return true;
		}
		return false;
	}

	/**
	 * The course list arrives sorted by compareCourses, which puts the "other native language"
	 * courses last. The header is therefore inserted once, just before the first such course.
	 */
	private void addCourseItems(String mainUserLanguage, List<ProfessionalItem> items, HashMap<String, List<CourseModel>> languageToCoursesMap, String studyingLanguage) {
		boolean isAnyOtherCoursesHeaderAdded = false;

		for (CourseModel course : languageToCoursesMap.get(studyingLanguage)) {

			new ArrayList<>();

			// After the first header is added, the flag stops further headers in this group.
			if (!isAnyOtherCoursesHeaderAdded) {
				isAnyOtherCoursesHeaderAdded = addOtherLanguageHeader(mainUserLanguage, items, studyingLanguage, course);
			}

			items.add(new CourseItem(course));


		}
	}


	/**
	 * Comparator for language codes. Codes in the study list come before codes outside it, and
	 * codes in the same tier are ordered alphabetically by display name under the default locale.
	 */
	private static int compareLanguages(LanguageManager languageManager, List<String> languagesToStudy, String code1, String code2) {
		LanguageModel language1 = languageManager.findLanguageByCode(code1);
		LanguageModel language2 = languageManager.findLanguageByCode(code2);
		String language1Name = null;
		String language2Name = null;

		if (language1 != null)
			language1Name = language1.getName();
		if (language2 != null)
			language2Name = language2.getName();

		// If a code in the study list has no known name, every branch below fails and the pair
		// compares as equal (0).
		if (language1Name != null && language2Name != null && languagesToStudy.contains(code1) && languagesToStudy.contains(code2)) {
			return Collator.getInstance(Locale.getDefault()).compare(language1Name, language2Name);
		} else if (languagesToStudy.contains(code1) && !languagesToStudy.contains(code2)) {
			return -1;
		} else if (!languagesToStudy.contains(code1) && languagesToStudy.contains(code2)) {
			return 1;
		} else if (language1Name != null && language2Name != null) {
			return Collator.getInstance(Locale.getDefault()).compare(language1Name, language2Name);
		}

		return 0;
	}

	/**
	 * Ranks courses in tiers, with alphabetical name order inside a tier. The order is: study-list
	 * language taught in the user's language, then any course in the user's language, then
	 * same-language courses, then the rest ordered by native language code and then by name.
	 */
	private static int compareCourses(List<String> languagesToStudy, String mainUserLanguage, CourseModel course1, CourseModel course2) { // courses in languages selected by user to learn
		// Example: with study list ["de"] and user language "en", de/en ranks before fr/en, which
		// ranks before fr/fr, which ranks before fr/pl.
		if (languagesToStudy.contains(course1.getLearnLang()) && course1.getNativeLang().equals(mainUserLanguage) &&
				languagesToStudy.contains(course2.getLearnLang()) && course2.getNativeLang().equals(mainUserLanguage)) {

			return Collator.getInstance().compare(course1.getName(), course2.getName());
		} else if (languagesToStudy.contains(course1.getLearnLang()) && course1.getNativeLang().equals(mainUserLanguage)) {

			return -1;
		} else if (languagesToStudy.contains(course2.getLearnLang()) && course2.getNativeLang().equals(mainUserLanguage)) {

			return 1;
		}
		// courses in the main user language
		else if (course1.getNativeLang().equals(mainUserLanguage) && course2.getNativeLang().equals(mainUserLanguage)) {

			return Collator.getInstance().compare(course1.getName(), course2.getName()); // alphabetical sorting (equal language codes)
		} else if (course1.getNativeLang().equals(mainUserLanguage)) {

			return -1;
		} else if (course2.getNativeLang().equals(mainUserLanguage)) {

			return 1;
		}
		// last - courses in other languages
		else if (course1.getLearnLang().equals(course1.getNativeLang()) && course2.getLearnLang().equals(course2.getNativeLang())) {

			return Collator.getInstance().compare(course1.getName(), course2.getName()); // alphabetical sorting (equal language codes)
		} else if (course1.getLearnLang().equals(course1.getNativeLang())) {

			return -1;
		} else if (course2.getLearnLang().equals(course2.getNativeLang())) {

			return 1;
		} else if (Collator.getInstance().compare(course1.getNativeLang(), course2.getNativeLang()) == 0) {

			return Collator.getInstance().compare(course1.getName(), course2.getName()); // alphabetical sorting (equal language codes)
		}

		// Courses outside every tier are ordered by their native language code.
		return Collator.getInstance().compare(course1.getNativeLang(), course2.getNativeLang());
	}


	/**
	 * A null course list gives an empty item list instead of an error.
	 */
	private List<ProfessionalItem> buildItems(List<CourseModel> courses, List<String> languagesToStudy, String mainUserLanguage) {

		ArrayList<ProfessionalItem> items = new ArrayList<>();

		if (courses != null) {
			HashMap<String, List<CourseModel>> languageToCoursesMap = groupByLearnLang(courses, languagesToStudy);
			List<String> languages = sortLanguages(languageToCoursesMap, languagesToStudy);

			final LanguageManager languageManager = MilerioApplication.getInstance().getLanguageManager();

			for (String studyingLanguage : languages) {
				addLanguageGroup(mainUserLanguage, items, languageToCoursesMap, studyingLanguage, languageManager);
			}
		}
		return items;
	}

	/**
	 * Sorts each language's course list in place. It reads the user's language itself, so with no
	 * user the user-language tiers match nothing.
	 */
	private void sortCourses(HashMap<String, List<CourseModel>> languageToCoursesMap, List<String> languagesToStudy) {
		String mainUserLanguage = MilerioApplication.getInstance().getUserSettings().getUser() != null
				? MilerioApplication.getInstance().getUserSettings().getUser().getLanguage() : null;

		for (String studiedLanguage : languageToCoursesMap.keySet()) {
			Collections.sort(languageToCoursesMap.get(studiedLanguage), (course1, course2) -> compareCourses(languagesToStudy, mainUserLanguage, course1, course2));
		}
	}

	public void setView(ProfessionalCoursesView view) {
		this.view = view;
	}

	/**
	 * Buckets courses by learn language, keeping server order within a bucket until sortCourses
	 * reorders each bucket.
	 */
	public HashMap<String, List<CourseModel>> groupByLearnLang(List<CourseModel> courses, List<String> languagesToStudy) {
		HashMap<String, List<CourseModel>> languageToCoursesMap = new HashMap<>();

		for (CourseModel course1 : courses) {
			String key = course1.getLearnLang();

			if (languageToCoursesMap.get(key) == null) {
				languageToCoursesMap.put(key, new ArrayList<>());
			}

			languageToCoursesMap.get(key).add(course1);
		}

		sortCourses(languageToCoursesMap, languagesToStudy);

		return languageToCoursesMap;
	}

	/**
	 * Returns the map's language codes in display order; the map itself is left unchanged.
	 */
	public List<String> sortLanguages(HashMap<String, List<CourseModel>> languageToCoursesMap, List<String> languagesToStudy) {
		ArrayList<String> languages = new ArrayList<>(languageToCoursesMap.keySet());
		final LanguageManager languageManager = MilerioApplication.getInstance().getLanguageManager();

		Collections.sort(languages, (language1, language2) -> compareLanguages(languageManager, languagesToStudy, language1, language2));

		return languages;
	}


	public void loadCourses(boolean isCacheAvailable, List<String> languagesToSelectList) {
		// The flag is inverted, so loadLanguages, which passes true, always sends false to the
		// request manager and always rebuilds the items.
		boolean tryToUseCache = !isCacheAvailable;


		// Keeps the request so that onDestroy can cancel it.
		request = MilerioApplication.getInstance().getRequestManager().enqueueWithETag(new ETagResponseCallback<ListContainerModel<CourseModel>, PackageApi>() {
			@Override
			public void onCanceled() {

				if (view != null) {
					view.hideLoading();
				}
			}

			@Override
			public void onError(Exception exception) {
				if (view != null) {
					view.hideLoading();
					view.showError(exception);
				}
			}

			@Override
			public ListRequest<ListContainerModel<CourseModel>> createCall(PackageApi service) {

				// Logged-in users get the authenticated package list, and everyone else gets the
				// public one. Both ask for 256-size images.
				if (MilerioApplication.getInstance().getUserSettings().isLoggedIn()) {
					return service.getPackages(ImageSizesModel.SIZE_256);
				}
				return service.getPackagesWithoutAuth(ImageSizesModel.SIZE_256);
			}

			@Override
			public void onSuccess(ListContainerModel<CourseModel> response, String newKey) {

				// An unchanged non-null ETag means the items already shown are current, so the
				// view only hides its loading state.
				if (tryToUseCache) {
					if (lastKey != null && newKey != null && lastKey.equals(newKey)) {
						//previous data is valid
						if (view != null) {
							view.hideLoading();
						}
						return;
					}
				}
				String mainUserLanguage = MilerioApplication.getInstance().getUserSettings().getUser() != null
						? MilerioApplication.getInstance().getUserSettings().getUser().getLanguage() : null;
				// The response items are assumed to be present. A null list yields no items rather
				// than an error.
				items = buildItems(response.getItems(), languagesToSelectList, mainUserLanguage);

				if (view != null) {
					view.hideLoading();
					view.showCourses(languagesToSelectList, items);
				}

				// The key is stored only after the items are rebuilt, so a failed or skipped
				// response never replaces it.
				lastKey = newKey;
			}
		}, PackageApi.class, tryToUseCache);
	}


	/**
	 * Fetches a map whose keys become the study-language list passed on to loadCourses. Passing
	 * silent as false first shows a please-wait message.
	 */
	public void loadLanguages(boolean silent) {
		if (!silent)
			view.showMessage(R.string.please_wait);

		MilerioApplication.getInstance().getRequestManager().enqueue(new ResponseCallback<Map<String, String>, LanguageApi>() {
			@Override
			public void onError(Exception exception) {
				if (view != null) {
					view.hideLoading();
					view.showError(exception);
				}
			}

			@Override
			public ApiCall<Map<String, String>> createCall(LanguageApi service) {
				return service.getLanguageAndLevel();
			}

			@Override
			public void onSuccess(Map<String, String> response) {
				if (view == null) {
					return;
				}
				final List<String> languagesToSelectList = new ArrayList<>();

				// Only the keys are used; the map's values are ignored.
				for (String key : response.keySet()) {
					languagesToSelectList.add(key);
				}

				loadCourses(true, languagesToSelectList);

			}

			@Override
			public void onCanceled() {

			}
		}, LanguageApi.class);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the request and clearing the view make any late callback a no-op.
		if (request != null) {
			request.cancel();
		}

		if (updateCourseTask != null) {
			updateCourseTask.cancelCall();

		}
		view = null;
	}

	/**
	 * The view must already be set, because the user's courses-to-select count goes to it as soon
	 * as a user exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

		if (userSettings.getUser() != null) {
			view.setCoursesToSelect(userSettings.getUser().getCoursesToSelect());
		}
	}
}
