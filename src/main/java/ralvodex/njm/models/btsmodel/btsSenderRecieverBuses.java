/*
 * Holds one bus record as a flat set of fields: route and group, bus details, guider contact,
 * sender and receiver ids with their location ids and names, round counters, status and a sync
 * flag. Nearly every field is private and reached through an accessor pair, while timestamp is
 * public and is read or written directly. BusesForSenderAndReciever carries a list of these as its
 * Result. The many primitive int fields default to 0, so an unfilled instance reports route, bus,
 * guider and location ids of 0 rather than null.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class btsSenderRecieverBuses implements Serializable {

    /**
     * Boxed Long and public, so it is null until a caller assigns it, and it has no accessor
     * methods.
     */
    public Long timestamp;

    private String driverName;
    /**
     * The location names sit beside the numeric senderLocationId and receiverLocationId; nothing
     * here keeps a name consistent with its id.
     */
    private String SenderLocationName;
    private String RecieverLocationName;
    /**
     * roundNumberCurrent, roundsNumber and the sender and receiver current round counts are four
     * separate ints; no method here derives one from another or checks its range.
     */
    private int roundNumberCurrent;
    private int busCapacity;
    private String creator;
    /**
     * groupId, receiverId and senderId are Strings, while guiderId, busId and routeId are ints.
     */
    private String groupId;
    private String creationDate;
    private int guiderId;
    private int receiverLocationId;
    private int busId;
    /**
     * status is a plain int whose meaning is set entirely by the callers that write and read it.
     */
    private int status;
    private String companyName;
    private String receiverId;
    private int receiverCurrentRoundsCount;
    private int roundsNumber;
    private String senderId;
    private int senderCurrentRoundsCount;


    private int routeId;
    private String RouteName;

    /**
     * Boxed Boolean, so isSync can be null as well as true or false; unboxing a null getIsSync()
     * result into a boolean throws NullPointerException.
     */
    private Boolean isSync;

    /**
     * The guider's name and mobile are carried directly here, beside the numeric guiderId.
     */
    private String guiderName;
    private String guiderMobile;
    private int senderLocationId;

    public int getBusCapacity() {
        return busCapacity;
    }

    public void setBusCapacity(int busCapacity) {
        this.busCapacity = busCapacity;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public String getGuiderMobile() {
        return guiderMobile;
    }

    public void setGuiderMobile(String guiderMobile) {
        this.guiderMobile = guiderMobile;
    }

    public Boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(Boolean isSync) {
        this.isSync = isSync;
    }

    /**
     * model has no getModel or setModel; it is reached only through getType and setType.
     */
    private String model;
    private String plateNumber;


    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns model; there is no field named type.
     */
    public String getType() {
        return model;
    }

    /**
     * Writes model, so setType followed by getType returns the same value.
     */
    public void setType(String type) {
        this.model = type;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
    }


    /**
     * RouteName is stored alongside the numeric routeId, and no check links the two.
     */
    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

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



    public int getRoundNumberCurrent() {
        return roundNumberCurrent;
    }

    public void setRoundNumberCurrent(int roundNumberCurrent) {
        this.roundNumberCurrent = roundNumberCurrent;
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

    /**
     * The getter and setter for senderLocationId are separated by the location-name accessors;
     * setSenderLocationId appears further down.
     */
    public int getSenderLocationId() {
        return senderLocationId;
    }

    public String getSenderLocationName() {
        return SenderLocationName;
    }

    public void setSenderLocationName(String senderLocationName) {
        SenderLocationName = senderLocationName;
    }

    public String getRecieverLocationName() {
        return RecieverLocationName;
    }

    public void setRecieverLocationName(String recieverLocationName) {
        RecieverLocationName = recieverLocationName;
    }

    public void setSenderLocationId(int senderLocationId) {
        this.senderLocationId = senderLocationId;
    }


    /**
     * The sender and receiver round counters are set independently; nothing here increments them
     * or compares them with roundsNumber.
     */
    public int getSenderCurrentRoundsCount() {
        return senderCurrentRoundsCount;
    }

    public void setSenderCurrentRoundsCount(int senderCurrentRoundsCount) {
        this.senderCurrentRoundsCount = senderCurrentRoundsCount;
    }

    public int getReceiverCurrentRoundsCount() {
        return receiverCurrentRoundsCount;
    }

    public void setReceiverCurrentRoundsCount(int receiverCurrentRoundsCount) {
        this.receiverCurrentRoundsCount = receiverCurrentRoundsCount;
    }
}
