/*
 * Display calls the settings presenter makes: the count picker and value, the order menu and
 * choice, and save errors.
 */
package pl.milerio.view.course.settings;

interface CourseSettingsView {


    void showNewFlashcardsCountDialog(int currFlashcardsNum);

    void showNewFlashcardsCount(int picked);

    void showOrderMenu();

    void showOrderChoice(boolean rand);

    void showSavingError();
}
