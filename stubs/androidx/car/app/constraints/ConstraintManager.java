/*
 * Stand-in for Android for Cars' ConstraintManager: a(2) is the host's place-list limit, which the
 * host sets in placeListLimit; a host that gave none makes a(2) throw.
 */
package androidx.car.app.constraints;

public final class ConstraintManager {
    public static final int CONTENT_LIMIT_TYPE_PLACE_LIST = 2;
    public Integer placeListLimit;

    public int a(int contentLimitType) {
        if (contentLimitType != CONTENT_LIMIT_TYPE_PLACE_LIST || placeListLimit == null) {
            throw new IllegalStateException("The host gave no limit of type " + contentLimitType);
        }
        return placeListLimit;
    }
}
