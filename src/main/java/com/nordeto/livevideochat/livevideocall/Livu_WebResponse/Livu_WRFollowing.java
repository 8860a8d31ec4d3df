/*
 * Holds a success flag, a message and two lists of profiles. Following extends Follower without
 * adding fields, so both lists carry the same shape, with pictures typed as
 * Livu_WRProfile.Profilepic.
 */
package com.nordeto.livevideochat.livevideocall.Livu_WebResponse;

import java.util.List;

public class Livu_WRFollowing {
    public boolean success;
    public String message;
    public List<Follower> follower;
    public List<Following> following;

    public static class Follower {
        public int profileid;
        public String name;
        public String nickname;
        public String about;
        public String age;
        public String gender;
        public String location;
        public int status;
        public List<Livu_WRProfile.Profilepic> profilepics;
    }

    public static class Following extends Follower {
    }
}
