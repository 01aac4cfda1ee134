/*
 * Stand-in for Android for Cars' ConstraintManager: the place-list content limit is the one the host
 * sets in placeListLimit; a host that gave none makes asking for it throw.
 */
package androidx.car.app.constraints;

public final class ConstraintManager {
    public static final int CONTENT_LIMIT_TYPE_PLACE_LIST = 2;
    public Integer placeListLimit;

    public int getContentLimit(int contentLimitType) {
        if (contentLimitType != CONTENT_LIMIT_TYPE_PLACE_LIST || placeListLimit == null) {
            throw new IllegalStateException("The host gave no limit of type " + contentLimitType);
        }
        return placeListLimit;
    }
}
