/*
 * Holds one chat entry as a mutable record: the room id and two profile ids, the message text and
 * its time, a name, nickname and picture, an unread value, a status and a type. Every field is
 * package-private with a plain getter and setter. Nothing is checked or converted, so values come
 * out exactly as they went in.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

public class Livu_ModalChat {



    String chatroomid;
    String roomcreatorprofileid;
    String roomjoinprofileid;
    String chatmessage;
    /**
     * A String with no format imposed here, so any ordering by time is up to the caller.
     */
    String chatdatetime;
    String name;
    String nickname;
    String profilepic;
    /**
     * Kept as a String, so a caller that needs a count must parse it.
     */
    String unread;
    /**
     * The only int field; the constructor takes it after unread and before type.
     */
    int status;
    String type;

    /**
     * Ten of the eleven parameters are Strings, so arguments in a different order still compile.
     * The order is room id, creator id, joiner id, message, time, name, nickname, picture, unread,
     * then status and type.
     */
    public Livu_ModalChat(String chatroomid, String roomcreatorprofileid, String roomjoinprofileid, String chatmessage, String chatdatetime,
                          String name, String nickname, String profilepic, String unread,int status,String type) {
        this.chatroomid = chatroomid;
        this.roomcreatorprofileid = roomcreatorprofileid;
        this.roomjoinprofileid = roomjoinprofileid;
        this.chatmessage = chatmessage;
        this.chatdatetime = chatdatetime;
        this.name = name;
        this.nickname = nickname;
        this.profilepic = profilepic;
        this.unread = unread;
        this.status = status;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getRoomcreatorprofileid() {
        return roomcreatorprofileid;
    }

    public void setRoomcreatorprofileid(String roomcreatorprofileid) {
        this.roomcreatorprofileid = roomcreatorprofileid;
    }

    public String getRoomjoinprofileid() {
        return roomjoinprofileid;
    }

    public void setRoomjoinprofileid(String roomjoinprofileid) {
        this.roomjoinprofileid = roomjoinprofileid;
    }

    public String getChatmessage() {
        return chatmessage;
    }

    public void setChatmessage(String chatmessage) {
        this.chatmessage = chatmessage;
    }

    public String getChatdatetime() {
        return chatdatetime;
    }

    public void setChatdatetime(String chatdatetime) {
        this.chatdatetime = chatdatetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
