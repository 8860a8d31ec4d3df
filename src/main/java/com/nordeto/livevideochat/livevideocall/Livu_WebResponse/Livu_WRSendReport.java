/*
 * Only a success flag and a message; nothing else is carried.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

public class Livu_WRSendReport {
    public boolean success;
    public String message;
}
