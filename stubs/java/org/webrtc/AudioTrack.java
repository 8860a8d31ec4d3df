// Stand-in for WebRTC's AudioTrack: an id only (no sound here).
package org.webrtc;

public class AudioTrack {
    private final String id;

    AudioTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
