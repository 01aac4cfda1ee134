/* Stand-in for Android for Cars' ItemList. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    private final List<Item> items;
    private final Object onSelectedDelegate;
    public final CarText noItemsMessage;

    private ItemList(Builder builder) {
        items = new ArrayList<>(builder.items);
        onSelectedDelegate = builder.onSelectedDelegate;
        noItemsMessage = builder.noItemsMessage;
    }

    public List<Item> getItems() {
        return items;
    }

    public Object getOnSelectedDelegate() {
        return onSelectedDelegate;
    }

    public static final class Builder {
        public final List<Item> items = new ArrayList<>();
        public Object onSelectedDelegate;
        public CarText noItemsMessage;

        /**
         * Skips the library's check that throws when a selectable list is empty.
         */
        public ItemList build() {
            return new ItemList(this);
        }
    }
}
