package com.pelrivex.hr.hongri.bean;

/**
 * A placeholder record row; only its type is set.
 */
public class Bean_auth {
    /**
     * Null until setType is called; there is no getter.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
