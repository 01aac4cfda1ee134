/*
 * The phone side's start: makes the method channels the Dart UI talks to and hands each its handler.
 */
package net.mattsmith.loomwave;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.ApState;
import app.dispatch.ChannelDispatcher;
import app.mesh.MeshMethodHandler;
import channel.ChannelHandle;

public class MainActivity extends Activity {
    /** The mesh channel; the car side asks the Dart side for fresh data through it. */
    public static ChannelHandle channelHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChannelHandle("loomwave/sos").setMethodCallHandler(new MeshMethodHandler(this, 0));
        ChannelHandle mesh = new ChannelHandle("loomwave/mesh");
        mesh.setMethodCallHandler(new MeshMethodHandler(this, 1));
        channelHandle = mesh;
        ApState apState = new ApState((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE),
                new Handler(Looper.getMainLooper()));
        new ChannelHandle("loomwave/ap").setMethodCallHandler(new ChannelDispatcher(14, apState));
    }
}
