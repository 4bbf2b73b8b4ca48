package com.ixvinix.myBook.data;

public final class R {
    private R() {
        // Utility class; prevents instantiation.
    }

    public static final class string {
        private string() {
            // Utility class; prevents instantiation.
        }

        public static final int app_name = 2132017319;
    }
}
