/*
 * Describes one lesson: its ids, timestamps, name and description, author, access flags,
 * languages, rating and counters. It also holds optional lists of flashcards and folders and the
 * inherited image URL maps. @Parcel, with package-private fields and the public no-arg
 * constructor, lets Parceler copy it through Android Parcels. Many fields have setters only, and
 * every accessor passes references through as they are, without copying.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.Date;
import java.util.List;

@Parcel
public class LessonModel extends ImageSizesModel {

    int id;
    /**
     * lastModified, created and updated are separate Date fields; none is derived from another,
     * and each is a mutable object shared by reference.
     */
    Date lastModified;
    int jnId;
    String name;
    String desc;
    AuthorModel author;
    boolean priv;
    boolean restricted;
    boolean access;
    boolean mediaAccess;
    Date created;
    Date updated;
    /**
     * Stored on its own and never recomputed from flashcards.size(), so it can be set while the
     * list stays null.
     */
    int flashcardsCount;
    String qLang;
    String aLang;
    boolean approved;
    String url;
    /**
     * Boxed so that an absent value stays null instead of 0; getFromPackage can therefore return
     * null, and callers that unbox it must check first. averageRate follows the same rule.
     */
    Integer fromPackage;
    int votesCount;
    Double averageRate;
    boolean mp3;
    String shortName;
    /**
     * all, hard and remaining are plain counters that stay 0 unless filled; nothing here relates
     * them to each other or to flashcardsCount.
     */
    int all;
    int hard;
    int remaining;
    /**
     * Both lists stay null until they are set or filled. The getters return the stored list
     * itself, so changes made through it alter this lesson.
     */
    List<FlashcardModel> flashcards;
    List<FolderModel> folders;
    boolean canEdit;

    /**
     * Parceler rebuilds the object through this no-arg constructor before it fills the fields.
     */
    public LessonModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setJnId(int jnId) {
        this.jnId = jnId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public void setPriv(boolean priv) {
        this.priv = priv;
    }

    public boolean isPriv() {
        return priv;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public void setMediaAccess(boolean mediaAccess) {
        this.mediaAccess = mediaAccess;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public int getFlashcardsCount() {
        return flashcardsCount;
    }

    public void setFlashcardsCount(int flashcardsCount) {
        this.flashcardsCount = flashcardsCount;
    }

    public String getqLang() {
        return qLang;
    }

    public void setqLang(String qLang) {
        this.qLang = qLang;
    }

    public String getaLang() {
        return aLang;
    }

    public void setaLang(String aLang) {
        this.aLang = aLang;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getFromPackage() {
        return fromPackage;
    }

    public void setFromPackage(Integer fromPackage) {
        this.fromPackage = fromPackage;
    }

    public void setVotesCount(int votesCount) {
        this.votesCount = votesCount;
    }

    public Double getAverageRate() {
        return averageRate;
    }

    public void setAverageRate(Double averageRate) {
        this.averageRate = averageRate;
    }

    public void setMp3(boolean mp3) {
        this.mp3 = mp3;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getHard() {
        return hard;
    }

    public void setHard(int hard) {
        this.hard = hard;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public List<FlashcardModel> getFlashcards() {
        return flashcards;
    }

    public void setFlashcards(List<FlashcardModel> flashcards) {
        this.flashcards = flashcards;
    }

    public List<FolderModel> getFolders() {
        return folders;
    }

    public void setFolders(List<FolderModel> folders) {
        this.folders = folders;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
