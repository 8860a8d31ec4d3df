/*
 * Gson target for coin categories, each with a name and its list of coin products.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

import java.util.List;

public class Livu_WRCoinCategory {
    public boolean success;
    public String message;
    public List<Datum> data;

    public static class Datum {
        public String coincategoryname;
        public List<Coinproduct> coinproducts;
    }

    /**
     * Each product points to its category through coincategoryid.
     */
    public static class Coinproduct {
        public int coincategoryid;
        public int coinproductid;
        public String productname;
        public String productcoinamount;
        public String productimage;
    }
}
