/*
 * Holds a success flag, a message and a list of items whose coin amount and sent total are kept as
 * strings, not numbers.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

import java.util.List;

public class Livu_WRInventory {
    public boolean success;
    public String message;
    public List<Datum> data;

    public static class Datum {
        public String productimage;
        public String productname;
        public String productcoinamount;
        public String totalsent;
    }
}
