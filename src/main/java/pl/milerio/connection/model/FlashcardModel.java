/*
 * Parceler-serialisable flashcard: a question page, a list of answer pages, study counters and
 * flags, and scheduling dates, plus image fields inherited from ImageSizesModel. Most fields have
 * setters and some have getters. copy() overwrites every field declared here, plus images and
 * circleImages, with another card's values, so an existing instance can be updated in place
 * instead of being replaced.
 */
package pl.milerio.connection.model;

import org.parceler.Parcel;

import java.util.Date;
import java.util.List;

@Parcel
public class FlashcardModel extends ImageSizesModel {

    long id;
    /**
     * Exposed as isNew/setNew, so a bean-style mapper sees the property name "new".
     */
    boolean isNew;
    boolean hard;
    int count;
    int good;
    String lessonTitle;
    long lessonId;
    boolean canEdit;
    boolean doneToday;
    int status;
    int interval;
    Date lastModified;
    Date last;
    Date next;
    Date ifGood;
    Date ifWrong;
    Date start;
    PageModel question;
    List<PageModel> answers;

    public FlashcardModel() {
    }

    /**
     * The copy is shallow: the dates, the question page, the answers list and the image fields end
     * up shared by reference, so adding to answers afterwards affects both cards. other must be
     * non-null; a null argument throws NullPointerException at the first read.
     */
    public void copy(FlashcardModel other) {
        id = other.id;
        isNew = other.isNew;
        hard = other.hard;
        count = other.count;
        good = other.good;
        lessonTitle = other.lessonTitle;
        lessonId = other.lessonId;
        canEdit = other.canEdit;
        doneToday = other.doneToday;
        status = other.status;
        interval = other.interval;
        lastModified = other.lastModified;
        last = other.last;
        next = other.next;
        ifGood = other.ifGood;
        ifWrong = other.ifWrong;
        start = other.start;
        question = other.question;
        answers = other.answers;
        // images and circleImages come from ImageSizesModel; any field added here or there must
        // also be added to this list, or copy() will leave it stale.
        images = other.images;
        circleImages = other.circleImages;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isHard() {
        return hard;
    }

    public void setHard(boolean hard) {
        this.hard = hard;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setDoneToday(boolean doneToday) {
        this.doneToday = doneToday;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setLast(Date last) {
        this.last = last;
    }

    public void setNext(Date next) {
        this.next = next;
    }

    public void setIfGood(Date ifGood) {
        this.ifGood = ifGood;
    }

    public void setIfWrong(Date ifWrong) {
        this.ifWrong = ifWrong;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public PageModel getQuestion() {
        return question;
    }

    public void setQuestion(PageModel question) {
        this.question = question;
    }

    public List<PageModel> getAnswers() {
        return answers;
    }

    /**
     * Stores the list itself, so later changes by the caller show in this card.
     */
    public void setAnswers(List<PageModel> answers) {
        this.answers = answers;
    }
}
