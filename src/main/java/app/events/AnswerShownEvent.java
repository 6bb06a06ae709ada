/*
 * Carries only whether the answer being shown was correct.
 */
package app.events;

public class AnswerShownEvent {
    private final boolean correct;

    public AnswerShownEvent(boolean correct) {
        this.correct = correct;
    }

    public boolean isCorrect() {
        return correct;
    }
}
