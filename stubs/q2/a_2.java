/* Stand-in for the location plug-in's pending services check: a is the call's reply. */
package q2;

import reply.MethodResult;

public class a_2 {
    public final MethodResult a;

    public a_2(MethodResult a) {
        this.a = a;
    }
}
