// Stand-in for WebRTC's AudioSource: the microphone source (no sound here).
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    public void dispose() {
    }
}
