/*
 * Collects one maintenance report: region, main and sub type IDs, complainer contact, status,
 * reporter, date, two coordinate pairs, a comment and a group ID. All values are set only in the
 * constructor.
 */
package ralvodex.njm.models.srsmodel;

public class MaintananceData {

    private String regionName;
    /**
     * These are Integer fields filled from int parameters, so they are never null after
     * construction.
     */
    private Integer mainTypeId;
    private Integer subTypeId;
    private String complainerName;
    private String complainerMobile;
    private Integer status;
    private String reportDate;
    private String userName;
    private double xPosition;
    private double yPosition;
    private double latitude;
    private double longitude;
    private String comment;
    private String group_id;


    public MaintananceData(String regionId,int mainTypeId,int subTypeId,String complainerName,String complainerMobileNumber,int status,String reportDate,String
                           userName, double xPosition,double yPosition,double latitude,double longitude,String comment,String group_id){
        // The parameter is named regionId but is stored unchanged in regionName, so whatever
        // string the caller passes ends up there.
        this.regionName=regionId;
        this.mainTypeId=mainTypeId;
        this.subTypeId=subTypeId;

        this.complainerName=complainerName;
        this.complainerMobile=complainerMobileNumber;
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
