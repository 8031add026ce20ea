/*
 * Collects one death report: pilgrim identity and passport details, document and permit flags, the
 * reporter, the date, two coordinate pairs, a comment and the complainant's name and mobile.
 * Values enter only through the constructor, and the class declares no accessors.
 */
package ralvodex.njm.models.srsmodel;

public class DeathData {
    /**
     * The is* flags are Integer fields filled from int parameters, so this constructor never
     * leaves them null.
     */
    private Integer isPassportCopies;
    private Integer isTicketExisted;
    private Integer isDelegated;
    private Integer isOrginalPassport;
    private String ticketID;
    private String delegateID;
    private Integer isStamped;
    private String permitID;
    private Integer  isPermit;
    private String address;
    private Integer  mainTypeId;
    private String pilgrimID;
    private Integer  status;
    private String reportDate;
    private String userName;
    /**
     * xPosition/yPosition and latitude/longitude are kept as separate pairs; the constructor
     * copies each value straight through without deriving one pair from the other.
     */
    private double xPosition;
    private double yPosition;
    private double latitude;
    private double longitude;
    private String comment;
    private String haji_name;
    private String haji_nationality;
    private String age;
    private String passport_number;
    private String group_id;
    private String complaintName;
    private String complaintMobile;


    /**
     * Parameter order differs from field order, and several names change on the way in: mainType
     * goes to mainTypeId, pilgrimAddress to address, ticketNumber to ticketID, isOriginalPassport
     * to isOrginalPassport, name to haji_name and passport to passport_number.
     */
    public DeathData(int mainType,String pilgrimAddress,String pilgrimID,int isPermit,String permitID,int isStamped,int isPassportCopies,int isTicketExisted,String ticketNumber,int  isDelegated,String delegateID,int isOriginalPassport,int  status,
    String reportDate,String userName,double xPosition,double yPosition,double latitude,double longitude,String comment,String name
    ,String nationality,String age,String passport,String group_id,String complaintName,String complaintMobile)
    {
        this.isPassportCopies=isPassportCopies;
        this.isTicketExisted=isTicketExisted;
        this.isDelegated=isDelegated;
        this.isOrginalPassport=isOriginalPassport;
        this.ticketID=ticketNumber;
        this.delegateID=delegateID;
        this.isStamped=isStamped;
        this.permitID=permitID;
        this.isPermit=isPermit;
        this.address=pilgrimAddress;
        this.mainTypeId=mainType;
        this.pilgrimID=pilgrimID;
        this.status=status;
        this.reportDate=reportDate;
        this.userName=userName;
        this.xPosition=xPosition;
        this.yPosition=yPosition;
        this.latitude=latitude;
        this.longitude=longitude;
        this.comment=comment;
        this.haji_name=name;
        this.haji_nationality=nationality;
        this.age=age;
        this.passport_number=passport;
        this.group_id=group_id;
        this.complaintName=complaintName;
        this.complaintMobile=complaintMobile;
    }
}
