/*
 * Data holder for one friend-list row, read through getters.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

/**
 * Holds one friend-list entry: the request (sender, receiver, friendstatus 0 pending, 1 friend,
 * -1 rejected) and the other person's profile.
 */
public class Livu_ModalFriend {
    /**
     * Only friendstatus has a setter; every other field has just a getter.
     */
    int sprofileid;
    int rprofileid;
    int friendstatus;
    int profileid;
    String name;
    String nickname;
    String gender;
    /**
     * age is held as a String, unlike the int ids and counters.
     */
    String age;
    String location;
    String about;
    int status;
    int totalstar;
    String profilepic;

    public int getSprofileid() {
        return sprofileid;
    }

    public int getRprofileid() {
        return rprofileid;
    }

    public int getFriendstatus() {
        return friendstatus;
    }

    /**
     * Lets the stored status change, for example from 0 to 1, without rebuilding the row.
     */
    public void setFriendstatus(int friendstatus) {
        this.friendstatus = friendstatus;
    }

    public int getProfileid() {
        return profileid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getAbout() {
        return about;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalstar() {
        return totalstar;
    }

    public String getProfilepic() {
        return profilepic;
    }
}
