package com.pelrivex.hr.hongri.bean;

/**
 * One subscription qualification: where it came from, until when it is valid, and its state
 * (0 usable, 1 awaiting activation, 2 expired).
 */
public class Bean_shengoudetail {
    private String reason;
    private String validTime;
    /**
     * An int, unlike the text states of other rows. It defaults to 0, which reads as usable until
     * setState is called.
     */
    private int state;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
