/* List helpers. */
package collect;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A copy to iterate while the original changes. */
    public static <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }

    /** The first n entries, or all of them when there are fewer. */
    public static <T> List<T> take(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.max(0, Math.min(n, list.size()))));
    }
}
