/* Stand-in for Android for Cars' list Item. */
package androidx.car.app.model;

public interface Item {
}
