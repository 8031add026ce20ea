/*
 * Collects one health report: pilgrim identity, passport, address, gender, age, health status
 * text, the reporter, the date, two coordinate pairs, a comment and the complainant's details. The
 * constructor is the only way values enter, and no accessor is declared.
 */
package ralvodex.njm.models.srsmodel;

public class HealthData {
    /**
     * mainTypeId and status are Integer fields set from int parameters, so they are never null
     * after construction.
     */
    private Integer mainTypeId;
    private String pilgrimID;
    private String passportID;
    private String address;
    private String gender;
    private String age;
    private Integer status;
    private String reportDate;
    private String userName;
    private double xPosition;
    private double yPosition;
    private double latitude;
    private double longitude;
    private String healthStatus;
    private String comment;
    private String haji_name;
    private String group_id;
    private String haji_nationality;
    private String complaintName;
    private String complaintMobile;

    /**
     * Several parameters are renamed on the way in: pilgrimName goes to haji_name, nationality to
     * haji_nationality, complainerName to complaintName and complainerMobileNumber to
     * complaintMobile.
     */
    public HealthData(int mainTypeId, String pilgrimId, String passportID, String address, String gender, String age, int status, String reportDate, String userName,
                      double xPosition, double yPosition, double latitude, double longitude,String healthStatus, String comment,String pilgrimName,
                      String nationality,String group_id,String complainerName,String complainerMobileNumber)
    {
        this.mainTypeId=mainTypeId;
        this.pilgrimID=pilgrimId;
        this.passportID=passportID;
        this.address=address;
        this.gender=gender;
        this.age=age;
        this.status=status;
        this.reportDate=reportDate;
        this.userName=userName;
        this.xPosition=xPosition;
        this.yPosition=yPosition;
        this.latitude=latitude;
        this.longitude=longitude;
        this.healthStatus=healthStatus;
        this.comment=comment;
        this. haji_name=pilgrimName;
        this.group_id=group_id;
        this.haji_nationality=nationality;
        this.complaintName=complainerName;
        this.complaintMobile=complainerMobileNumber;
    }
}
