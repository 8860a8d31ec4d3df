/*
 * Data holder for one chat message, filled entirely through the constructor with no setters.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

/**
 * Holds one chat message: who sent it, to whom, in which room, its text (or sticker image) and
 * type ("msg", "gs", "image", "video").
 */
public class Livu_ModalMessage {
    String username;
    String friendname;
    String roomid;
    String msg;
    String media;
    long dateTime;
    String type;

    /**
     * The arguments map one-to-one onto the fields in declaration order.
     */
    public Livu_ModalMessage(String username, String friendname, String roomid, String msg, String media, long dateTime, String type) {
        this.username = username;
        this.friendname = friendname;
        this.roomid = roomid;
        this.msg = msg;
        this.media = media;
        this.dateTime = dateTime;
        this.type = type;
    }

    /**
     * Only username, msg, dateTime and type have getters.
     */
    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getType() {
        return type;
    }
}
