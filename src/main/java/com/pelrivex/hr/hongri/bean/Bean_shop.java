package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

/**
 * A product as the screens pass it on under "goods": its code names it to the server.
 */
public class Bean_shop implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
