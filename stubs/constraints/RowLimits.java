/* Stand-in for Android for Cars' row constraints of a place list. */
package constraints;

import androidx.car.app.model.Item;
import androidx.car.app.model.Row;

import java.util.List;

public final class RowLimits {
    public static final RowLimits PLACE_LIST = new RowLimits(false, 2);
    public final boolean selectable;
    private final int maxTexts;

    private RowLimits(boolean selectable, int maxTexts) {
        this.selectable = selectable;
        this.maxTexts = maxTexts;
    }

    /**
     * Only the text count is checked; the library's row constraints check more.
     */
    public void checkRows(List<Item> items) {
        for (Item item : items) {
            if (item instanceof Row && ((Row) item).getTexts().size() > maxTexts) {
                throw new IllegalArgumentException("A row can have at most " + maxTexts + " lines of text");
            }
        }
    }
}
