/*
 * Static helpers: a US-locale integer formatter without grouping separators, and a count of matrix
 * cells that differ from a target value.
 */
package app.support;

import java.text.NumberFormat;
import java.util.Locale;

public class MatrixUtils {
    public static NumberFormat INTEGER_FORMAT;

    static {
        INTEGER_FORMAT = NumberFormat.getIntegerInstance(Locale.US);
        // Without this line, 1234 would format as 1,234.
        INTEGER_FORMAT.setGroupingUsed(false);
    }

    /**
     * For example, {{1,2},{2,2}} with target 2 returns 1. An empty matrix returns 0.
     */
    public static int countMismatches(int[][] matrix, int target) {
        int count = 0;
        for (int[] row : matrix) {
            for (int value : row) {
                if (value != target) {
                    ++count;
                }
            }
        }

        return count;
    }

}
