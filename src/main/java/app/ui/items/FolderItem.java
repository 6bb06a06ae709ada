package app.ui.items;

/**
 * Folder (learned language) header; its id is the language code or folder id.
 */
public class FolderItem extends ProfessionalItem {
    private final String id;
    private final String imageUrl;
    private int courseCount;
    private int diffBaseCount;
    private boolean expanded;
    private boolean matched;

    public FolderItem(String id, int courseCount, int diffBaseCount, String imageUrl) {
        this.id = id;
        this.courseCount = courseCount;
        this.diffBaseCount = diffBaseCount;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getFolderId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getDiffBaseCount() {
        return diffBaseCount;
    }

    public void setDiffBaseCount(int diffBaseCount) {
        this.diffBaseCount = diffBaseCount;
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
     * True once a course of this folder matched the search, so the folder row is shown.
     */
    public boolean isLocked() {
        return matched;
    }

    @Override
    public int getType() {
        return 1;
    }
}
