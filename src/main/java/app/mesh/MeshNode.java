/*
 * One mesh node as the phone reported it; ageSeconds, lat and lng are null when unknown.
 */
package app.mesh;

public final class MeshNode {
    public final int addr;
    public final String name;
    public final int kind;
    public final int rssi;
    public final int snr;
    public final Integer ageSeconds;
    public final int flags;
    public final int via;
    public final Double lat;
    public final Double lng;

    public MeshNode(int addr, String name, int kind, int rssi, int snr, Integer ageSeconds, int flags, int via,
            Double lat, Double lng) {
        this.addr = addr;
        this.name = name;
        this.kind = kind;
        this.rssi = rssi;
        this.snr = snr;
        this.ageSeconds = ageSeconds;
        this.flags = flags;
        this.via = via;
        this.lat = lat;
        this.lng = lng;
    }
}
