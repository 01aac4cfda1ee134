/* Stand-in for a camera-library Function that ChannelDispatcher serves. */
package m;

public interface a_2 {
    Object apply_2(Object input);
}
