/*
 * Base SdpObserver: success and failure are only logged, so a plain instance suits steps whose
 * outcome needs no handling. Subclasses override onCreateSuccess to pass the description on.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Logs every SDP result under the given tag. Subclasses override what they act on.
 */
public class CustomSdpObserver implements SdpObserver {
    private String tag;

    public CustomSdpObserver(String logTag) {
        // For new CustomSdpObserver("localSetRemote"), the tag is
        // "com.nordeto.livevideochat.livevideocall.Videocall.CustomSdpObserver localSetRemote".
        tag = this.getClass().getCanonicalName() + " " + logTag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription + "]");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess() called");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.d(tag, "onCreateFailure() called with: s = [" + s + "]");
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(tag, "onSetFailure() called with: s = [" + s + "]");
    }
}
