/* Stand-in for Android for Cars' CarColor: the standard colours, by name. */
package androidx.car.app.model;

public final class CarColor {
    public static final CarColor DEFAULT = new CarColor("default");
    public static final CarColor GREEN = new CarColor("green");
    public static final CarColor YELLOW = new CarColor("yellow");
    public static final CarColor RED = new CarColor("red");
    private final String name;

    private CarColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
