/*
 * Static helpers: one shared progress loader, Unix-second time functions, and a reader for JSON
 * files in assets.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Constnt;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Livu_Common {
    /**
     * The single loader on screen, or null when none is showing.
     */
    private static KProgressHUD hud;

    public static void showLoader(Context context) {
        // Closing the previous loader first keeps at most one open, even when two requests start
        // together.
        dismissLoader();
        hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait")
                .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
    }

    public static void dismissLoader() {
        if (hud != null) {
            hud.dismiss();
            hud = null;
        }
    }

    public static long getUnixTimeStemp() {
        // Returns seconds, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    public static String getDateFromUnixTimeStemp(long time) {
        // Takes seconds; for example 90 becomes 90000 ms before being formatted as day, month and
        // 12-hour time.
        return new SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault()).format(new Date(time * 1000));
    }

    public static String readJSONFromAsset(Context context, String name) {
        try (InputStream is = context.getAssets().open(name + ".json")) {
            // Appends ".json" to the name, sizes the buffer from available(), and reads in a
            // single call; any IOException returns null.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
