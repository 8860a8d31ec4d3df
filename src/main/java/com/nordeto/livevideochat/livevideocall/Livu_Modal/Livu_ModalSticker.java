/*
 * Holds one coin product: its category id, product id, name, coin amount and image. All are
 * Strings, with a getter and setter each and no conversion.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Modal;

public class Livu_ModalSticker {

    String coincategoryid;
    String coinproductid;
    String productname;
    /**
     * The coin amount stays text, so a caller comparing it with a balance must parse it first.
     */
    String productcoinamount;
    String productimage;

    /**
     * All five parameters are Strings, so callers must keep the order, category id before product
     * id, because a swap still compiles.
     */
    public Livu_ModalSticker(String coincategoryid, String coinproductid, String productname, String productcoinamount, String productimage) {
        this.coincategoryid = coincategoryid;
        this.coinproductid = coinproductid;
        this.productname = productname;
        this.productcoinamount = productcoinamount;
        this.productimage = productimage;
    }

    public String getCoincategoryid() {
        return coincategoryid;
    }

    public void setCoincategoryid(String coincategoryid) {
        this.coincategoryid = coincategoryid;
    }

    public String getCoinproductid() {
        return coinproductid;
    }

    public void setCoinproductid(String coinproductid) {
        this.coinproductid = coinproductid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcoinamount() {
        return productcoinamount;
    }

    public void setProductcoinamount(String productcoinamount) {
        this.productcoinamount = productcoinamount;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }
}
