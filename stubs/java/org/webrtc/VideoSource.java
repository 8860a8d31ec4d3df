// Stand-in for WebRTC's VideoSource: where a capturer's frames would go (no frames here).
package org.webrtc;

public class VideoSource {
    VideoSource() {
    }

    /**
     * Empty here; WebRTC's dispose frees the native source.
     */
    public void dispose() {
    }
}
