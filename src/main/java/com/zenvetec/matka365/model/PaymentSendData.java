/*
 * Carries eight strings fixed by the constructor and read through getters; every value, amount
 * included, is text, so the caller formats numbers before building one.
 */
package com.zenvetec.matka365.model;

public class PaymentSendData {

    private String token, mobile, amount, tid, status, subdomain, orderid, type;

    /**
     * Arguments are positional and all strings, so swapping two of them still compiles; keep the
     * order token, mobile, amount, tid, status, subdomain, orderid, type.
     */
    public PaymentSendData(String token,
                           String mobile,
                           String amount,
                           String tid,
                           String status,
                           String subdomain,
                           String orderid,
                           String type) {
        this.token = token;
        this.mobile = mobile;
        this.amount = amount;
        this.tid = tid;
        this.status = status;
        this.subdomain = subdomain;
        this.orderid = orderid;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getTid() {
        return tid;
    }

    public String getStatus() {
        return status;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getType() {
        return type;
    }
}
