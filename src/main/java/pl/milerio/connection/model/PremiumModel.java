/*
 * Carries the user's account status: drops balance and flag, school flag, premium validity and
 * expiry, language settings, a course-selection count, a flashcard count, the moderator role and
 * promotion details. hasPremiumAccount is the only member that combines fields; the rest are plain
 * accessors. Gson reads the moderator flag from the "isModerator" key. The Date fields are mutable
 * objects shared by reference through their accessors.
 */
package pl.milerio.connection.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PremiumModel {

    private int drops;
    private boolean dropsOk;
    private boolean school;
    private String username;
    private boolean valid;
    /**
     * Null when no expiry date is present, which makes hasPremiumAccount return false.
     */
    private Date validTo;
    private String language;
    private String interfaceLang;
    private int coursesToSelect;
    private int flashcards;
    /**
     * The JSON key carries the is prefix, while the field drops it, so the accessors read
     * isModerator and setModerator.
     */
    @SerializedName("isModerator")
    private boolean moderator;
    private boolean promotion;
    private String promotionBanner;
    /**
     * Separate from validTo; nothing in this class compares promotion dates with premium dates.
     */
    private Date promotionValidTo;
    private String motivation;

    public int getDrops() {
        return drops;
    }

    public void setDrops(int drops) {
        this.drops = drops;
    }

    public boolean isDropsOk() {
        return dropsOk;
    }

    public void setDropsOk(boolean dropsOk) {
        this.dropsOk = dropsOk;
    }

    public boolean isSchool() {
        return school;
    }

    public void setSchool(boolean school) {
        this.school = school;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    /**
     * True only when valid is set and an expiry date is present. The date is never compared with
     * the current time, so a past validTo still counts while valid is true. For example,
     * valid=true with validTo=null gives false.
     */
    public boolean hasPremiumAccount() {
        return valid && validTo != null;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getInterfaceLang() {
        return interfaceLang;
    }

    public int getCoursesToSelect() {
        return coursesToSelect;
    }

    public void setCoursesToSelect(int coursesToSelect) {
        this.coursesToSelect = coursesToSelect;
    }

    public int getFlashcards() {
        return flashcards;
    }

    public void setFlashcards(int flashcards) {
        this.flashcards = flashcards;
    }

    public boolean isModerator() {
        return moderator;
    }

    public void setModerator(boolean moderator) {
        this.moderator = moderator;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public String getPromotionBanner() {
        return promotionBanner;
    }

    public void setPromotionBanner(String promotionBanner) {
        this.promotionBanner = promotionBanner;
    }

    public Date getPromotionValidTo() {
        return promotionValidTo;
    }

    public void setPromotionValidTo(Date promotionValidTo) {
        this.promotionValidTo = promotionValidTo;
    }

    public String getMotivation() {
        return motivation;
    }

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }
}
