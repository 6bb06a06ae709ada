/*
 * Wraps one int option chosen at construction, with no range check.
 */
package app.events;

public class SnoozeEvent {
    private final int option;

    public SnoozeEvent(int option) {
        this.option = option;
    }

    public int getOption() {
        return option;
    }
}
