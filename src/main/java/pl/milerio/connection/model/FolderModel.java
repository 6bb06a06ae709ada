/*
 * Parceler-serialisable course-list row that Gson reads from JSON. @SerializedName maps differing
 * JSON keys onto fields, and maps lower-case strings onto the Type enum. The model holds daily
 * counters, flags and a last-modified date, mostly with getters and setters. It adds type checks
 * and an identity based only on id.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.Date;

@Parcel
public class FolderModel extends ImageSizesModel {

    public enum Type {
        @SerializedName("folder")
        FOLDER,
        @SerializedName("free")
        FREE,
        @SerializedName("trial")
        TRIAL,
        @SerializedName("mySets")
        MY_SETS,
        @SerializedName("course")
        COURSE,
        @SerializedName("special")
        SPECIAL
    }

    int id;
    String name;
    Type type;
    /**
     * Read from the JSON key "course", which also names a Type value; the field holds a number,
     * not a type.
     */
    @SerializedName("course")
    int courseId;
    @SerializedName("all")
    int allCount;
    @SerializedName("hard")
    int hardCount;
    int newToday;
    int forToday;
    int doneToday;
    int remainingToday;
    int inLearning;
    int remaining;
    /**
     * Keys such as "isDone" and "isNewDone" are mapped onto plain field names, so the getters read
     * isDone() rather than isIsDone().
     */
    @SerializedName("isDone")
    boolean done;
    @SerializedName("isNewDone")
    boolean newDone;
    boolean canDelete;
    /**
     * "new" is a Java keyword, so the JSON key is mapped onto newFlashcards.
     */
    @SerializedName("new")
    int newFlashcards;
    boolean rand;
    /**
     * Maps the JSON key with an underscore onto a camel-case field.
     */
    @SerializedName("set_count")
    int setCount;
    boolean hidden;
    boolean mp3;
    String motivation;
    int total;
    boolean pin;
    Date lastModified;

    public FolderModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Each type check is a plain enum comparison and is false when type is null.
     */
    public boolean isFolder() {
        return type == Type.FOLDER;
    }

    public boolean isFree() {
        return type == Type.FREE;
    }

    public boolean isTrial() {
        return type == Type.TRIAL;
    }

    public boolean isMySets() {
        return type == Type.MY_SETS;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getHardCount() {
        return hardCount;
    }

    public void setHardCount(int hardCount) {
        this.hardCount = hardCount;
    }

    public int getNewToday() {
        return newToday;
    }

    public void setNewToday(int newToday) {
        this.newToday = newToday;
    }

    public int getForToday() {
        return forToday;
    }

    public void setForToday(int forToday) {
        this.forToday = forToday;
    }

    /**
     * Write-only; the counter shown to users comes from remainingToday through flashcardsToday.
     */
    public void setDoneToday(int doneToday) {
        this.doneToday = doneToday;
    }

    public int getRemainingToday() {
        return remainingToday;
    }

    public void setRemainingToday(int remainingToday) {
        this.remainingToday = remainingToday;
    }

    // The number shown on the course row: the flashcards still left for today.
    public int flashcardsToday() {
        return remainingToday;
    }

    public int getInLearning() {
        return inLearning;
    }

    public void setInLearning(int inLearning) {
        this.inLearning = inLearning;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isNewDone() {
        return newDone;
    }

    public void setNewDone(boolean newDone) {
        this.newDone = newDone;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getNewFlashcards() {
        return newFlashcards;
    }

    public void setNewFlashcards(int newFlashcards) {
        this.newFlashcards = newFlashcards;
    }

    public boolean isRand() {
        return rand;
    }

    public void setRand(boolean rand) {
        this.rand = rand;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isMp3() {
        return mp3;
    }

    public void setMp3(boolean mp3) {
        this.mp3 = mp3;
    }

    public String getMotivation() {
        return motivation;
    }

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Two folders are equal when their ids match, whatever their names, counts or type differ.
     * Example: two models with id 7, one named "A" and one named "B", are equal, so indexOf or
     * contains in a list finds an updated copy of a folder. The getClass check means an instance
     * of a subclass never equals a plain FolderModel.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return id == ((FolderModel) obj).id;
    }

    @Override
    public int hashCode() {
        // Uses the id directly, so equal folders always share a hash code, matching equals.
        return id;
    }
}
