/*
 * Pairs a display label with a value for a list of choices. toString returns the label, which is
 * what ArrayAdapter shows for each entry.
 */
package pl.milerio.connection.model;

import java.util.List;

public class SpinnerValue<T> {

    private final String label;
    private final T value;

    public SpinnerValue(String label, T value) {
        this.label = label;
        this.value = value;
    }

    // Index of the option holding value, or 0 when none does.
    public static int getIndex(List<SpinnerValue<Float>> values, float value) {
        // An empty list also yields 0. Each comparison unboxes the stored Float, so a null value
        // throws NullPointerException, and float equality is exact.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getValue() == value) {
                return i;
            }
        }
        return 0;
    }

    public static int getIndex(List<SpinnerValue<Integer>> values, int value) {
        // Uses the same search for Integer options. Comparing with an int unboxes the stored
        // Integer, so numbers are compared rather than box identities.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getValue() == value) {
                return i;
            }
        }
        return 0;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
