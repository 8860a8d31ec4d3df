// Stand-in for WebRTC's MediaStream: an id and its video and audio tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public void addTrack(VideoTrack track) {
        videoTracks.add(track);
    }

    public void addTrack(AudioTrack track) {
        audioTracks.add(track);
    }

    public String getId() {
        return id;
    }
}
