/*
 * Carries one product from screen to screen; because it is Serializable, the whole object can go
 * into an Intent extra and be read back on the next screen. Price and number stay text exactly as
 * set, and nothing here checks or converts them.
 */
package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

/**
 * A product as the screens pass it on under "goods": its code names it to the server.
 */
public class Bean_shop implements Serializable {

    private String code;
    private String name;
    private String price;
    private String number;
    private String intro;
    /**
     * Has a setter but no getter, so code outside this class can set the id but never read it.
     */
    private String id;
    /**
     * A plain boolean, so it reads false until setCollect(true) is called.
     */
    private boolean collect;
    /**
     * Public and without accessors, so callers read and write it directly.
     */
    public String headImg;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
