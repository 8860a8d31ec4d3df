/*
 * Owns the shared socket and analytics instance. The socket is created when the class loads;
 * onCreate stores the application and then connects. Each connect sends a "connected" event
 * carrying the stored ProfileId.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Constnt;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

public class Livu_mApp extends Application {
    public static Socket socket;
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read by the connect handler, and assigned before connect is called, so the handler always
     * has a context.
     */
    private static Application app;

    static {
        try {
            socket = IO.socket(Livu_Constant.socketUrl);
        } catch (URISyntaxException e) {
            // A malformed socketUrl makes class loading fail rather than leaving socket null.
            throw new RuntimeException(e);
        }
        // Every connect announces this user, so the server can route calls and chat to it.
        socket.on(Socket.EVENT_CONNECT, args -> {
            JSONObject obj = new JSONObject();
            try {
                // The id is sent as a string under "username", so 42 becomes "42"; it is "0" when
                // no id is stored.
                obj.put("username", "" + PreferenceClass.getInt(app, "ProfileId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            socket.emit("connected", obj);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        socketConnection();
    }

    public static void socketConnection() {
        // Connects the shared socket created at class load; being static, it needs no instance.
        socket.connect();
    }
}
