/* Stand-in for the location plug-in's location-manager client: keeps the location or error handed to it. */
package o2;

import android.location.Location;

public class f_2 {
    public Location location;
    public p2.c_2 error;

    public void b(Location location) {
        this.location = location;
    }

    public void a(p2.c_2 error) {
        this.error = error;
    }
}
