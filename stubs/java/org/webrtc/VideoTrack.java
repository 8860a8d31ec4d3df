// Stand-in for WebRTC's VideoTrack: an id and the sinks it would draw into (no frames here).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    private final String id;
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        this.id = id;
    }

    public void addSink(VideoSink sink) {
        // Keeps null and repeated sinks; WebRTC rejects null and adds each sink once.
        sinks.add(sink);
    }

    public String id() {
        return id;
    }
}
