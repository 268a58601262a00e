/*
 * Lists the kinds of tag data a read can target, each pairing a read-parameter suffix with the
 * label that toString returns.
 */
package com.cybero.cl7206k3_uhf;

public enum UHFDataType {
    EPC("|1","EPC"),
    TID("|1|2,0006","TID"),
    UserData("|1|3,000006","UserData");

    private String readParam;
    private String text;

    public String getReadParam() {
        return readParam;
    }

    UHFDataType(String param, String text) {
        this.readParam = param;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
