/*
 * Holds one interest entry: an int id, an image string, a name and a selected flag, with a getter
 * and setter for each. The fields are declared between the methods.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

public class Livu_ModalInterests {
    int interestid;

    /**
     * The image comes before the name here. Selected is a Boolean object, so it may be null, and
     * unboxing it to boolean would then throw.
     */
    public Livu_ModalInterests(int interestid, String interetsimage, String interestname,Boolean selected) {
        this.interestid = interestid;
        this.interetsimage = interetsimage;
        this.interestname = interestname;
        this.selected = selected;
    }

    public int getInterestid() {
        return interestid;
    }

    public void setInterestid(int interestid) {
        this.interestid = interestid;
    }

    public String getInteretsimage() {
        return interetsimage;
    }

    public void setInteretsimage(String interetsimage) {
        this.interetsimage = interetsimage;
    }

    String interetsimage;

    public String getInterestname() {
        return interestname;
    }

    public void setInterestname(String interestname) {
        this.interestname = interestname;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    String interestname;
    Boolean selected;
}
