/*
 * Shares one Node server process among all test classes and offers three ways to use it. signIn
 * writes the app's stored user and announces it on the app's own socket. peer opens an independent
 * socket that acts as another phone. post calls the HTTP API to read server state directly. start
 * must run first, usually from @BeforeClass, because the other methods read the livu.server
 * property it sets. await is the common wait loop, and it drains the Robolectric main looper
 * between checks so posted callbacks can run.
 */
package com.nordeto.livevideochat.livevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Runs stubs/server once per JVM and gives tests a signed-in user, a second phone (peer) and
 * blocking requests to check the server's state. The server's output goes to target/server.log.
 */
public class TestServer {

    /** Starts `node stubs/server/server.js` on a free port unless already started, and sets livu.server. */
    public static synchronized void start() {
        // A System property, not a static field: Robolectric loads this class again in its own class loader.
        if (System.getProperty("livu.server") != null) return;
        try {
            ProcessBuilder pb = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true);
            // PORT 0 lets the operating system pick a free port, and the server reports the real
            // one in its LISTENING line.
            pb.environment().put("PORT", "0");
            Process process = pb.start();
            // Kills the node process when the JVM exits, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder early = new StringBuilder();
            // readLine blocks until the server prints. Lines before LISTENING are kept so that a
            // failed start can show them.
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("LISTENING ")) early.append(line).append('\n');
            // A null line means the process's output ended before it printed LISTENING.
            if (line == null) throw new IllegalStateException("server did not start (run npm install in stubs/server?):\n" + early);
            System.setProperty("livu.server", "http://127.0.0.1:" + line.substring("LISTENING ".length()).trim());
            // Autoflush keeps the log current line by line.
            PrintWriter log = new PrintWriter(new FileWriter("target/server.log"), true);
            log.print(early);
            // Keeps reading the server's output after startup. Without this, the process could
            // block once its pipe buffer fills.
            Thread drain = new Thread(() -> {
                try {
                    String l;
                    while ((l = out.readLine()) != null) log.println(l);
                } catch (Exception ignored) {
                }
            });
            // A daemon thread, so this reader never keeps the JVM alive.
            drain.setDaemon(true);
            drain.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper every 10 ms until done answers true; fails after timeoutMs. */
    public static void await(BooleanSupplier done, long timeoutMs) {
        // The deadline is in wall-clock time, which idling the looper does not advance, so a stuck
        // condition fails after real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
            // Runs work posted to the main thread, such as callbacks handed to the UI, so the
            // condition can change between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the preferences as sign-in would (file LivuPreference) and announces the user on the app's socket. */
    public static void signIn(Context context, int profileId, String username, String gender, int coins) {
        // commit writes synchronously, so the values are stored before any activity reads them.
        context.getSharedPreferences("LivuPreference", Context.MODE_PRIVATE).edit()
                .putInt("ProfileId", profileId).putString("username", username).putString("gender", gender)
                .putInt("personCoins", coins).putBoolean("userSubscribed", false).commit();
        try {
            // The app's socket is announced with the profile id as a string, so 1 becomes "1".
            Livu_mApp.socket.emit("connected", new JSONObject().put("username", "" + profileId));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A second phone: a new socket, connected and announced as "connected" {username: profileId}. */
    public static Socket peer(String profileId) {
        try {
            IO.Options options = new IO.Options();
            // forceNew gives this socket its own connection rather than sharing the app socket's
            // manager, so the server sees two clients.
            options.forceNew = true;
            Socket socket = IO.socket(System.getProperty("livu.server"), options);
            CountDownLatch connected = new CountDownLatch(1);
            CountDownLatch announced = new CountDownLatch(1);
            // Registered before connect, so the connect event cannot be missed.
            socket.once(Socket.EVENT_CONNECT, args -> connected.countDown());
            socket.connect();
            if (!connected.await(10, TimeUnit.SECONDS)) throw new AssertionError("peer " + profileId + " did not connect");
            // The server acknowledges "connected" once it routes this profile id to this socket.
            socket.emit("connected", new Object[]{new JSONObject().put("username", profileId)}, (Ack) args -> announced.countDown());
            if (!announced.await(10, TimeUnit.SECONDS)) throw new AssertionError("peer " + profileId + " not announced");
            return socket;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A blocking JSON POST to the server's API: path as after Livu_Constant.api, e.g. "/user/GetProfileDetail". */
    public static String post(String path, String json) {
        try {
            // Joins the base URL, /api and the path, giving for example
            // /api/user/GetProfileDetail.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("livu.server") + "/api" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Responses with status 400 or more are read from the error stream, so their body is
            // returned rather than thrown.
            try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
                // The \A delimiter reads the whole body as one token, and an empty body returns an
                // empty string.
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
