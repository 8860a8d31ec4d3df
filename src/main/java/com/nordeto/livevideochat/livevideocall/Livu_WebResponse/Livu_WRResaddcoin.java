/*
 * Only a success flag and a message, with no other data.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

public class Livu_WRResaddcoin {
    public boolean success;
    public String message;
}
