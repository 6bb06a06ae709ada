package app.ui.items;

/**
 * A row of the professional courses list. Types: 0 course, 1 folder, 2 header of further courses,
 * 3 install banner, 5 unlock pro, 6 premium discount banner.
 */
public abstract class ProfessionalItem {

    public abstract int getType();

    public int getViewType() {
        return getType();
    }
}
