/*
 * Collects one transportation report: main and sub type IDs, bus ID, complainer contact, driver
 * and guide names, two int flags, company ID, status, reporter, date, two coordinate pairs, a
 * comment and a group ID. Values are set only by the constructor, and no accessor is declared.
 */
package ralvodex.njm.models.srsmodel;

public class TransportationData {

    /**
     * These are primitive ints, so unlike the Integer fields of the other report classes they can
     * never be null.
     */
    private int mainTypeId;
    private int subTypeId;
    private String busID;
    private String complaintName;
    private String complaintMobile;

    private String driverName;
    private String guiderName;
    private int isBusChanged;
    private int isHasPilgrims;
    private int companyID;
    private int status;
    private String reportDate;
    private String userName;
    private double xPosition;
    private double yPosition;
    private double latitude;
    private double longitude;
    private String comment;
    private String group_id;


    public TransportationData(int mainTypeId, int subTypeId, String busId, String complainerName,
                              String complainerMobileNumber, String driverName,
                              String guiderName, int isBusChanged, int isHasPilgrims, int companyID,
                              int status, String reportDate, String userName, double xPosition, double yPosition, double latitude, double longitude, String comment, String group_id) {

        this.mainTypeId=mainTypeId;
        this.subTypeId=subTypeId;
        // busId, complainerName and complainerMobileNumber are stored under busID, complaintName
        // and complaintMobile, keeping the field names rather than the parameter names.
        this.busID=busId;
        this.complaintName=complainerName;
        this.complaintMobile=complainerMobileNumber;
        this.driverName=driverName;
        this.guiderName=guiderName;
        this.isBusChanged=isBusChanged;
        this.isHasPilgrims=isHasPilgrims;
        this.companyID=companyID;
        this.status=status;
        this.reportDate=reportDate;
        this.userName=userName;
        this.xPosition=xPosition;
        this.yPosition=yPosition;
        this.latitude=latitude;
        this.longitude=longitude;
        this.comment=comment;
        this.group_id=group_id;
    }
}
