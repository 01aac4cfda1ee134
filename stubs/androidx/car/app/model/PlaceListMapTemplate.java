/* Stand-in for Android for Cars' PlaceListMapTemplate. */
package androidx.car.app.model;

public final class PlaceListMapTemplate implements Template {
    public final CarText title;
    public final ItemList itemList;
    public final Action headerAction;
    public final ActionStrip actionStrip;
    public final Place anchor;

    /**
     * Unlike the library's builder, this runs no checks on its fields.
     */
    public PlaceListMapTemplate(Builder builder) {
        title = builder.title;
        itemList = builder.itemList;
        headerAction = builder.headerAction;
        actionStrip = builder.actionStrip;
        anchor = builder.anchor;
    }

    public static final class Builder {
        public CarText title;
        public ItemList itemList;
        public Action headerAction;
        public ActionStrip actionStrip;
        public Place anchor;
    }
}
