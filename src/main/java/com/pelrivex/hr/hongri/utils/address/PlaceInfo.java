/*
 * Plain holder for one saved address, serialized whole when passed between screens; its string
 * fields start null and is_default starts false until set.
 */
package com.pelrivex.hr.hongri.utils.address;

import java.io.Serializable;

/**
 * A saved delivery address as the address list shows it; passed to the edit screen as the
 * Serializable extra "placeInfo".
 */
public class PlaceInfo implements Serializable {
    private String details;
    private String name;
    private String phone;
    /**
     * AddressAdapter joins sheng, shi and qu, in that order, before details to form the address it
     * shows.
     */
    private String sheng;
    private String shi;
    private String qu;
    private String pid;
    /**
     * Decides whether the address list shows the default mark on this entry.
     */
    private boolean is_default;
    /**
     * Unlike the other fields, these three codes are public and have no accessors, so code sets
     * and reads them directly.
     */
    public String cityCode;
    public String provinceCode;
    public String countyCode;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
