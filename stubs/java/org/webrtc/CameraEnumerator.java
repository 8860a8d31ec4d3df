// Stand-in for WebRTC's CameraEnumerator: lists cameras and makes capturers for them.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    // eventsHandler is always null in this app.
    CameraVideoCapturer createCapturer(String deviceName, Object eventsHandler);
}
