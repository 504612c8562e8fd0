/*
 * One row of the data list in PaymentResponse, held as nine strings. Gson matches JSON keys to
 * these field names, since none has @SerializedName, so a key must equal the Java field name
 * exactly.
 */
package com.zenvetec.matka365.model;

public class PaymentResponseData {

    /**
     * Renaming a field changes the JSON key it reads; a key that no longer matches leaves that
     * field null. Amounts, date and time stay text, so a reader parses them before doing
     * arithmetic or comparing dates.
     */
    private String remark, date, time, amount, bamount, aamount, type, status, mode;

    public PaymentResponseData(String remark,
                               String date,
                               String time,
                               String amount,
                               String bamount,
                               String aamount,
                               String type,
                               String status,
                               String mode) {
        this.remark = remark;
        this.date = date;
        this.time = time;
        this.amount = amount;
        this.bamount = bamount;
        this.aamount = aamount;
        this.type = type;
        this.status = status;
        this.mode = mode;
    }

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getBamount() {
        return bamount;
    }

    public String getAamount() {
        return aamount;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getMode() {
        return mode;
    }
}
