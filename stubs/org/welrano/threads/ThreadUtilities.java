// Replaces the maker's threads helper.
package org.welrano.threads;

public class ThreadUtilities {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
