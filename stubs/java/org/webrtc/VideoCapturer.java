// Stand-in for WebRTC's VideoCapturer: a video device that starts and stops.
package org.webrtc;

/**
 * Lacks WebRTC's initialize, changeCaptureFormat and isScreencast.
 */
public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
