/*
 * Wraps one profile (Data) and its follower counts in a success flag and message. Profilepic is
 * declared here and reused by the follower and call-history shapes. Age stays a String, while
 * status and coins are ints.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

import java.util.List;

public class Livu_WRProfile {
    public boolean success;
    public String message;
    public Data data;
    public FollowersCounts followersCounts;

    public static class Data {
        public int profileid;
        public String name;
        public String nickname;
        public String gender;
        public String age;
        public String location;
        public String about;
        public int status;
        public int coins;
        public List<Profilepic> profilepics;
        public List<String> interests;
    }

    public static class Profilepic {
        public String profilepic;
    }

    public static class FollowersCounts {
        public int followers;
        public int following;
    }
}
