/*
 * Mutable holder for one transfer record in which every field, including amounts, percentages and
 * the request date, is kept as a String, so no parsing or checking happens here. Values arrive
 * through setters; several fields, such as amount, charge, currency and final amount, have no
 * getter and can be read only through toString.
 */
package com.mellaLin.conferanceData.model;

public class TransferHistory {

    private String transactionId;
    private String mobileNumber;
    /**
     * Amounts keep the exact text they were set with, so callers must parse them before any
     * arithmetic; a null stays null.
     */
    private String amount;
    private String point;
    private String chargeAmount;
    private String charge;
    private String name;
    private String currency;
    private String chargeType;
    private String status;
    /**
     * The request date is stored unparsed, in whatever format the caller supplies.
     */
    private String requestDate;
    private String activePercentage;
    private String finalAmount;
    private String reason;

    /**
     * Returns whatever was last set, or null if the setter was never called.
     */
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setActivePercentage(String activePercentage) {
        this.activePercentage = activePercentage;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Builds a debug string with snake_case labels and each value in quotes; unset fields print as
     * null, e.g. transaction_id='null'.
     */
    @Override
    public String toString() {
        return "TransferHistory{" +
                "transaction_id='" + transactionId + '\'' +
                ", mobile_number='" + mobileNumber + '\'' +
                ", amount='" + amount + '\'' +
                ", point='" + point + '\'' +
                ", charge_amount='" + chargeAmount + '\'' +
                ", charge='" + charge + '\'' +
                ", name='" + name + '\'' +
                ", currency='" + currency + '\'' +
                ", charge_type='" + chargeType + '\'' +
                ", status='" + status + '\'' +
                ", request_date='" + requestDate + '\'' +
                ", active_percentage='" + activePercentage + '\'' +
                ", final_amount='" + finalAmount + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
