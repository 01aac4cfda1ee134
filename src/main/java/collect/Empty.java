/* The shared empty list. */
package collect;

import java.util.Collections;
import java.util.List;

public final class Empty {
    /**
     * Immutable and shared: adding to it throws UnsupportedOperationException.
     */
    public static final List<Object> INSTANCE = Collections.emptyList();

    private Empty() {
    }
}
