/*
 * Serializable bean holding three string values: a unit identifier, a pay code and a flag string.
 * Each has a plain getter and setter with no validation or defaulting, so any field never set
 * stays null.
 */
package com.dornemex.shr.customer.gtiit.entity;

import java.io.Serializable;

public class PayAddInfo implements Serializable {

    /*用于标识 相同端口的单位*/
    private String depidentifying;

    private String payCode;

    /*表示是否增加积薪专用标识*/
    private String isitcharacter;

    public String getDepidentifying() {
        return depidentifying;
    }

    public void setDepidentifying(String depidentifying) {
        this.depidentifying = depidentifying;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getIsitcharacter() {
        return isitcharacter;
    }

    public void setIsitcharacter(String isitcharacter) {
        this.isitcharacter = isitcharacter;
    }
}
