// Stand-in for WebRTC's CameraVideoCapturer: a camera with a facing that switchCamera flips (no frames here).
package org.webrtc;

public class CameraVideoCapturer implements VideoCapturer {
    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);
    }

    private boolean frontFacing;
    private boolean capturing;

    CameraVideoCapturer(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
    }

    public void switchCamera(CameraSwitchHandler switchHandler) {
        frontFacing = !frontFacing;
        // Reported at once on the caller's thread; WebRTC reports the switch later, from its
        // camera thread.
        if (switchHandler != null) switchHandler.onCameraSwitchDone(frontFacing);
    }
}
