package com.pelrivex.hr.hongri.bean;

/**
 * One points record: the change (e.g. "+100"), its type ("0" for every row the screen makes), and
 * the date and title as text.
 */
public class Bean_jifen {
    /**
     * date and title are public fields, read and written directly without accessors.
     */
    public String date;
    public String title;
    /**
     * Signed text such as "+100"; nothing here parses it.
     */
    private String number;
    private String type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
