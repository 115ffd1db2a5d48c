/*
 * Serializable holder of email, mobile, invitation account and password, all plain public Strings.
 */
package com.pelrivex.hr.hongri.bean;

import java.io.Serializable;

public class RegistBean implements Serializable {
    public String email;
    public String mobile;
    public String invitationAccount;
    public String password;
}
