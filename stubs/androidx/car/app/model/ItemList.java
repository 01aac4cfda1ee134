/* Stand-in for Android for Cars' ItemList. Builder: a the items, e the text shown with none; a() builds. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    private final List<Item> items;
    private final Object onSelectedDelegate;
    public final CarText noItemsMessage;

    private ItemList(Builder builder) {
        items = new ArrayList<>(builder.a);
        onSelectedDelegate = builder.onSelectedDelegate;
        noItemsMessage = builder.e;
    }

    public List<Item> getItems() {
        return items;
    }

    public Object getOnSelectedDelegate() {
        return onSelectedDelegate;
    }

    public static final class Builder {
        public final List<Item> a = new ArrayList<>();
        public Object onSelectedDelegate;
        public CarText e;

        public ItemList a() {
            return new ItemList(this);
        }
    }
}
