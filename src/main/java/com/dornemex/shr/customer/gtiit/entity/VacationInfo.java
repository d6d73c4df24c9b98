/*
 * Serializable bean holding eight BigDecimal values, each behind a plain getter and setter. Four
 * are named as annual leave, business trip, other leave and on-campus amounts, and four as the
 * matching percentages. Nothing here computes one value from another, so callers must fill both
 * groups themselves.
 */
package com.dornemex.shr.customer.gtiit.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class VacationInfo implements Serializable {

    /**
     * Setters store the given reference as is, null included, and nothing fixes a unit or scale
     * for these amounts.
     */
    private BigDecimal annualLeave;

    private BigDecimal businessTrip;

    private BigDecimal otherLeave;

    private BigDecimal inCampus;


    /**
     * No percentage is derived from or checked against its amount, and nothing requires the four
     * percentages to add up to any total.
     */
    private BigDecimal percentageAnnualLeave;

    private BigDecimal percentageBusinessTrip;

    private BigDecimal percentageOtherLeave;

    private BigDecimal percentageInCampus;

    public BigDecimal getAnnualLeave() {
        return annualLeave;
    }

    public void setAnnualLeave(BigDecimal annualLeave) {
        this.annualLeave = annualLeave;
    }

    public BigDecimal getBusinessTrip() {
        return businessTrip;
    }

    public void setBusinessTrip(BigDecimal businessTrip) {
        this.businessTrip = businessTrip;
    }

    public BigDecimal getOtherLeave() {
        return otherLeave;
    }

    public void setOtherLeave(BigDecimal otherLeave) {
        this.otherLeave = otherLeave;
    }

    public BigDecimal getInCampus() {
        return inCampus;
    }

    public void setInCampus(BigDecimal inCampus) {
        this.inCampus = inCampus;
    }

    public BigDecimal getPercentageAnnualLeave() {
        return percentageAnnualLeave;
    }

    public void setPercentageAnnualLeave(BigDecimal percentageAnnualLeave) {
        this.percentageAnnualLeave = percentageAnnualLeave;
    }

    public BigDecimal getPercentageBusinessTrip() {
        return percentageBusinessTrip;
    }

    public void setPercentageBusinessTrip(BigDecimal percentageBusinessTrip) {
        this.percentageBusinessTrip = percentageBusinessTrip;
    }

    public BigDecimal getPercentageOtherLeave() {
        return percentageOtherLeave;
    }

    public void setPercentageOtherLeave(BigDecimal percentageOtherLeave) {
        this.percentageOtherLeave = percentageOtherLeave;
    }

    public BigDecimal getPercentageInCampus() {
        return percentageInCampus;
    }

    public void setPercentageInCampus(BigDecimal percentageInCampus) {
        this.percentageInCampus = percentageInCampus;
    }
}
