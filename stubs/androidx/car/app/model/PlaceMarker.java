/* Stand-in for Android for Cars' PlaceMarker: a = label, b = colour. */
package androidx.car.app.model;

public final class PlaceMarker {
    public final CarText label;
    public final CarColor color;

    public PlaceMarker(Builder builder) {
        label = builder.a;
        color = builder.b;
    }

    public static final class Builder {
        public CarText a;
        public CarColor b;
    }
}
