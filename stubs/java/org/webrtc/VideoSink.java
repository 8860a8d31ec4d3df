// Stand-in for WebRTC's VideoSink: where a video track's frames would go (no frames here).
package org.webrtc;

/**
 * Lacks WebRTC's onFrame, so no sink receives frames.
 */
public interface VideoSink {
}
