/*
 * Read-only profile data: username, email, full name, image, flashcard count and limit, following
 * and followers counts, a premium flag, drops, and two integer lists named aku and grit. The count
 * is never checked against the limit here. grit is declared as ArrayList rather than List, so
 * whatever fills it must supply an ArrayList. Both list getters return the stored lists
 * themselves.
 */
package pl.milerio.connection.model;

import java.util.ArrayList;
import java.util.List;

public class UserProfileModel {

    private String username;
    private String email;
    private String fullName;
    private String image;
    private int flashcardsCount;
    private int flashcardsLimit;
    private int following;
    private int followers;
    private boolean premium;
    private List<Integer> aku;
    private ArrayList<Integer> grit;
    private int drops;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImage() {
        return image;
    }

    public int getFlashcardsCount() {
        return flashcardsCount;
    }

    public int getFlashcardsLimit() {
        return flashcardsLimit;
    }

    public int getFollowing() {
        return following;
    }

    public int getFollowers() {
        return followers;
    }

    public boolean isPremium() {
        return premium;
    }

    public List<Integer> getAku() {
        return aku;
    }

    public ArrayList<Integer> getGrit() {
        return grit;
    }

    public int getDrops() {
        return drops;
    }
}
