/*
 * Same shape as RegistrationResponse: status and message are read from the JSON keys "status" and
 * "message", and stay false and null when those keys are absent.
 */
package com.zenvetec.matka365.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateResponse {
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    public UpdateResponse(boolean status, String message) {
        this.status = status;
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
