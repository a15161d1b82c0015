/*
 * Formats a byte count with 1024-based units from B to TB through the shared INSTANCE.
 */
package app.format;

import java.text.DecimalFormat;

public final class ByteSizeFormatter {
    public static final ByteSizeFormatter INSTANCE = new ByteSizeFormatter();
    private static final String[] units = {"B", "kB", "MB", "GB", "TB"};

    private ByteSizeFormatter() {
    }

    public final String format2(long bytes) {
        String result;
        // Zero and negative counts give a bare "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if(bytes <= 0L) {
            result = "0";
        }
        else {
            double size = ((double)bytes);
            // index of the 1024-based unit
            int digitGroups = ((int)(Math.log10(size) / Math.log10(1024.0)));
            // For 1536 bytes the index is 1, and 1536/1024 = 1.5 gives "1.5 kB". For 1000 bytes
            // the index is 0, which gives "1,000 B".
            result = new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, ((double)digitGroups))) + " " + ByteSizeFormatter.units[digitGroups];
        }
        return result;
    }
}
