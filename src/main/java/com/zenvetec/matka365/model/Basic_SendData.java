/*
 * Holds the JSON body for api.Dashboard. With no Gson annotations, the JSON keys are the field
 * names. The constructor takes token second, not in field order, so arguments must follow the
 * parameter list.
 */
package com.zenvetec.matka365.model;

public class Basic_SendData {
    private String username, subdomain, mode, token;

    public Basic_SendData(String username, String token, String subdomain, String mode) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.mode = mode;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getMode() {
        return mode;
    }
}
