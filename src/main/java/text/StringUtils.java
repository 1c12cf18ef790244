/*
 * Delegates to String.regionMatches from offset 0: a prefix longer than s gives false, and a null
 * s or prefix throws NullPointerException.
 */
package text;

public final class StringUtils {
    /**
     * Whether s starts with prefix, ignoring case when ignoreCase is true. The last two arguments
     * carry nothing that the result depends on.
     */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase, int mask, Object unused) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
