/*
 * Runs one WebRTC call per page. startSession takes the shared factory, EGL base, sources and ICE
 * servers from the host through CallingFragmentListener, builds local tracks and a PeerConnection,
 * then passes itself to a new SignallingClient as its callback. Signalling events then drive the
 * offer, answer and ICE exchange through the SignalingInterface methods below. The released flag
 * links them all: release sets it, and from then on every callback and the peer observer return at
 * once. The saved state records whether a session was running.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActChat;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActFriend;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActHistory;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActMyprofile;
import com.nordeto.livevideochat.livevideocall.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * One page of the random matching pager: one call session with one stranger.
 */
public class VideoCallFragment extends Fragment implements SignallingClient.SignalingInterface {
    public static String remoteUserId;

    /**
     * Whichever of setListener and onAttach runs last decides the host; every shared WebRTC object
     * and the camera flip come through it.
     */
    private CallingFragmentListener listener;
    /**
     * Null until startSession, which makes a new one for every session.
     */
    private SignallingClient signallingClient;
    /**
     * Null until startSession; only release closes it.
     */
    private PeerConnection localPeer;
    private SurfaceViewRenderer localVideoView, remoteVideoView;
    private TextView callStatus;
    /**
     * Starts false, is reset by startSession and set once by release; every signalling callback
     * and the peer observer check it first.
     */
    private boolean released = false;

    public void setListener(CallingFragmentListener listener) {
        this.listener = listener;
    }

    // Pages that the FragmentManager restores (after a configuration change) get no setListener call.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement CallingFragmentListener, or this cast throws
        // ClassCastException.
        listener = (CallingFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.livu_fragment_videocall, container, false);
        localVideoView = view.findViewById(R.id.local_video_view);
        remoteVideoView = view.findViewById(R.id.remote_video_view);
        callStatus = view.findViewById(R.id.callStatus);
        // The camera belongs to the host's shared video source, so flipping goes through the
        // listener rather than this page's tracks.
        view.findViewById(R.id.btnFlipCamera).setOnClickListener(v -> listener.flipCamera());
        view.findViewById(R.id.btnExit).setOnClickListener(v -> {
            // A page that never started has no client, hence the null check; finishing then
            // destroys the page, and onDestroy releases it.
            if (signallingClient != null) signallingClient.close();
            getActivity().finish();
        });
        // History starts this screen again on home or back, so this one is not kept under it.
        view.findViewById(R.id.btnHistory).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Livu_ActHistory.class));
            getActivity().finish();
        });
        view.findViewById(R.id.btnChat).setOnClickListener(v -> startActivity(new Intent(getActivity(), Livu_ActChat.class)));
        view.findViewById(R.id.btnFriends).setOnClickListener(v -> startActivity(new Intent(getActivity(), Livu_ActFriend.class)));
        view.findViewById(R.id.btnMyProfile).setOnClickListener(v -> startActivity(new Intent(getActivity(), Livu_ActMyprofile.class)));
        // The first page is never reported by onPageSelected, so it starts its own session; a page
        // restored after a configuration change starts one again if it had one running.
        if (savedInstanceState == null ? getArguments().getBoolean("isFirst") : savedInstanceState.getBoolean("inSession")) startSession();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // True only for a page whose session is live: a page that was swiped away saves false and
        // is not restarted when restored.
        outState.putBoolean("inSession", signallingClient != null && !released);
    }

    public void startSession() {
        released = false;
        // Both argument strings are passed to SignallingClient unchanged.
        signallingClient = new SignallingClient(getArguments().getString("userName"), getArguments().getString("userGnder"));
        PeerConnectionFactory factory = listener.getConnectionFactory();
        // Both renderers are initialised with the host's single EGL context, which the shared
        // video source also belongs to.
        localVideoView.init(listener.getEGLBase().getEglBaseContext(), null);
        remoteVideoView.init(listener.getEGLBase().getEglBaseContext(), null);
        // Only the local preview is mirrored; the remote picture is shown as received.
        localVideoView.setMirror(true);
        VideoTrack videoTrack = factory.createVideoTrack("100", listener.getVideoSource());
        videoTrack.addSink(localVideoView);
        AudioTrack audioTrack = factory.createAudioTrack("101", listener.getAudioSource());
        MediaStream localMediaStream = factory.createLocalMediaStream("102");
        localMediaStream.addTrack(videoTrack);
        localMediaStream.addTrack(audioTrack);
        // The ICE servers come from the host, so every page connects with the same configuration.
        localPeer = factory.createPeerConnection(new PeerConnection.RTCConfiguration(listener.getIceServers()), new CustomPeerConnectionObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                // Candidates gathered after release are dropped, so none from a closed call reach
                // the signalling server.
                if (!released) signallingClient.emitIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                // Observer callbacks arrive on a WebRTC thread, so the sink and visibility changes
                // are posted to the UI thread. get(0) expects the stream to carry at least one
                // video track.
                if (released) return;
                VideoTrack remoteTrack = mediaStream.videoTracks.get(0);
                getActivity().runOnUiThread(() -> {
                    remoteTrack.addSink(remoteVideoView);
                    remoteVideoView.setVisibility(View.VISIBLE);
                });
            }
        });
        // The local stream is added before signalling starts, so the offer or answer created later
        // includes it. init comes last so that onNewPeerJoined and the offer callbacks find
        // localPeer ready.
        localPeer.addStream(localMediaStream);
        signallingClient.init(this);
    }

    /**
     * Closes this page's call and tells the server; later events reaching this page are ignored.
     */
    public void release() {
        // Idempotent: a second call, such as onDestroy after a swipe, returns here. The flag is
        // set before findNext so any event arriving meanwhile is already ignored.
        if (released) return;
        released = true;
        if (signallingClient != null) signallingClient.findNext();
        if (localPeer != null) localPeer.close();
    }

    /**
     * A page that is destroyed without being swiped away (the screen closes) leaves its pair too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // release checks the flag itself too; a page that never started has null client and peer,
        // which release skips.
        if (!released) release();
    }

    // The remote view is shown by onAddStream only; the status line names the partner or the state.
    private void showStatus(String text, boolean hideRemote) {
        // A callback can arrive after the fragment has left its activity; the update is skipped
        // then. runOnUiThread runs at once on the main thread and posts from any other, so callers
        // on any thread can use it.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            callStatus.setText(text);
            if (hideRemote) remoteVideoView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onNewPeerJoined() {
        if (released) return;
        // This side makes the offer once signalling reports a partner. On success it sets the
        // local description and sends it in one step, without waiting for onSetSuccess; the set
        // result is only logged.
        localPeer.createOffer(new CustomSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                signallingClient.emitMessage(sessionDescription);
            }
        }, new MediaConstraints());
    }

    @Override
    public void setRemoteUser(String remoteUser) {
        if (released) return;
        // An empty name means no partner yet: the status shows the searching text and the old
        // remote picture is hidden. Otherwise the host is told the name and the status shows it.
        if (remoteUser.isEmpty()) {
            showStatus(getString(R.string.searching_partner), true);
        } else {
            listener.setRemoteUserName(remoteUser);
            showStatus(remoteUser, false);
        }
    }

    @Override
    public void onOfferReceived(JSONObject data) {
        if (released) return;
        try {
            // The received offer is applied first and the answer requested straight after; the
            // answer is set locally and sent back the same way as an offer.
            localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.OFFER, data.getString("sdp")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localPeer.createAnswer(new CustomSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                signallingClient.emitMessage(sessionDescription);
            }
        }, new MediaConstraints());
    }

    @Override
    public void onAnswerReceived(JSONObject data) {
        if (released) return;
        try {
            // Completes the exchange this page began in onNewPeerJoined.
            localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.ANSWER, data.getString("sdp")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidateReceived(JSONObject data) {
        if (released) return;
        try {
            // The IceCandidate constructor takes sdpMid, sdpMLineIndex and the candidate line, in
            // that order.
            localPeer.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPeerDisconnected() {
        if (released) return;
        // Only the status and view change; the peer stays open until release.
        showStatus(getString(R.string.partner_left), true);
    }

    @Override
    public String getLastConnectedUser() {
        // Answered by the host activity, not by this page.
        return listener.getLastRemoteUser();
    }

    /**
     * Implemented by the host activity; every page draws the same factory, EGL base, sources and
     * ICE servers from it.
     */
    public interface CallingFragmentListener {
        PeerConnectionFactory getConnectionFactory();

        EglBase getEGLBase();

        List<PeerConnection.IceServer> getIceServers();

        VideoSource getVideoSource();

        AudioSource getAudioSource();

        void setRemoteUserName(String remoteUser);

        void flipCamera();

        String getLastRemoteUser();
    }
}
