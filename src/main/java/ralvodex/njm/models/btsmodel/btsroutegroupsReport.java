/*
 * Holds a group-level summary for a route as plain int counters. It counts active buses and
 * groups, finished and not-started groups, done and total counts, and pilgrim figures split into
 * real, maximum, non-receiving, non-sending, received and sent. Each method copies one value in or
 * out unchanged, and no totals are worked out or cross-checked. Agreement between finished, active
 * and not-started group counts is left to whoever fills the object. The class is Serializable for
 * Java serialization.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class btsroutegroupsReport implements Serializable {

    /**
     * Every counter is a primitive int that defaults to 0, so a getter cannot tell an unset count
     * from a real zero.
     */
    private int activeBusesCount;
    private int activeGroupsCount;
    private int doneCountsNumber;
    private int finishedGroupsCount;
    private int groupsTotalCountsNumber;
    private int groupsTotalPilgrimsNumberNonReceiving;
    private int groupsTotalPilgrimsNumberNonSending;
    private int groupsTotalPilgrimsNumberReal;
    /**
     * This name has a lowercase 't' after "groups". Its getter and setter keep the same spelling,
     * so calling code must match it.
     */
    private int groupstotalPilgrimsNumberMax;
    private int notStartedGroupsCount;
    private int receivedPilgrimsCount;
    private int sendedPilgrimsCount;

    /**
     * These read and write sendedPilgrimsCount, the sent counterpart of receivedPilgrimsCount
     * further down. The two are stored independently.
     */
    public int getSendedPilgrimsCount() {
        return sendedPilgrimsCount;
    }

    public void setSendedPilgrimsCount(int sendedPilgrimsCount) {
        this.sendedPilgrimsCount = sendedPilgrimsCount;
    }




    public int getActiveBusesCount() {
        return activeBusesCount;
    }

    public void setActiveBusesCount(int activeBusesCount) {
        this.activeBusesCount = activeBusesCount;
    }

    public int getActiveGroupsCount() {
        return activeGroupsCount;
    }

    public void setActiveGroupsCount(int activeGroupsCount) {
        this.activeGroupsCount = activeGroupsCount;
    }

    public int getDoneCountsNumber() {
        return doneCountsNumber;
    }

    public void setDoneCountsNumber(int doneCountsNumber) {
        this.doneCountsNumber = doneCountsNumber;
    }

    public int getFinishedGroupsCount() {
        return finishedGroupsCount;
    }

    public void setFinishedGroupsCount(int finishedGroupsCount) {
        this.finishedGroupsCount = finishedGroupsCount;
    }

    /**
     * groupsTotalCountsNumber and doneCountsNumber are separate fields, and no method here derives
     * one from the other or bounds one by the other.
     */
    public int getGroupsTotalCountsNumber() {
        return groupsTotalCountsNumber;
    }

    public void setGroupsTotalCountsNumber(int groupsTotalCountsNumber) {
        this.groupsTotalCountsNumber = groupsTotalCountsNumber;
    }

    public int getGroupsTotalPilgrimsNumberNonReceiving() {
        return groupsTotalPilgrimsNumberNonReceiving;
    }

    public void setGroupsTotalPilgrimsNumberNonReceiving(int groupsTotalPilgrimsNumberNonReceiving) {
        this.groupsTotalPilgrimsNumberNonReceiving = groupsTotalPilgrimsNumberNonReceiving;
    }

    public int getGroupsTotalPilgrimsNumberNonSending() {
        return groupsTotalPilgrimsNumberNonSending;
    }

    public void setGroupsTotalPilgrimsNumberNonSending(int groupsTotalPilgrimsNumberNonSending) {
        this.groupsTotalPilgrimsNumberNonSending = groupsTotalPilgrimsNumberNonSending;
    }

    public int getGroupsTotalPilgrimsNumberReal() {
        return groupsTotalPilgrimsNumberReal;
    }

    public void setGroupsTotalPilgrimsNumberReal(int groupsTotalPilgrimsNumberReal) {
        this.groupsTotalPilgrimsNumberReal = groupsTotalPilgrimsNumberReal;
    }

    public int getGroupstotalPilgrimsNumberMax() {
        return groupstotalPilgrimsNumberMax;
    }

    public void setGroupstotalPilgrimsNumberMax(int groupstotalPilgrimsNumberMax) {
        this.groupstotalPilgrimsNumberMax = groupstotalPilgrimsNumberMax;
    }

    public int getNotStartedGroupsCount() {
        return notStartedGroupsCount;
    }

    public void setNotStartedGroupsCount(int notStartedGroupsCount) {
        this.notStartedGroupsCount = notStartedGroupsCount;
    }

    public int getReceivedPilgrimsCount() {
        return receivedPilgrimsCount;
    }

    public void setReceivedPilgrimsCount(int receivedPilgrimsCount) {
        this.receivedPilgrimsCount = receivedPilgrimsCount;
    }

}
