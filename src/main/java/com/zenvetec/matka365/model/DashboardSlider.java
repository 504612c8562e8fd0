/*
 * Holds one slider entry from the dashboard reply, read from the JSON key file.
 */
package com.zenvetec.matka365.model;

public class DashboardSlider {
    public DashboardSlider(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
    private String file;
}
