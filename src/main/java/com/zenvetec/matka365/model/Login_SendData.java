/*
 * Carries four strings, mobile, otp, subdomain and token, set once by the constructor and read
 * only through getters; with no setters, an instance never changes.
 */
package com.zenvetec.matka365.model;

public class Login_SendData {

    private String mobile, otp, subdomain, token;

    public Login_SendData(String mobile, String otp, String subdomain, String token) {
        this.mobile = mobile;
        this.otp = otp;
        this.subdomain = subdomain;
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOtp() {
        return otp;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getToken() {
        return token;
    }
}
