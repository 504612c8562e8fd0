/*
 * Carries eleven string values for a dashboard response, all set once through the constructor and
 * read back through same-named getters. There are no setters, so an instance does not change after
 * it is built.
 */
package com.zenvetec.matka365.model;

public class DashboardResponseData {
    /**
     * Parameter order matches the field order declared below. Because every parameter is a String,
     * swapping two arguments still compiles and silently stores a value under the wrong getter.
     */
    public DashboardResponseData(String md,
                                 String mad,
                                 String mw,
                                 String maw,
                                 String mt,
                                 String mat,
                                 String mbt,
                                 String mabt,
                                 String wb,
                                 String wot,
                                 String wct) {
        this.md = md;
        this.mad = mad;
        this.mw = mw;
        this.maw = maw;
        this.mt = mt;
        this.mat = mat;
        this.mbt = mbt;
        this.mabt = mabt;
        this.wb = wb;
        this.wot = wot;
        this.wct = wct;
    }

    public String getMd() {
        return md;
    }

    public String getMad() {
        return mad;
    }

    public String getMw() {
        return mw;
    }

    public String getMaw() {
        return maw;
    }

    public String getMt() {
        return mt;
    }

    public String getMat() {
        return mat;
    }

    public String getMbt() {
        return mbt;
    }

    public String getMabt() {
        return mabt;
    }

    public String getWb() {
        return wb;
    }

    public String getWot() {
        return wot;
    }

    public String getWct() {
        return wct;
    }

    /**
     * Values stay strings, so any numeric or time meaning must be parsed by the caller. Null is
     * accepted and returned unchanged.
     */
    private String md,mad,mw,maw,mt,mat,mbt,mabt,wb,wot,wct;

}
