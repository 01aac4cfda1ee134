/* Stand-in for Android for Cars' Place: a location and its marker. */
package androidx.car.app.model;

public final class Place {
    public final CarLocation location;
    private final PlaceMarker marker;

    public Place(Builder builder) {
        location = builder.location;
        marker = builder.marker;
    }

    public PlaceMarker getMarker() {
        return marker;
    }

    public static final class Builder {
        final CarLocation location;
        public PlaceMarker marker;

        public Builder(CarLocation location) {
            this.location = location;
        }
    }
}
