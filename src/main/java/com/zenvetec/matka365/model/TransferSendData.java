/*
 * Holds five strings, token, mobile, subdomain, amount and tomobile, set once by the constructor
 * and read only through getters.
 */
package com.zenvetec.matka365.model;

public class TransferSendData {

    private String token, mobile, subdomain, amount, tomobile;

    /**
     * mobile comes before tomobile in the argument list; both are plain strings, so passing them
     * in the wrong order still compiles.
     */
    public TransferSendData(String token,
                            String mobile,
                            String subdomain,
                            String amount,
                            String tomobile) {
        this.token = token;
        this.mobile = mobile;
        this.subdomain = subdomain;
        this.amount = amount;
        this.tomobile = tomobile;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getAmount() {
        return amount;
    }

    public String getTomobile() {
        return tomobile;
    }
}
