/*
 * Holds identity and counters for one bus plate: capacity, company, plate number and several
 * per-plate counts, each with a getter and setter. The counts are primitive ints, so an instance
 * that was never filled reports zeros rather than null. btsPlateInfo carries one of these as its
 * Result.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class PlateInfo implements Serializable {
    private int busCapacity;
    private String companyName;
    /**
     * doneCountsNumber and donePilgrimsCountsNumber are separate values; nothing here derives one
     * from the other or from busCapacity.
     */
    private int doneCountsNumber;
    private int donePilgrimsCountsNumber;
    private String plateNumber;
    /**
     * The receiving and sending counts are independent fields, and no code here checks them
     * against doneCountsNumber or busCapacity.
     */
    private int receivingCountsNumber;
    private int sendingCountsNumber;

    public int getSendingCountsNumber() {
        return sendingCountsNumber;
    }

    public void setSendingCountsNumber(int sendingCountsNumber) {
        this.sendingCountsNumber = sendingCountsNumber;
    }

    public int getBusCapacity() {
        return busCapacity;
    }

    public void setBusCapacity(int busCapacity) {
        this.busCapacity = busCapacity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getDoneCountsNumber() {
        return doneCountsNumber;
    }

    public void setDoneCountsNumber(int doneCountsNumber) {
        this.doneCountsNumber = doneCountsNumber;
    }

    public int getDonePilgrimsCountsNumber() {
        return donePilgrimsCountsNumber;
    }

    public void setDonePilgrimsCountsNumber(int donePilgrimsCountsNumber) {
        this.donePilgrimsCountsNumber = donePilgrimsCountsNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getReceivingCountsNumber() {
        return receivingCountsNumber;
    }

    public void setReceivingCountsNumber(int receivingCountsNumber) {
        this.receivingCountsNumber = receivingCountsNumber;
    }
}
