/*
 * Bundles eleven request strings into one object: token, mobile, amount, gtype, game, timetype,
 * the open and close panna values, the open and close digit values, and subdomain. The constructor
 * fixes all of them, and they are exposed only through getters.
 */
package com.zenvetec.matka365.model;

public class GameResultSendData {

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. The
     * openpanna/closepanna and opendigit/closedigit pairs are especially easy to reverse. No
     * argument is checked, so null or empty values are stored as given.
     */
    public GameResultSendData(String token, 
                              String mobile, 
                              String amount, 
                              String gtype, 
                              String game, 
                              String timetype, 
                              String openpanna, 
                              String closepanna, 
                              String opendigit, 
                              String closedigit, 
                              String subdomain) {
        this.token = token;
        this.mobile = mobile;
        this.amount = amount;
        this.gtype = gtype;
        this.game = game;
        this.timetype = timetype;
        this.openpanna = openpanna;
        this.closepanna = closepanna;
        this.opendigit = opendigit;
        this.closedigit = closedigit;
        this.subdomain = subdomain;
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

    public String getGtype() {
        return gtype;
    }

    public String getGame() {
        return game;
    }

    public String getTimetype() {
        return timetype;
    }

    public String getOpenpanna() {
        return openpanna;
    }

    public String getClosepanna() {
        return closepanna;
    }

    public String getOpendigit() {
        return opendigit;
    }

    public String getClosedigit() {
        return closedigit;
    }

    public String getSubdomain() {
        return subdomain;
    }

    /**
     * Amount is kept as a string, so parsing and range checks fall to whoever builds or reads this
     * object.
     */
    private String token, mobile, amount, gtype, game, timetype,openpanna,closepanna, opendigit, closedigit, subdomain;
}
