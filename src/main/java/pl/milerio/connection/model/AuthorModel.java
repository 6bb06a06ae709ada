/*
 * Parceler-serialisable record with an id, a name, a rank and three dates. Only the id and the
 * name can be read back; the rest are write-only through setters. The Date setters store the given
 * objects themselves, so later changes to those objects show in this model.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.Date;

@Parcel
public class AuthorModel {

    int id;
    Date lastModified;
    String name;
    Date create;
    Date lastvisit;
    int rank;

    public AuthorModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreate(Date create) {
        this.create = create;
    }

    public void setLastvisit(Date lastvisit) {
        this.lastvisit = lastvisit;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
