/*
 * Carries just a success flag and a message, nothing more.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

public class Livu_WRSendRequest {
    public boolean success;
    public String message;
}
