/*
 * A single static helper that joins two strings with the + operator.
 */
package lib.text.util;

public final class Concat {
    /**
     * Joins two strings; a null part is written as "null", as with the + operator.
     */
    public static String join(String first, String second) {
        return first + second;
    }
}
