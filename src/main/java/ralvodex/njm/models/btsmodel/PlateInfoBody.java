/*
 * Carries group id, route id, plate number and company name, set only by the constructor; routeId
 * is a String here, unlike the Integer route ids in other models.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class PlateInfoBody implements Serializable {
    String groupId;
    String  routeId;
    String plateNumber;
    String companyName;




    public PlateInfoBody(String groupId,String  routeId,String plateNumber,String companyName){
        this.groupId = groupId;
        this.routeId = routeId;
        this.plateNumber = plateNumber;
        this.companyName = companyName;
    }

}
