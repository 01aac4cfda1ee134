/* Stand-in for Android for Cars' Metadata: a row's place. */
package androidx.car.app.model;

public final class Metadata {
    private final Place place;

    public Metadata(Builder builder) {
        place = builder.place;
    }

    public Place getPlace() {
        return place;
    }

    public static final class Builder {
        public Place place;
    }
}
