/*
 * Checked exception wrapping an ErrorModel. Its message is the model's error text, and the three
 * is* checks compare the model's error name with fixed values. A null model is allowed; the
 * message is then null and every check returns false.
 */
package pl.milerio.connection.exception;

import pl.milerio.connection.model.ErrorModel;

public class MilerioResponseException extends Exception {

    // Values of ErrorModel.error; the names are not documented by the server.
    private static final String ERROR_LIMIT_EXCEEDED = "limit_exceeded";
    private static final String ERROR_PREMIUM_LIMIT = "premium_limit";
    private static final String ERROR_PREMIUM_REQUIRED = "premium_required";

    private final ErrorModel error;

    public MilerioResponseException(ErrorModel error) {
        super(error != null ? error.getErrorText() : null);
        this.error = error;
    }

    public ErrorModel getError() {
        return error;
    }

    /**
     * Returns the same object as getError.
     */
    public ErrorModel getResponse() {
        return error;
    }

    public boolean isLimitExceeded() {
        return hasError(ERROR_LIMIT_EXCEEDED);
    }

    public boolean isPremiumLimit() {
        return hasError(ERROR_PREMIUM_LIMIT);
    }

    public boolean isPremiumRequired() {
        return hasError(ERROR_PREMIUM_REQUIRED);
    }

    private boolean hasError(String name) {
        return error != null && name.equals(error.getError());
    }
}
