/*
 * Lists reminder interval choices with their length in minutes. ALWAYS, NEVER and CLOSE_NOW have
 * no length and return -1.
 */
package pl.milerio.utils;

public enum ReminderInterval {
    MIN_5 {
        @Override
        public int getMinutes() {
            return 5;
        }
    },
    HOUR_1 {
        @Override
        public int getMinutes() {
            return 60;
        }
    },
    HOUR_3 {
        @Override
        public int getMinutes() {
            return 180;
        }
    },
    HOUR_24 {
        @Override
        public int getMinutes() {
            return 1440;
        }
    },
    ALWAYS {
        @Override
        public int getMinutes() {
            return -1;
        }
    },
    NEVER {
        @Override
        public int getMinutes() {
            return -1;
        }
    },
    CLOSE_NOW {
        @Override
        public int getMinutes() {
            return -1;
        }
    };

    public abstract int getMinutes();

    /**
     * Unknown names fall back to HOUR_1. A null value is not caught, because valueOf throws
     * NullPointerException for it.
     */
    public static ReminderInterval parse(String value) {
        try {
            return ReminderInterval.valueOf(value);
        } catch (IllegalArgumentException e) {
            return HOUR_1;
        }
    }
}
