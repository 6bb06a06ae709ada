/*
 * Parceler-serialisable record of one answer, filled through setters; only note can be read back.
 * Parceler uses the empty constructor to rebuild instances.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

@Parcel
public class AnswerModel {

    long id;
    int note;
    String mode;
    long time;
    long thinking;
    String where;

    public AnswerModel() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setThinking(long thinking) {
        this.thinking = thinking;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
