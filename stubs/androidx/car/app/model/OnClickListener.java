/* Stand-in for Android for Cars' OnClickListener. */
package androidx.car.app.model;

public interface OnClickListener {
    void onClick();
}
