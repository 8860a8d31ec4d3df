/*
 * Holds one location entry, made of an int id, a name and a status string, each with a getter and
 * setter and no checks.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

public class Livu_ModalRegison {


    /**
     * The id is the first parameter although its field is declared last.
     */
    public Livu_ModalRegison(int locationid,String locationname, String locationstatus) {
        this.locationname = locationname;
        this.locationstatus = locationstatus;
        this.locationid = locationid;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getLocationstatus() {
        return locationstatus;
    }

    public void setLocationstatus(String locationstatus) {
        this.locationstatus = locationstatus;
    }

    String locationname;
    /**
     * Status is a String, so callers compare it as text.
     */
    String locationstatus;



    public int getLocationid() {
        return locationid;
    }

    public void setLocationid(int locationid) {
        this.locationid = locationid;
    }

    int locationid;


}
