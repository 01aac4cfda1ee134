/* Stand-in for a camera-library AsyncFunction that ChannelDispatcher serves. */
package a0;

public interface a_2 {
    l4.a_2 apply(Object input);
}
