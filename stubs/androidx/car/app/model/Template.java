/* Stand-in for Android for Cars' Template. */
package androidx.car.app.model;

public interface Template {
}
