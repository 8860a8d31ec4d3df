/*
 * Base observer for peer connections: the two overridden events are logged, and subclasses call
 * super before doing their own work, as VideoCallFragment does.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Logs every peer connection event under the given tag. Subclasses override what they act on.
 */
public class CustomPeerConnectionObserver implements PeerConnection.Observer {
    private String logTag;

    public CustomPeerConnectionObserver(String logTag) {
        // The tag is the runtime class's canonical name, a space, then the given text, so one
        // logcat filter can separate the observers.
        this.logTag = this.getClass().getCanonicalName() + " " + logTag;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(logTag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(logTag, "onAddStream() called with: mediaStream = [" + mediaStream + "]");
    }
}
