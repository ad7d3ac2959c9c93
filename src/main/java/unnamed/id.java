package unnamed;

/**
 * String checks.
 */
public class id {

    /** True for a null or empty string. */
    public static boolean a(String s) {
        // A string of only spaces counts as not empty.
        return s == null || s.length() == 0;
    }
}
