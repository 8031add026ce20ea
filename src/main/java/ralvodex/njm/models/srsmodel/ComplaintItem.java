/*
 * Holds one complaint row: its ID, a date string, a status text, and a main type name and ID, plus
 * a position index that is set separately. A nested comparator orders items by ID. Instances are
 * Serializable, so every field travels with the object.
 */
package ralvodex.njm.models.srsmodel;

import java.io.Serializable;
import java.util.Comparator;

public class ComplaintItem implements Serializable {

    private String complaintID;
    private String formattedDate;
    private String status;
    /**
     * The constructor does not set this, so it reads 0 until setIndex is called.
     */
    private int index;
    private String mainType;
    private int mainTypeId;


    public ComplaintItem(String complaintId, String date, String reportStatus,String mainType,int mainTypeId) {
        // These defaults are replaced at once by the arguments below, so a null argument still
        // ends up stored as null.
        complaintID = "";
        this.formattedDate = "";
        this.status = "";
        this.mainType="";
        this.mainTypeId=0;
        this.complaintID = complaintId;
        this.formattedDate = date;
        this.status = reportStatus;
        this.mainType=mainType;
        this.mainTypeId=mainTypeId;
    }

    public int getMainTypeId()
    {
        return this.mainTypeId;
    }

    public int getIndex()
    {
        return this.index;
    }
    public void setIndex(int index)
    {
        this.index=index;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainType() {
        return mainType;
    }

    public String getStatus() {
        return status;
    }

    public String getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(String complaintID) {
        this.complaintID = complaintID;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    static class ComplaintComparator implements Comparator<ComplaintItem> {

        @Override
        public int compare(ComplaintItem p1, ComplaintItem p2) {

            // Plain String ordering, so "10" sorts before "9"; a null ID on p1 throws
            // NullPointerException.
            return p1.getComplaintID().compareTo(p2.getComplaintID());
        }
    }


}
