/*
 * Models the reply of dashboard.php (api.Dashboard): a status flag and message, lists of data
 * rows, payments, slider images, notifications and games, and many plain string settings such as
 * wallet, contact numbers, payment details, links and the digit, panna, sangam and star groups.
 * When parsed with Gson, each field is filled by reflection from the JSON key of the same name
 * unless @SerializedName says otherwise, and the long constructor is not called. Fields are
 * declared between the getters, which has no effect on parsing. All accessors are read-only, so
 * the object stays as parsed.
 */
package com.zenvetec.matka365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardResponse {

    /**
     * Like most fields here, these six strings have no annotations, so their JSON keys are the
     * field names themselves; a key missing from the reply leaves the field null, so check before
     * using it.
     */
    private String result, result2, result3, result4, wallet, useremail;

    public String getUseremail() {
        return useremail;
    }

    public String getResult() {
        return result;
    }

    private String link;

    public String getLink() {
        return link;
    }

    /**
     * Only needed to build an instance in code, since Gson parsing bypasses it. Almost every
     * parameter is a String, so the compiler cannot catch neighbouring arguments passed in swapped
     * order, such as digit1 and digit11; each assignment below stores a parameter in the field of
     * the same name.
     */
    public DashboardResponse(boolean status,
                             String link,
                             String message,
                             List<DashboardResponseData> data,
                             List<DashboardPayment> payment,
                             List<DashboardSlider> slider,
                             List<PaymentResponseData> notifications,
                             List<DashboardGame> game,
                             String wallet,
                             String gpay,
                             String phonepay,
                             String website,
                             String useremail,
                             String paytm,
                             String bankname,
                             String accountno,
                             String name,
                             String ifsc,
                             String call,
                             String whatsapp,
                             String call2,
                             String email,
                             String htp,
                             String digit1,
                             String digit11,
                             String digit2,
                             String digit22,
                             String digit3,
                             String digit33,
                             String digit4,
                             String digit44,
                             String digit5,
                             String digit55,
                             String panna1,
                             String panna2,
                             String panna3,
                             String panna11,
                             String panna22,
                             String panna33,
                             String sangam1,
                             String sangam2,
                             String sangam11,
                             String sangam22,
                             String urll,
                             String notification,
                             String usercall,
                             String account,
                             String star1,
                             String star2,
                             String star3,
                             String star4,
                             String star11,
                             String star22,
                             String star33,
                             String star44,
                             String versions,
                             String result,
                             String result2,
                             String result3,
                             String result4,
                             String notification1,
                             String notification2,
                             String extra1,
                             String extra2,
                             String video1,
                             String video2,
                             String video3,
                             String video4) {
        this.status = status;
        this.link = link;
        this.message = message;
        this.data = data;
        this.payment = payment;
        this.slider = slider;
        this.notifications = notifications;
        this.game = game;
        this.wallet = wallet;
        this.gpay = gpay;
        this.phonepay = phonepay;
        this.website = website;
        this.useremail = useremail;
        this.paytm = paytm;
        this.bankname = bankname;
        this.accountno = accountno;
        this.name = name;
        this.ifsc = ifsc;
        this.call = call;
        this.whatsapp = whatsapp;
        this.call2 = call2;
        this.email = email;
        this.htp = htp;
        this.digit1 = digit1;
        this.digit11 = digit11;
        this.digit2 = digit2;
        this.digit22 = digit22;
        this.digit3 = digit3;
        this.digit33 = digit33;
        this.digit4 = digit4;
        this.digit44 = digit44;
        this.digit5 = digit5;
        this.digit55 = digit55;
        this.panna1 = panna1;
        this.panna2 = panna2;
        this.panna3 = panna3;
        this.panna11 = panna11;
        this.panna22 = panna22;
        this.panna33 = panna33;
        this.sangam1 = sangam1;
        this.sangam2 = sangam2;
        this.sangam11 = sangam11;
        this.sangam22 = sangam22;
        this.urll = urll;
        this.notification = notification;
        this.usercall = usercall;
        this.account = account;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star11 = star11;
        this.star22 = star22;
        this.star33 = star33;
        this.star44 = star44;
        this.versions = versions;
        this.result = result;
        this.result2 = result2;
        this.result3 = result3;
        this.result4 = result4;
        this.notification1 = notification1;
        this.notification2 = notification2;
        this.extra1 =extra1;
        this.extra2 = extra2;
        this.video1 = video1;
        this.video2 = video2;
        this.video3 = video3;
        this.video4 = video4;
    }

    public String getResult2() {
        return result2;
    }

    public String getVideo1() {
        return video1;
    }

    public String getVideo2() {
        return video2;
    }

    public String getVideo3() {
        return video3;
    }

    public String getVideo4() {
        return video4;
    }

    public String getResult3() {
        return result3;
    }

    public String getResult4() {
        return result4;
    }

    /**
     * Holds PaymentResponseData entries from the notifications key; it is null when that key is
     * absent, so check before iterating.
     */
    public List<PaymentResponseData> getNotifications() {
        return notifications;
    }

    public String getNotification1() {
        return notification1;
    }

    public String getNotification2() {
        return notification2;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    /**
     * These four are plain strings, separate from the notifications list and from the single
     * notification field declared further down.
     */
    private String notification1,notification2,extra1,extra2;
    @Expose
    @SerializedName("notifications")
    private List<PaymentResponseData> notifications;
    /**
     * Read from keys video1 to video4; nothing here checks their format.
     */
    private String video1, video2, video3, video4;
    public String getWebsite() {
        return website;
    }

    public String getStar1() {
        return star1;
    }

    public String getStar2() {
        return star2;
    }

    public String getVersions() {
        return versions;
    }

    public String getStar3() {
        return star3;
    }

    public String getStar4() {
        return star4;
    }

    public String getStar11() {
        return star11;
    }

    public String getStar22() {
        return star22;
    }

    public String getStar33() {
        return star33;
    }

    public String getStar44() {
        return star44;
    }

    /**
     * Star values, versions and website share one declaration; each is read from the key equal to
     * its field name.
     */
    private String star1, star2,versions, website, star3, star4, star11, star22, star33, star44;
    public String getAccount() {
        return account;
    }

    public String getUsercall() {
        return usercall;
    }

    public String getNotification() {
        return notification;
    }

    private String account, usercall, notification, urll;
    public String getUrll() {
        return urll;
    }

    public String getCall2() {
        return call2;
    }

    public String getEmail() {
        return email;
    }

    public String getHtp() {
        return htp;
    }

    public String getDigit1() {
        return digit1;
    }

    public String getDigit11() {
        return digit11;
    }

    public String getDigit2() {
        return digit2;
    }

    public String getDigit22() {
        return digit22;
    }

    public String getPanna1() {
        return panna1;
    }

    public String getPanna2() {
        return panna2;
    }

    public String getPanna3() {
        return panna3;
    }

    public String getPanna11() {
        return panna11;
    }

    public String getPanna22() {
        return panna22;
    }

    public String getPanna33() {
        return panna33;
    }

    public String getSangam1() {
        return sangam1;
    }

    public String getSangam2() {
        return sangam2;
    }

    public String getSangam11() {
        return sangam11;
    }

    public String getSangam22() {
        return sangam22;
    }

    /**
     * Each is read from the key equal to its name, so digit1 and digit11 are separate values with
     * separate keys, and the same holds for the panna and sangam pairs.
     */
    private String call2, email, htp, digit1, digit11, digit2, digit22, digit3, digit33, digit4, digit44, digit5, digit55, panna1, panna2, panna3,
            panna11, panna22, panna33, sangam1, sangam2, sangam11, sangam22;

    /**
     * A missing status key leaves this false, the same as an explicit false from the server.
     */
    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The list getters return the stored list itself, not a copy, so a change made by one caller
     * is seen by every other holder of this response; each is null if its key was absent.
     */
    public List<DashboardResponseData> getData() {
        return data;
    }

    public List<DashboardPayment> getPayment() {
        return payment;
    }

    public List<DashboardSlider> getSlider() {
        return slider;
    }

    public String getWallet() {
        return wallet;
    }

    /**
     * Each DashboardGame in this list carries its own chart rows, so the whole game table arrives
     * in this one reply.
     */
    public List<DashboardGame> getGame() {
        return game;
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

    public String getCall() {
        return call;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getName() {
        return name;
    }

    public String getDigit3() {
        return digit3;
    }

    public String getDigit33() {
        return digit33;
    }

    public String getDigit4() {
        return digit4;
    }

    public String getDigit44() {
        return digit44;
    }

    public String getDigit5() {
        return digit5;
    }

    public String getDigit55() {
        return digit55;
    }

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private List<DashboardResponseData> data;

    @Expose
    @SerializedName("payment")
    private List<DashboardPayment> payment;

    @Expose
    @SerializedName("slider")
    private List<DashboardSlider> slider;

    @Expose
    @SerializedName("game")
    private List<DashboardGame> game;

    /**
     * These payment and contact strings have no annotations and map to keys named gpay, phonepay,
     * paytm, bankname, accountno, ifsc, name, call and whatsapp.
     */
    private String gpay,phonepay,paytm,bankname,accountno,ifsc,name,call,whatsapp;
}
