/* Stand-in for Android for Cars' CarLocation. */
package androidx.car.app.model;

public final class CarLocation {
    /**
     * The library exposes these only through getters.
     */
    public final double latitude;
    public final double longitude;

    private CarLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static CarLocation create(double latitude, double longitude) {
        return new CarLocation(latitude, longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
