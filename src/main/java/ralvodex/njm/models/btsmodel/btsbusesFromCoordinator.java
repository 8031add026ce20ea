/*
 * Holds one bus record as plain data. It covers ids and display names for the bus, its route,
 * group and guide, and the sending and receiving sides with their locations, along with counts,
 * status, a sync flag and a timestamp. Each method returns or assigns a single field with no
 * checks or conversion, so values pass through exactly as given. Because the class implements
 * Serializable, a whole instance can be written and read back by Java serialization. Several
 * accessor names differ from the fields they reach, so map values by the method bodies and not by
 * the names.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class btsbusesFromCoordinator implements Serializable {

    /**
     * The id fields are of mixed types: busId, guiderId, routeId and the two location ids are int,
     * while groupId, receiverId and senderId are String. Code that copies ids between records must
     * convert between these types.
     */
    private int busId;
    private String creationDate;
    private String creator;
    private String groupId;
    private int guiderId;
    private String guiderName;
    private String receiverId;
    private int receiverLocationId;
    private String receiverLocationName;
    private String receiverName;
    private int routeId;
    private String senderId;
    private int senderLocationId;
    private String senderLocationName;
    private String senderName;
    private int roundsNumber;
    private int busCapacity;
    /**
     * This is a boxed Boolean, so it starts as null rather than false, and unboxing a getIsSync
     * result that was never set throws NullPointerException.
     */
    private Boolean IsSync;
    private int status;
    private String RoutName;
    /**
     * plateNumber, driverName and model are public, so code can assign them directly without
     * calling the setters below. Both routes change the same field.
     */
    public String plateNumber;
    private String companyName;
    public String driverName;
    public String model;
    /**
     * numberOfPilgrims and timestamp are boxed and stay null until assigned, unlike the int
     * fields, which default to 0.
     */
    private Integer numberOfPilgrims;
    private Long timestamp;

    /**
     * Returns numberOfPilgrims, and setNumberIfPilgrims below writes that same field.
     */
    public Integer getNumberIfPilgrims() {
        return numberOfPilgrims;
    }

    public void setNumberIfPilgrims(Integer numberIfPilgrims) {
        this.numberOfPilgrims = numberIfPilgrims;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The capacity accessors read and write busCapacity with no range check, so 0 or negative
     * values are stored as given.
     */
    public int getCapicity() {
        return busCapacity;
    }

    public void setCapicity(int capicity) {
        this.busCapacity = capicity;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * getType and setType use the public model field, the same value that direct access to model
     * reaches.
     */
    public String getType() {
        return model;
    }

    public void setType(String type) {
        this.model = type;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public Boolean getIsSync() {
        return IsSync;
    }

    public void setIsSync(Boolean isSync) {
        IsSync = isSync;
    }

    public String getRoutName() {
        return RoutName;
    }

    public void setRoutName(String routName) {
        RoutName = routName;
    }

    /**
     * status is a plain int whose meaning this class does not fix. It is returned exactly as
     * stored, and is 0 if never set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBusId() {
        return busId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGuiderId() {
        return guiderId;
    }

    public void setGuiderId(int guiderId) {
        this.guiderId = guiderId;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getReceiverLocationId() {
        return receiverLocationId;
    }

    public void setReceiverLocationId(int receiverLocationId) {
        this.receiverLocationId = receiverLocationId;
    }

    public String getReceiverLocationName() {
        return receiverLocationName;
    }

    public void setReceiverLocationName(String receiverLocationName) {
        this.receiverLocationName = receiverLocationName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getRoundsNumber() {
        return roundsNumber;
    }

    public void setRoundsNumber(int roundsNumber) {
        this.roundsNumber = roundsNumber;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getSenderLocationId() {
        return senderLocationId;
    }

    public void setSenderLocationId(int senderLocationId) {
        this.senderLocationId = senderLocationId;
    }

    public String getSenderLocationName() {
        return senderLocationName;
    }

    public void setSenderLocationName(String senderLocationName) {
        this.senderLocationName = senderLocationName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
