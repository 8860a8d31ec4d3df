// Stand-in for WebRTC's Camera1Enumerator: a device with one front and one back camera.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{"Camera 1, Facing front", "Camera 0, Facing back"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        // Decided from the name text alone, so any name that contains "front" counts.
        return deviceName.contains("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        return new CameraVideoCapturer(isFrontFacing(deviceName));
    }
}
