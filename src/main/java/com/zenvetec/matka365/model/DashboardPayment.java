/*
 * Holds four payment strings (ahn, ifsc, an, upi) fixed by the constructor; there are no setters,
 * so an instance keeps the values it was built with.
 */
package com.zenvetec.matka365.model;

public class DashboardPayment {
    /**
     * Arguments are stored as given, with no null or format check.
     */
    public DashboardPayment(String ahn, String ifsc, String an, String upi) {
        this.ahn = ahn;
        this.ifsc = ifsc;
        this.an = an;
        this.upi = upi;
    }

    public String getAhn() {
        return ahn;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAn() {
        return an;
    }

    public String getUpi() {
        return upi;
    }

    private String ahn,ifsc,an,upi;
}
