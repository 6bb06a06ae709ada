/*
 * Checked exception carrying only a message supplied by the caller, with no cause.
 */
package pl.milerio.connection.exception;

public class MilerioExecuteException extends Exception {

    public MilerioExecuteException(String message) {
        super(message);
    }
}
