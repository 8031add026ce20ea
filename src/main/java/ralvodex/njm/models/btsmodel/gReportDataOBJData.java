/*
 * Holds one group's progress report: done and total counts, capacity beside real capacity, a
 * status, a finishing percentage as text, and counts and pilgrim totals for received, sent,
 * not-received and not-sent. Each method copies one field unchanged. Nothing here computes the
 * percentage or checks that received plus not-received matches any total. Instances can pass
 * through Java serialization.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class gReportDataOBJData implements Serializable {

    /**
     * All int fields default to 0, so a report that was never filled reads as zero progress rather
     * than failing.
     */
    private int doneCountsNumber;
    private int totalCountsNumber;
    /**
     * finishingPercent and groupStatus are Strings stored as given. They start as null and are
     * never derived from the int counts.
     */
    private String finishingPercent;
    /**
     * groupCapacity and groupCapacityReal are separate values, and no method compares them or
     * bounds one by the other.
     */
    private int groupCapacity;
    private int groupCapacityReal;
    private String groupStatus;
    /**
     * Each direction is recorded twice, as a CountsNumber field and a PilgrimsTotalCount field,
     * for example nonReceivedCountsNumber beside nonReceivedPilgrimsTotalCount. Setting one does
     * not change the other.
     */
    private int nonReceivedCountsNumber;
    private int nonReceivedPilgrimsTotalCount;
    private int nonSendedCountsNumber;
    private int nonSendedPilgrimsTotalCount;
    private int receivedCountsNumber;
    private int receivedPilgrimsTotalCount;
    private int sendedCountsNumber;
    private int sendedPilgrimsTotalCount;

    public int getTotalCountsNumber() {
        return totalCountsNumber;
    }

    public void setTotalCountsNumber(int totalCountsNumber) {
        this.totalCountsNumber = totalCountsNumber;
    }


    public int getDoneCountsNumber() {
        return doneCountsNumber;
    }

    public void setDoneCountsNumber(int doneCountsNumber) {
        this.doneCountsNumber = doneCountsNumber;
    }

    public String getFinishingPercent() {
        return finishingPercent;
    }

    public void setFinishingPercent(String finishingPercent) {
        this.finishingPercent = finishingPercent;
    }

    public int getGroupCapacity() {
        return groupCapacity;
    }

    public void setGroupCapacity(int groupCapacity) {
        this.groupCapacity = groupCapacity;
    }

    public int getGroupCapacityReal() {
        return groupCapacityReal;
    }

    public void setGroupCapacityReal(int groupCapacityReal) {
        this.groupCapacityReal = groupCapacityReal;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getNonReceivedCountsNumber() {
        return nonReceivedCountsNumber;
    }

    public void setNonReceivedCountsNumber(int nonReceivedCountsNumber) {
        this.nonReceivedCountsNumber = nonReceivedCountsNumber;
    }

    public int getNonReceivedPilgrimsTotalCount() {
        return nonReceivedPilgrimsTotalCount;
    }

    public void setNonReceivedPilgrimsTotalCount(int nonReceivedPilgrimsTotalCount) {
        this.nonReceivedPilgrimsTotalCount = nonReceivedPilgrimsTotalCount;
    }

    public int getNonSendedCountsNumber() {
        return nonSendedCountsNumber;
    }

    public void setNonSendedCountsNumber(int nonSendedCountsNumber) {
        this.nonSendedCountsNumber = nonSendedCountsNumber;
    }

    public int getNonSendedPilgrimsTotalCount() {
        return nonSendedPilgrimsTotalCount;
    }

    public void setNonSendedPilgrimsTotalCount(int nonSendedPilgrimsTotalCount) {
        this.nonSendedPilgrimsTotalCount = nonSendedPilgrimsTotalCount;
    }

    public int getReceivedCountsNumber() {
        return receivedCountsNumber;
    }

    public void setReceivedCountsNumber(int receivedCountsNumber) {
        this.receivedCountsNumber = receivedCountsNumber;
    }

    public int getReceivedPilgrimsTotalCount() {
        return receivedPilgrimsTotalCount;
    }

    public void setReceivedPilgrimsTotalCount(int receivedPilgrimsTotalCount) {
        this.receivedPilgrimsTotalCount = receivedPilgrimsTotalCount;
    }

    /**
     * The sent pair uses the "Sended" spelling in both field and accessor names, so callers must
     * use it as written.
     */
    public int getSendedCountsNumber() {
        return sendedCountsNumber;
    }

    public void setSendedCountsNumber(int sendedCountsNumber) {
        this.sendedCountsNumber = sendedCountsNumber;
    }

    public int getSendedPilgrimsTotalCount() {
        return sendedPilgrimsTotalCount;
    }

    public void setSendedPilgrimsTotalCount(int sendedPilgrimsTotalCount) {
        this.sendedPilgrimsTotalCount = sendedPilgrimsTotalCount;
    }

}
