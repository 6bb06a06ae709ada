/*
 * Checked exception with no message or cause; callers tell it apart by type alone.
 */
package pl.milerio.connection.exception;

public class AuthenticationException extends Exception {

    public AuthenticationException() {
        super();
    }
}
