/*
 * Carries just a success flag and a message, no further data.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

public class Livu_WRStar {
    public boolean success;
    public String message;
}
