/*
 * Parses the reply of login.php, and of the pay/index.php call made by api.ADDFUND, into a status
 * flag, message, token, account and payment details. When Gson parses it, fields are filled by
 * reflection from their JSON keys without calling the constructor. Keys absent from the reply
 * leave strings null and status false.
 */
package com.zenvetec.matka365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("account")
    private String account;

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

    public LoginResponse(boolean status, 
                         String message, 
                         String token, 
                         String account, 
                         String gpay, 
                         String phonepay, 
                         String paytm, 
                         String bankname, 
                         String accountno, 
                         String ifsc, 
                         String branch, 
                         String bank) {
        this.status = status;
        this.message = message;
        this.token = token;
        this.account = account;
        this.gpay = gpay;
        this.phonepay = phonepay;
        this.paytm = paytm;
        this.bankname = bankname;
        this.accountno = accountno;
        this.ifsc = ifsc;
        this.branch = branch;
        this.bank = bank;
    }

    public String getBank() {
        return bank;
    }

    public String getGpay() {
        return gpay;
    }

    public String getBranch() {
        return branch;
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

    private String branch, bank;

    public String getAccount() {
        return account;
    }

    /**
     * Returns false both when the server sent false and when the status key was missing, since a
     * missing boolean keeps its default.
     */
    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
