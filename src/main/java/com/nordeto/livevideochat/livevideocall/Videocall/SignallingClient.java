/*
 * Carries one call's signalling over the app-wide socket held by Livu_mApp. init stores the
 * SignalingInterface callback, registers four listeners that route server events to it, and only
 * then asks the server for a call channel. Outgoing session descriptions and ICE candidates share
 * the "videomessage" event and are told apart by their type field, which the incoming listener
 * uses to choose offer, answer or candidate handling. findNext removes this client's listeners and
 * asks for a new partner, while close disconnects and closes the shared socket itself.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import android.util.Log;

import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;

import io.socket.client.IO;
import io.socket.emitter.Emitter;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

class SignallingClient {
    private SignalingInterface callback;
    private String roomName = null;
    private String userName;
    private String userGnder;
    /**
     * Kept as fields so findNext can pass these exact listener instances to socket.off and remove
     * only this client's handlers.
     */
    private Emitter.Listener onNoUser, onVideoCallStart, onVideoMessage, onVideoCallEnd;

    public SignallingClient(String username, String usergnder) {
        userName = username;
        userGnder = usergnder;

    }

    public void init(SignalingInterface callback) {
        Log.d("SignallingClient", "init() called");
        this.callback = callback;
        try {

            // platform default trust store and hostname checks
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            IO.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            IO.setDefaultSSLContext(sslContext);

            //for no user inside room
            Livu_mApp.socket.on("nouser", onNoUser = args -> {
                Log.d("SignallingClient", "No user inside");
                // An empty name tells the callback that no partner is present.
                this.callback.setRemoteUser("");
            });

            Livu_mApp.socket.on("videocallstart", onVideoCallStart = args -> {
                JSONObject data = (JSONObject) args[0];
                try {
                    // Both peers record the partner's username, in the static
                    // VideoCallFragment.remoteUserId and through setRemoteUser. Only the side
                    // marked as creator calls onNewPeerJoined; the other side waits for the offer
                    // to arrive as a videomessage.
                    boolean isCreator = (boolean) data.get("iscreator");
                    VideoCallFragment.remoteUserId = (String) data.get("username");

                    callback.setRemoteUser((String) data.get("username"));
                    if (isCreator) {
                        callback.onNewPeerJoined();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });


            Livu_mApp.socket.on("videomessage", onVideoMessage = args -> {
                try {
                    JSONObject data = (JSONObject) args[0];
                    Log.d("SignallingClient", "Json Received :: " + data.toString());
                    // Matching ignores case, so "Offer" and "offer" both reach onOfferReceived;
                    // any other type is dropped silently.
                    String type = data.getString("type");
                    if (type.equalsIgnoreCase("offer")) callback.onOfferReceived(data);
                    else if (type.equalsIgnoreCase("answer")) callback.onAnswerReceived(data);
                    else if (type.equalsIgnoreCase("candidate")) callback.onIceCandidateReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });


            Livu_mApp.socket.on("videocallend", onVideoCallEnd = args -> {
                // Any payload sent with the end event is ignored.
                this.callback.onPeerDisconnected();
            });

            // Asked only once the listeners above are on, so the server's answer cannot come first.
            createCallChannel();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads callback.getLastConnectedUser(), so it needs callback to be set already, as init does
     * before calling it.
     */
    private void createCallChannel() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("username", userName);
            obj.put("gender", userGnder);
            obj.put("lastConnectedUser", callback.getLastConnectedUser());
            Livu_mApp.socket.emit("createvideocallchannel", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitMessage(SessionDescription sessionDescription) {
        try {
            Log.d("SignallingClient", "emitMessage() called with: sessionDescription = [" + sessionDescription + "]");
            JSONObject message = new JSONObject();
            // For offers and answers canonicalForm gives "offer" or "answer", the same strings the
            // receiving videomessage listener matches on.
            message.put("type", sessionDescription.type.canonicalForm());
            message.put("sdp", sessionDescription.description);

            Log.d("emitMessage", message.toString());
            Livu_mApp.socket.emit("videomessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject object = new JSONObject();
            // The "candidate" type makes the peer's videomessage listener pass this to
            // onIceCandidateReceived; label carries sdpMLineIndex and id carries sdpMid.
            object.put("type", "candidate");
            object.put("label", iceCandidate.sdpMLineIndex);
            object.put("id", iceCandidate.sdpMid);
            object.put("candidate", iceCandidate.sdp);

            Livu_mApp.socket.emit("videomessage", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends this client's call: its listeners come off the app-wide socket, and the server is asked
     * for a next partner.
     */
    public void findNext() {
        Livu_mApp.socket.off("nouser", onNoUser);
        Livu_mApp.socket.off("videocallstart", onVideoCallStart);
        Livu_mApp.socket.off("videomessage", onVideoMessage);
        Livu_mApp.socket.off("videocallend", onVideoCallEnd);
        try {
            JSONObject obj = new JSONObject();
            obj.put("username", userName);
            Livu_mApp.socket.emit("findnext", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void close() {
        // Unlike findNext, this leaves the listeners registered and shuts the socket for the whole
        // app; the matching activity's onResume calls Livu_mApp.socketConnection() when it finds
        // the socket disconnected.
        Livu_mApp.socket.emit("bye", roomName);
        Livu_mApp.socket.disconnect();
        Livu_mApp.socket.close();

    }


    /**
     * Every method except getLastConnectedUser is called from one of the socket listeners above;
     * getLastConnectedUser is read only when the channel request is built.
     */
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
