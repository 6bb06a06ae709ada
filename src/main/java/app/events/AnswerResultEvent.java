/*
 * Result of one answer: whether it was correct and whether to advance.
 */
package app.events;

public class AnswerResultEvent {
    private final boolean correct;
    private final boolean moveForward;

    /**
     * Defaults moveForward to true, so new AnswerResultEvent(false) still advances.
     */
    public AnswerResultEvent(boolean correct) {
        this(correct, true);
    }

    public AnswerResultEvent(boolean correct, boolean moveForward) {
        this.correct = correct;
        this.moveForward = moveForward;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isMoveForward() {
        return moveForward;
    }
}
