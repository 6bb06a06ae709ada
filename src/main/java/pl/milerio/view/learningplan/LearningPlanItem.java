/*
 * Mutable row model that the fragment builds for each learning plan row and hands to the adapter;
 * which fields are set depends on the row kind.
 */
package pl.milerio.view.learningplan;

import pl.milerio.connection.model.FlashcardModel;

public class LearningPlanItem {

    /**
     * A number that depends on the row kind: the repeat total for kind 1, the card count at the
     * interval for kind 2, and the new card count for kind 3.
     */
    private int viewType;
    private FlashcardModel flashcard;
    /**
     * Row kind as set by the fragment: 1 repetition header, 2 interval row, 3 new-cards header, 4
     * single flashcard.
     */
    private int count;
    private boolean selected = false;
    private int interval;
    private int total;

    public int getViewType() {
        return viewType;
    }

    public FlashcardModel getFlashcard() {
        return flashcard;
    }


    public int getInterval() {
        return interval;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlashcard(FlashcardModel flashcard) {
        this.flashcard = flashcard;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
