/*
 * Holds a success flag, a message and a list of profiles. Each profile has pictures typed as
 * Livu_WRProfile.Profilepic, and status is a String here, unlike the int in Livu_WRProfile.Data
 * and Livu_WRFollowing.Follower.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

import java.util.List;

public class Livu_WRVideoCallHistory {
    public boolean success;
    public String message;
    public List<Datum> data;

    public static class Datum {
        public int profileid;
        public String name;
        public String nickname;
        public String location;
        public String age;
        public String about;
        public String status;
        public String gender;
        public List<Livu_WRProfile.Profilepic> profilepics;
    }
}
