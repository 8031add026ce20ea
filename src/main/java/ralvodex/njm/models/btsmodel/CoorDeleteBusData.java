/*
 * Describes one route-bus pairing: route, bus, creator, group, round count, sender and receiver
 * with their location ids, and guider.
 */
package ralvodex.njm.models.btsmodel;

public class CoorDeleteBusData {
    private Integer routeId;
    private Integer busId;
    private String creator;
    private String groupId;
    private Integer roundsNumber;
    private String senderId;
    private Integer senderLocationId;
    private String receiverId;
    private Integer receiverLocationId;
    private Integer guiderId;

    /**
     * Parameters map one to one onto fields in declared order; the Integer arguments accept null,
     * which is stored as given.
     */
    public CoorDeleteBusData(Integer RouteIDValue, Integer BusIDValue, String Creator, String groupid, Integer roundsNumber,
                             String senderId, Integer senderLocationId, String receiverId, Integer receiverLocationId, Integer guiderId) {

        this.routeId = RouteIDValue;
        this.busId = BusIDValue;
        this.creator = Creator;

        this.groupId = groupid;
        this.roundsNumber = roundsNumber;
        this.senderId = senderId;
        this.senderLocationId = senderLocationId;
        this.receiverId = receiverId;
        this.receiverLocationId = receiverLocationId;
        this.guiderId = guiderId;

    }
}
