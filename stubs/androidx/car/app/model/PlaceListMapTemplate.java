/* Stand-in for Android for Cars' PlaceListMapTemplate. Builder: a title, b list, c header action, d strip, e anchor. */
package androidx.car.app.model;

public final class PlaceListMapTemplate implements Template {
    public final CarText title;
    public final ItemList itemList;
    public final Action headerAction;
    public final ActionStrip actionStrip;
    public final Place anchor;

    public PlaceListMapTemplate(Builder builder) {
        title = builder.a;
        itemList = builder.b;
        headerAction = builder.c;
        actionStrip = builder.d;
        anchor = builder.e;
    }

    public static final class Builder {
        public CarText a;
        public ItemList b;
        public Action c;
        public ActionStrip d;
        public Place e;
    }
}
