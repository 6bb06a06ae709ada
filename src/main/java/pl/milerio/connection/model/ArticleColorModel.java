/*
 * Read-only holder of three private strings; nothing in the class assigns them, so they stay null
 * unless set reflectively.
 */
package pl.milerio.connection.model;

public class ArticleColorModel {

    private String f;
    private String m;
    private String n;

    public ArticleColorModel() {
    }

    public String getF() {
        return f;
    }

    public String getM() {
        return m;
    }

    public String getN() {
        return n;
    }
}
