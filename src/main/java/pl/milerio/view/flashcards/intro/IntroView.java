/*
 * Lets the intro presenter ask its view to move one page forward.
 */
package pl.milerio.view.flashcards.intro;

interface IntroView {
    void onNextPage();
}
