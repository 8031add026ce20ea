/*
 * Describes one bus on a route: company, driver, model, plate, capacity, creation date, creator,
 * group, rounds, sender and receiver with their locations, guider, and a pilgrim count. All
 * sixteen fields are set once by the constructor, and none has a getter or setter.
 */
package ralvodex.njm.models.btsmodel;

public class CoorReportData {
    private Integer routeId;
    private String companyName;
    private String driverName;
    private String model;
    private String plateNumber;
    /**
     * Capacity is kept as a String here, while PlateInfo and btsSenderRecieverBuses hold
     * busCapacity as an int.
     */
    private String busCapacity;
    private String creationDate;
    private String creator;
    private String groupId;
    private Integer roundsNumber;
    private String senderId;
    private Integer senderLocationId;
    private String receiverId;
    private Integer receiverLocationId;
    private Integer guiderId;
    private Integer numberOfPilgrims;

    /**
     * The last argument, actual_pilgrims_count, lands in numberOfPilgrims; Capicity lands in
     * busCapacity and Date lands in creationDate.
     */
    public CoorReportData(Integer RouteIDValue, String CompanyName, String DriverName, String model, String plateNumber, String Capicity,
                          String Date, String Creator, String groupid, Integer roundsNumber,
                          String senderId, Integer senderLocationId, String receiverId, Integer receiverLocationId, Integer guiderId,Integer actual_pilgrims_count) {
        this.routeId = RouteIDValue;
        this.companyName = CompanyName;
        this.driverName = DriverName;
        this.model = model;
        this.plateNumber = plateNumber;
        this.busCapacity = Capicity;
        this.creationDate = Date;
        this.creator = Creator;
        this.groupId = groupid;
        this.roundsNumber = roundsNumber;
        this.senderId = senderId;
        this.senderLocationId = senderLocationId;
        this.receiverId = receiverId;
        this.receiverLocationId = receiverLocationId;
        this.guiderId = guiderId;
        this.numberOfPilgrims=actual_pilgrims_count;
    }
}
