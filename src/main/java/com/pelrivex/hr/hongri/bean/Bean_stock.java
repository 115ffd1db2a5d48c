package com.pelrivex.hr.hongri.bean;

/**
 * One row of the five-level order book: name ("卖1".."买5"), price, quantity, and type ("0" for a
 * sell row, "1" for a buy row).
 */
public class Bean_stock {
    /**
     * Names run from "卖1" to "买5"; nothing here orders or checks them.
     */
    private String name;
    private String number;
    /**
     * Price and quantity are text, not numbers.
     */
    private String price;
    /**
     * Compare as strings: "0" is a sell row and "1" a buy row.
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
