/*
 * Holds a plate number and company name, copied by the constructor from oPlateNumber and
 * oCompanyName, with no accessors.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class PlateRequestBody implements Serializable {
    String plateNumber;
    String companyName;



    public PlateRequestBody(String oPlateNumber, String oCompanyName){
        this.plateNumber = oPlateNumber;
        this.companyName = oCompanyName;
    }

}
