/*
 * Carries one route-level summary as plain int counts: buses, done counts, non-receiving and
 * non-sending totals, pilgrims received and sent, and three overall totals. Each accessor stores
 * or returns a single value with no arithmetic, so the totals are never checked against the
 * per-item counts. The class is Serializable, so it can pass through Java serialization.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class btsrouteAdminReport implements Serializable {


    /**
     * All counts default to 0, so a report that was never filled looks the same as one whose
     * counts are truly zero.
     */
    private int busesCount;
    private int doneCountsNumber;
    private int nonReceivingTotalCount;
    private int nonSendingTotalCount;
    private int receivingPiligrimsTotalCount;
    private int sendingPiligrimsTotalCount;


    /**
     * These three getters read fields declared further down. Of those fields, only
     * totalCountsNumber has a setter in this class, so on a fresh instance the two pilgrim totals
     * read 0.
     */
    public int getTotalReceivingPilgrimsTotalCount() {
        return totalReceivingPilgrimsTotalCount;
    }

    public int getTotalSendingPilgrimsTotalCount() {
        return totalSendingPilgrimsTotalCount;
    }

    public int getTotalCountsNumber() {
        return totalCountsNumber;
    }

    private int totalCountsNumber;
    private int totalReceivingPilgrimsTotalCount;
    private int totalSendingPilgrimsTotalCount;

    public void setTotalCountsNumber(int totalCountsNumber) {
        this.totalCountsNumber = totalCountsNumber;
    }

    public int getBusesCount() {
        return busesCount;
    }

    public void setBusesCount(int busesCount) {
        this.busesCount = busesCount;
    }

    public int getDoneCountsNumber() {
        return doneCountsNumber;
    }

    public void setDoneCountsNumber(int doneCountsNumber) {
        this.doneCountsNumber = doneCountsNumber;
    }

    public int getNonReceivingTotalCount() {
        return nonReceivingTotalCount;
    }

    public void setNonReceivingTotalCount(int nonReceivingTotalCount) {
        this.nonReceivingTotalCount = nonReceivingTotalCount;
    }

    public int getNonSendingTotalCount() {
        return nonSendingTotalCount;
    }

    public void setNonSendingTotalCount(int nonSendingTotalCount) {
        this.nonSendingTotalCount = nonSendingTotalCount;
    }

    public int getReceivingPiligrimsTotalCount() {
        return receivingPiligrimsTotalCount;
    }

    public void setReceivingPiligrimsTotalCount(int receivingPiligrimsTotalCount) {
        this.receivingPiligrimsTotalCount = receivingPiligrimsTotalCount;
    }

    public int getSendingPiligrimsTotalCount() {
        return sendingPiligrimsTotalCount;
    }

    public void setSendingPiligrimsTotalCount(int sendingPiligrimsTotalCount) {
        this.sendingPiligrimsTotalCount = sendingPiligrimsTotalCount;
    }

}
