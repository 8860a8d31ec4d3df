// Stand-in for WebRTC's PeerConnection: no network transport; descriptions are SDP-like text naming the streams and tracks, and every result is posted to the main looper.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeerConnection {
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        private final String uri;
        private final String username;
        private final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;

            private Builder(String uri) {
                this.uri = uri;
            }

            public IceServer createIceServer() {
                return new IceServer(uri);
            }
        }
    }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public static class RTCConfiguration {
        private final List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void addStream(MediaStream stream) {
        localStreams.add(stream);
    }

    /**
     * The text is built now from the streams added so far, and the constraints are ignored.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        describeLocalStreams(sdpObserver, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        describeLocalStreams(sdpObserver, SessionDescription.Type.ANSWER);
    }

    // Reports success, then one host candidate to the Observer.
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        report(() -> {
            sdpObserver.onSetSuccess();
            // Every call yields this one fixed candidate; WebRTC instead gathers candidates from
            // the network.
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 localhost 9 typ host"));
        });
    }

    // Rebuilds the remote streams from the description's "a=msid:" lines and reports each, then success.
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        // Example: the lines m=video, a=msid:s1 v1, m=audio and a=msid:s1 a1 give one stream s1
        // with video v1 and audio a1; streams keep the order in which they are first seen.
        Map<String, MediaStream> streams = new LinkedHashMap<>();
        String kind = "";
        for (String line : description.description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2).split(" ")[0];
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring("a=msid:".length()).split(" ");
                MediaStream stream = streams.get(ids[0]);
                if (stream == null) {
                    stream = new MediaStream(ids[0]);
                    streams.put(ids[0], stream);
                }
                if (kind.equals("video")) stream.addTrack(new VideoTrack(ids[1]));
                else stream.addTrack(new AudioTrack(ids[1]));
            }
        }
        report(() -> {
            for (MediaStream stream : streams.values()) observer.onAddStream(stream);
            sdpObserver.onSetSuccess();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Always true here, whereas WebRTC returns false when it cannot add the candidate.
        remoteCandidates.add(candidate);
        return true;
    }

    public void close() {
        closed = true;
    }

    /**
     * Writes exactly what setRemoteDescription parses back: one a=msid line for each track, naming
     * the stream and then the track.
     */
    private void describeLocalStreams(SdpObserver sdpObserver, SessionDescription.Type type) {
        StringBuilder sdp = new StringBuilder("v=0\r\ns=-\r\nt=0 0\r\na=msid-semantic: WMS");
        for (MediaStream stream : localStreams) sdp.append(' ').append(stream.getId());
        sdp.append("\r\n");
        for (MediaStream stream : localStreams) {
            for (VideoTrack track : stream.videoTracks) {
                sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
            }
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
            }
        }
        SessionDescription description = new SessionDescription(type, sdp.toString());
        report(() -> sdpObserver.onCreateSuccess(description));
    }

    // Nothing is reported once the connection is closed.
    private void report(Runnable result) {
        mainHandler.post(() -> {
            if (!closed) result.run();
        });
    }
}
