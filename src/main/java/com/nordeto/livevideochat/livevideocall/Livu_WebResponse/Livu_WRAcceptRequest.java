/*
 * Gson target for a reply with only a success flag and a message.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

public class Livu_WRAcceptRequest {
    public boolean success;
    public String message;
}
