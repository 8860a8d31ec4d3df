/*
 * Relays one call's session descriptions and ICE candidates as "videostream" events on the shared
 * Livu_mApp.socket. Each message is tagged with both profile ids. The constructor subscribes to
 * "acceptvideocall", and an incoming accept reaches whatever callback is current as
 * onNewPeerJoined. init replaces that callback and emits the accept itself, with friendid as
 * caller and profileid as receiver. close must run when the call ends, because the listener stays
 * on the shared socket until then.
 */
package com.nordeto.livevideochat.livevideocall.OnetoOne;

import android.util.Log;

import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Signalling of a one-to-one call over the app-wide socket. profileid is this user, friendid the
 * other party. The caller waits for the receiver's acceptance, then sends the offer.
 */
class PersonSignallingClient {
    private String profileid;
    private String friendid;
    private SignalingInterface callback;

    /**
     * Kept in a field so close can pass the same instance to off, which removes listeners by
     * identity. The lambda reads callback each time it fires, so a callback swapped in by init is
     * the one that gets notified.
     */
    private Emitter.Listener onAccept = args -> callback.onNewPeerJoined();

    public PersonSignallingClient(String profileid, String friendid, SignalingInterface callback) {
        this.profileid = profileid;
        this.friendid = friendid;
        this.callback = callback;
        Livu_mApp.socket.on("acceptvideocall", onAccept);
    }

    /**
     * Sends the accept from this side. If the JSONObject cannot be built, the stack trace is
     * printed and nothing is emitted.
     */
    public void init(SignalingInterface callback) {
        this.callback = callback;
        try {
            JSONObject obj = new JSONObject();
            obj.put("callerprofileid", friendid);
            obj.put("callrecieverprofileid", profileid);
            Livu_mApp.socket.emit("acceptvideocall", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitMessage(SessionDescription message) {
        try {
            JSONObject obj = new JSONObject();
            // canonicalForm gives the lower-case type such as "offer" or "answer", which keeps
            // these messages apart from ICE messages, whose type is "candidate".
            obj.put("type", message.type.canonicalForm());
            obj.put("sdp", message.description);
            emit(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "candidate");
            // label carries sdpMLineIndex and id carries sdpMid, the same keys
            // VideoCallFragment.onIceCandidateReceived reads back into an IceCandidate.
            obj.put("label", iceCandidate.sdpMLineIndex);
            obj.put("id", iceCandidate.sdpMid);
            obj.put("candidate", iceCandidate.sdp);
            emit(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outgoing message gets both ids added here, so the receiver can match it to the pair;
     * callers only fill in the payload.
     */
    private void emit(JSONObject obj) throws JSONException {
        obj.put("profileid", profileid);
        obj.put("friendid", friendid);
        Log.d("PersonSignallingClient", "videostream " + obj);
        Livu_mApp.socket.emit("videostream", obj);
    }

    /**
     * Removes this call's listener; the app-wide socket stays connected.
     */
    public void close() {
        Livu_mApp.socket.off("acceptvideocall", onAccept);
    }

    interface SignalingInterface {

        void onNewPeerJoined();

        void setRemoteUser(String remoteUser);

        void onOfferReceived(JSONObject data);

        void onAnswerReceived(JSONObject data);

        void onIceCandidateReceived(JSONObject data);

        void onPeerDisconnected();

        String getLastConnectedUser();
    }
}
