/*
 * Mutable holder for an otp, password, mobile and subdomain; the constructor sets all four and
 * each setter can replace one afterwards.
 */
package com.zenvetec.matka365.model;

public class Forget_SendData {

    private String otp, password, mobile, subdomain;

    /**
     * Takes password first and otp third, unlike the field order above. All four are Strings, so
     * callers must follow this parameter order exactly or values land in the wrong field.
     */
    public Forget_SendData(String password, String mobile, String otp, String subdomain) {
        this.password = password;
        this.mobile = mobile;
        this.otp = otp;
        this.subdomain = subdomain;
    }

    public String getPassword() {
        return password;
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

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }
}
