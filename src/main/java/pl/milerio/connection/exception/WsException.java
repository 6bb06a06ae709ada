/*
 * Checked exception whose message joins the code and the text with a space, e.g. code 5 and
 * "timeout" give "5 timeout".
 */
package pl.milerio.connection.exception;

public class WsException extends Exception {

    public WsException(int code, String message) {
        super(code + " " + message);
    }
}
