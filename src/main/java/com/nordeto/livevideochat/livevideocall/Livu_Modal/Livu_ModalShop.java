/*
 * Holds one shop offer as thirteen String fields: id, name, amounts, coin type, percentage, start
 * and end dates, hour, status, two images and type. Each field has a getter and setter. Nothing is
 * parsed, validated or defaulted here, so numbers and dates stay text exactly as passed.
 * Arithmetic or date comparison is the caller's job.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

public class Livu_ModalShop {

    String offerid;
    String offername;

    /**
     * All thirteen parameters are Strings, so swapping two of them still compiles. The order is
     * id, name, amount, coin amount, coin type id, percentage, start date, end date, hour, status,
     * main image, special image, type.
     */
    public Livu_ModalShop(String offerid, String offername, String offeramount, String offeramountcoin, String cointypeid, String offerpercentage, String offerstartdate, String offerenddate, String offerhour, String offerstatus, String offermainimage, String offerspecialimage, String offertype) {
        this.offerid = offerid;
        this.offername = offername;
        this.offeramount = offeramount;
        this.offeramountcoin = offeramountcoin;
        this.cointypeid = cointypeid;
        this.offerpercentage = offerpercentage;
        // Start and end dates are separate Strings, and nothing here checks that the start comes
        // before the end.
        this.offerstartdate = offerstartdate;
        this.offerenddate = offerenddate;
        this.offerhour = offerhour;
        this.offerstatus = offerstatus;
        // The two image values are stored as given, with no path or prefix added.
        this.offermainimage = offermainimage;
        this.offerspecialimage = offerspecialimage;
        this.offertype = offertype;
    }

    public String getOfferid() {
        return offerid;
    }

    public void setOfferid(String offerid) {
        this.offerid = offerid;
    }

    public String getOffername() {
        return offername;
    }

    public void setOffername(String offername) {
        this.offername = offername;
    }

    public String getOfferamount() {
        return offeramount;
    }

    public void setOfferamount(String offeramount) {
        this.offeramount = offeramount;
    }

    public String getOfferamountcoin() {
        return offeramountcoin;
    }

    public void setOfferamountcoin(String offeramountcoin) {
        this.offeramountcoin = offeramountcoin;
    }

    public String getCointypeid() {
        return cointypeid;
    }

    public void setCointypeid(String cointypeid) {
        this.cointypeid = cointypeid;
    }

    public String getOfferpercentage() {
        return offerpercentage;
    }

    public void setOfferpercentage(String offerpercentage) {
        this.offerpercentage = offerpercentage;
    }

    public String getOfferstartdate() {
        return offerstartdate;
    }

    public void setOfferstartdate(String offerstartdate) {
        this.offerstartdate = offerstartdate;
    }

    public String getOfferenddate() {
        return offerenddate;
    }

    public void setOfferenddate(String offerenddate) {
        this.offerenddate = offerenddate;
    }

    public String getOfferhour() {
        return offerhour;
    }

    public void setOfferhour(String offerhour) {
        this.offerhour = offerhour;
    }

    public String getOfferstatus() {
        return offerstatus;
    }

    public void setOfferstatus(String offerstatus) {
        this.offerstatus = offerstatus;
    }

    public String getOffermainimage() {
        return offermainimage;
    }

    public void setOffermainimage(String offermainimage) {
        this.offermainimage = offermainimage;
    }

    public String getOfferspecialimage() {
        return offerspecialimage;
    }

    public void setOfferspecialimage(String offerspecialimage) {
        this.offerspecialimage = offerspecialimage;
    }

    public String getOffertype() {
        return offertype;
    }

    public void setOffertype(String offertype) {
        this.offertype = offertype;
    }

    /**
     * These fields follow the methods but belong to the same record and are all set by the
     * constructor.
     */
    String offeramount;
    String offeramountcoin;
    String cointypeid;
    String offerpercentage;
    String offerstartdate;
    String offerenddate;
    String offerhour;
    String offerstatus;
    String offermainimage;
    String offerspecialimage;
    String offertype;


}
