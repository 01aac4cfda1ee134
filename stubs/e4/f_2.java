/* Stand-in for the location services' location states: J GPS usable, K network location usable. */
package e4;

public class f_2 {
    public boolean J;
    public boolean K;
}
