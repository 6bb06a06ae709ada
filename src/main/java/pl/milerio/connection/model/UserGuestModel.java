/*
 * Read-only pair of a username and a password, with no setters.
 */
package pl.milerio.connection.model;

public class UserGuestModel {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
