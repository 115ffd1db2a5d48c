package com.pelrivex.hr.hongri.bean;

/**
 * One pre-purchase row: state "0" is unpaid, "1" paid; choose is its tick in edit mode.
 */
public class Bean_PreBuy {
    /**
     * Kept as text, so compare with "0" and "1" as strings, not numbers.
     */
    private String state;
    /**
     * Starts false, so a new row is unticked.
     */
    private boolean choose;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
