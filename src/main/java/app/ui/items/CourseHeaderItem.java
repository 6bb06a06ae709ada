package app.ui.items;

/**
 * Header of the further courses of a learned language (courses in other native languages).
 */
public class CourseHeaderItem extends ProfessionalItem {
    private final String languageCode;
    private boolean expanded;
    private boolean matched;

    public CourseHeaderItem(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTitle() {
        return languageCode;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    /**
     * True once a course under this header matched the search, so the header row is shown.
     */
    public boolean isPinned() {
        return matched;
    }

    @Override
    public int getType() {
        return 2;
    }
}
