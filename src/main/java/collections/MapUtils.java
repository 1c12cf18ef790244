/*
 * Wraps the LinkedHashMap copy constructor, so a null map throws NullPointerException.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /**
     * A copy of the map, in its order.
     */
    public static <K, V> Map<K, V> toMap(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<K, V>(map);
    }
}
