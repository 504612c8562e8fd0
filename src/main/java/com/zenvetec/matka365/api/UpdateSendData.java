/*
 * Carries a profile-update request that api.UPDATE sends as the JSON body of update-profile.php.
 * The constructor fills every field at once and the getters only read them back, so an instance is
 * fixed after creation. Fields with @Expose and @SerializedName map to the JSON keys shown. The
 * others (branch, result to result4, extra1, extra2) have no annotations, so whether they are sent
 * depends on how Gson is built: plain Gson writes them under their field names, while a Gson built
 * with excludeFieldsWithoutExposeAnnotation drops them.
 */
package com.zenvetec.matka365.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSendData {
    /**
     * There is no setter, so extra1 and extra2 can only be set through the constructor; they are
     * sent under their own names only when the serializer includes unannotated fields.
     */
    private String extra1, extra2;
    public String getResult2() {
        return result2;
    }

    private String result2, result3, result4;
    public String getResult3() {
        return result3;
    }
    public String getResult4() {
        return result4;
    }
    public String getResult() {
        return result;
    }
    private String result;
    /**
     * Every parameter is a String, so swapping two arguments still compiles and silently sends a
     * value under the wrong key; keep calls in exactly this order. Null arguments are accepted,
     * and Gson by default leaves null fields out of the JSON rather than writing null.
     */
    public UpdateSendData(String mobile,
                          String token,
                          String subdomain,
                          String gpay,
                          String phonepay,
                          String paytm,
                          String bankname,
                          String accountno,
                          String ifsc,
                          String name,
                          String email,
                          String pass,
                          String branch,
                          String result,
                          String result2,
                          String result3,
                          String result4,
                          String extra1,
                          String extra2) {
        this.mobile = mobile;
        this.token = token;
        this.subdomain = subdomain;
        this.gpay = gpay;
        this.phonepay = phonepay;
        this.paytm = paytm;
        this.bankname = bankname;
        this.accountno = accountno;
        this.ifsc = ifsc;
        this.name = name;
        this.email = email;
        this.pass = pass;
        this.branch = branch;
        this.result = result;
        this.result2 = result2;
        this.result3 = result3;
        this.result4 = result4;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getGpay() {
        return gpay;
    }

    public String getPhonepay() {
        return phonepay;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccountno() {
        return accountno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPass() {
        return pass;
    }

    public String getBranch() {
        return branch;
    }

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("subdomain")
    private String subdomain;

    @Expose
    @SerializedName("gpay")
    private String gpay;

    @Expose
    @SerializedName("phonepay")
    private String phonepay;

    @Expose
    @SerializedName("paytm")
    private String paytm;

    @Expose
    @SerializedName("bankname")
    private String bankname;

    @Expose
    @SerializedName("accountno")
    private String accountno;

    @Expose
    @SerializedName("ifsc")
    private String ifsc;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("pass")
    private String pass;

    private String branch;
}
