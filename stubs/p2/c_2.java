/* Stand-in for the location plug-in's error codes; a() is the description. */
package p2;

public enum c_2 {
    locationServicesDisabled("Location services are off."),
    errorWhileAcquiringPosition("The position could not be read.");

    private final String description;

    c_2(String description) {
        this.description = description;
    }

    public String a() {
        return description;
    }
}
