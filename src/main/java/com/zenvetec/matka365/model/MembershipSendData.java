/*
 * Holds seven strings for a membership request (token, mobile, amount, tid, status, subdomain,
 * type), fixed by the constructor and read only through getters.
 */
package com.zenvetec.matka365.model;

public class MembershipSendData {

    private String token,mobile,amount,tid,status,subdomain, type;

    /**
     * Arguments are stored without checks. The getters are declared in a different order from
     * these parameters, but each one returns its same-named field.
     */
    public MembershipSendData(String token, 
                              String mobile, 
                              String amount, 
                              String tid, 
                              String status, 
                              String subdomain, 
                              String type) {
        this.token = token;
        this.mobile = mobile;
        this.amount = amount;
        this.tid = tid;
        this.status = status;
        this.subdomain = subdomain;
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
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

    public String getToken() {
        return token;
    }
}
