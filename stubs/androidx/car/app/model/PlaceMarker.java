/* Stand-in for Android for Cars' PlaceMarker: a label and a colour. */
package androidx.car.app.model;

public final class PlaceMarker {
    public final CarText label;
    public final CarColor color;

    public PlaceMarker(Builder builder) {
        label = builder.label;
        color = builder.color;
    }

    public static final class Builder {
        public CarText label;
        public CarColor color;
    }
}
