/*
 * The phone's link to its mesh node, as the phone last reported it.
 */
package app.mesh;

/**
 * Every field is final, so a change from the phone means a new MeshStatus in MeshState.status.
 */
public final class MeshStatus {
    public final boolean connected;
    /**
     * The Integer fields are null when not reported; the default status in MeshState leaves
     * myAddr, coordAddr, battPct, battMv, slot and bbAddr null and every int field at 0.
     */
    public final Integer myAddr;
    public final String myName;
    public final String fw;
    public final String stateLabel;
    public final Integer coordAddr;
    public final int rssi;
    public final String gpsLabel;
    public final Integer battPct;
    public final Integer battMv;
    public final int peerCount;
    public final Integer slot;
    public final int msgRx;
    public final int msgTx;
    public final int beaconsHeard;
    public final Integer bbAddr;
    public final int bbRssi;
    public final int bbSnr;
    /** Whether the phone sent this status. */
    public final boolean received;

    /**
     * Nineteen positional arguments in field order; several neighbors share a type, so a swapped
     * pair of ints or Strings still compiles and must be checked by position.
     */
    public MeshStatus(boolean connected, Integer myAddr, String myName, String fw, String stateLabel,
            Integer coordAddr, int rssi, String gpsLabel, Integer battPct, Integer battMv, int peerCount,
            Integer slot, int msgRx, int msgTx, int beaconsHeard, Integer bbAddr, int bbRssi, int bbSnr,
            boolean received) {
        this.connected = connected;
        this.myAddr = myAddr;
        this.myName = myName;
        this.fw = fw;
        this.stateLabel = stateLabel;
        this.coordAddr = coordAddr;
        this.rssi = rssi;
        this.gpsLabel = gpsLabel;
        this.battPct = battPct;
        this.battMv = battMv;
        this.peerCount = peerCount;
        this.slot = slot;
        this.msgRx = msgRx;
        this.msgTx = msgTx;
        this.beaconsHeard = beaconsHeard;
        this.bbAddr = bbAddr;
        this.bbRssi = bbRssi;
        this.bbSnr = bbSnr;
        this.received = received;
    }
}
