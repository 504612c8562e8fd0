package com.zenvetec.matka365.model;

import java.io.Serializable;

// One row of a market's result chart: open panna, jodi and close panna of a date.
public class DashboardGameResult implements Serializable {

    private String date, one, two, three;

    public DashboardGameResult(String date, String one, String two, String three) {
        this.date = date;
        this.one = one;
        this.two = two;
        this.three = three;
    }

    public String getDate() {
        return date;
    }

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }
}
