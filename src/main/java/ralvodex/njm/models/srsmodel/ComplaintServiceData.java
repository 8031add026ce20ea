/*
 * Carries a complaint ID with its numeric type and status; values enter only through the
 * constructor, and no accessor reads them back.
 */
package ralvodex.njm.models.srsmodel;

public class ComplaintServiceData {
    private String complaintId;
    private Integer type;
    private Integer status;
    public ComplaintServiceData(String complaintId, Integer type, Integer status){
        this.complaintId = complaintId;
        this.type = type;
        this.status = status;
    }

}
