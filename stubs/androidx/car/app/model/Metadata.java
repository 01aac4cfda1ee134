/* Stand-in for Android for Cars' Metadata: a row's place (builder field a). */
package androidx.car.app.model;

public final class Metadata {
    private final Place place;

    public Metadata(Builder builder) {
        place = builder.a;
    }

    public Place getPlace() {
        return place;
    }

    public static final class Builder {
        public Place a;
    }
}
