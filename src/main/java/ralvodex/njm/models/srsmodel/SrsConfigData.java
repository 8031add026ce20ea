/*
 * Holds the lookup lists for report forms and maps numeric statuses to Arabic labels. The ID
 * lookups scan their list and feed getMainTypeFromID, which returns a type name for each menu
 * type. Each static status method rebuilds a shared static map on every call.
 * getMaintenanceStatusKey reverses whichever map getMaintenanceStatus or getTCSStatus built last,
 * so the key that a label yields depends on which of the two ran before it.
 */
package ralvodex.njm.models.srsmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralvodex.njm.util.AppConstants;

public class SrsConfigData implements Serializable {
    /**
     * Each list starts empty, so a getter returns an empty list rather than null unless a setter
     * was given null.
     */
    private List<BusCompany> BusCompanies = new ArrayList<>();
    private List<ComplaintType> ComplaintTypes = new ArrayList<>();
    private List<HealthType> HealthTypes = new ArrayList<>();
    private List<MaintenanaceSubType> MaintenanaceSubTypes = new ArrayList<>();
    private List<MaintenanceType> MaintenanaceTypes = new ArrayList<>();
    private List<TransportationType> TransportationTypes = new ArrayList<>();
    private List<TransportationSubType> TransportationSubTypes = new ArrayList<>();
    private List<Region> Regions = new ArrayList<>();
    /**
     * This is static, so all instances share it and Java serialization skips it.
     * getMaintenanceStatus and getTCSStatus replace it and getMaintenanceStatusKey reads it; it
     * stays empty until one of the two runs.
     */
    public static HashMap<Integer, String> maintenanceStatusList = new HashMap<>();
    /**
     * This is also static, and each of the four ...ToUpdate methods replaces it, so it holds the
     * map built last.
     */
    private static HashMap<Integer, String> maintenanceStatusListToUpdate = new HashMap<>();

    public List<BusCompany> getBusCompanies() {
        return BusCompanies;
    }

    /**
     * The setters store the caller's list itself, so later changes to that list show through the
     * getter.
     */
    public void setBusCompanies(List<BusCompany> busCompanies) {
        BusCompanies = busCompanies;
    }

    public List<ComplaintType> getComplaintTypes() {

        return ComplaintTypes;
    }

    public void setComplaintTypes(List<ComplaintType> complaintTypes) {
        ComplaintTypes = complaintTypes;
    }

    public List<HealthType> getHealthTypes() {
        return HealthTypes;
    }

    public void setHealthTypes(List<HealthType> healthTypes) {
        HealthTypes = healthTypes;
    }

    public List<MaintenanaceSubType> getMaintenanaceSubTypes() {
        return MaintenanaceSubTypes;
    }

    public void setMaintenanaceSubTypes(List<MaintenanaceSubType> maintenanaceSubTypes) {
        MaintenanaceSubTypes = maintenanaceSubTypes;
    }

    public List<MaintenanceType> getMaintenanceTypes() {
        return MaintenanaceTypes;
    }

    public void setMaintenanceTypes(List<MaintenanceType> maintenanceTypes) {
        MaintenanaceTypes = maintenanceTypes;
    }

    public List<TransportationType> getTransportationTypes() {
        return TransportationTypes;
    }

    public void setTransportationTypes(List<TransportationType> transportationTypes) {
        TransportationTypes = transportationTypes;
    }

    public List<TransportationSubType> getTransportationSubTypes() {
        return TransportationSubTypes;
    }

    public void setTransportationSubTypes(List<TransportationSubType> transportationSubTypes) {
        TransportationSubTypes = transportationSubTypes;
    }

    public List<Region> getRegions() {
        return Regions;
    }

    public void setRegions(List<Region> regions) {
        Regions = regions;
    }


    public TransportationType getTransportationTypeById(int id){
       // A linear scan: with duplicate IDs the first one in list order wins, and an absent ID
       // gives null.
       for(TransportationType transport:getTransportationTypes())
       {
           if(transport.getId()==id){
               return transport;
           }
       }
        return null;
    }

    public MaintenanceType getMaintenanceTypeById(int id){
        for(MaintenanceType maintain:getMaintenanceTypes())
        {
            if(maintain.getId()==id){
                return maintain;
            }
        }
        return null;
    }

    public HealthType getHealthTypeById(int id){
        for(HealthType health:getHealthTypes())
        {
            if(health.getId()==id){
                return health;
            }
        }
        return null;
    }

    /**
     * Returns an empty string for any other menu type, or when no type of the menu type matches.
     */
    public String getMainTypeFromID(int id,AppConstants.MenuType menuType)
    {
        String complainName="";
        // Each matching case calls its lookup twice, once for the null check and once for the
        // name, so the list is scanned twice.
        switch (menuType){
            case SRS_TRANSPORT:
                if(getTransportationTypeById(id)!=null)
                    complainName=getTransportationTypeById(id).getName();
                break;
            case SRS_MAINTANANCE:
                if(getMaintenanceTypeById(id)!=null)
                    complainName=getMaintenanceTypeById(id).getName();
                break;
            case SRS_HEALTH:
                if(getHealthTypeById(id)!=null)
                    complainName=getHealthTypeById(id).getName();
                break;
        }

        return complainName;
    }

    public static String getMaintenanceStatus(int status){
        // A new map is built on each call and stored in the shared field, so
        // getMaintenanceStatusKey afterwards reverses these six entries. A status outside -1, 0,
        // 1, 2, 4 and 9, such as 3, gives null.
        maintenanceStatusList= new HashMap<>();
        maintenanceStatusList.put(-1,"محذوف");
        maintenanceStatusList.put(0,"لم تعالج");
        maintenanceStatusList.put(1,"قيد المعالجة");
        maintenanceStatusList.put(2, "منتهية");
        maintenanceStatusList.put(4, "تم التوصيل");
        maintenanceStatusList.put(9,"انتهاء تلقائي");

        return maintenanceStatusList.get(status);
    }
    public static String getTCSStatus(int status){
        // This replaces the same shared field with four entries. Keys 1 and 2 swap labels compared
        // with getMaintenanceStatus: the label stored here under 1 is the one getMaintenanceStatus
        // stores under 2.
        maintenanceStatusList= new HashMap<>();
        maintenanceStatusList.put(-1,"محذوف");
        maintenanceStatusList.put(0,"غير منتهية");
        maintenanceStatusList.put(2,"قيد المعالجة");
        maintenanceStatusList.put(1, "منتهية");
        return maintenanceStatusList.get(status);
    }
    public static HashMap<Integer, String> getLostFoundStatusListToUpdate(){
        // Each ...ToUpdate method returns the fresh map it also stores in the static field. A
        // later call does not alter a map returned earlier, but edits to the latest map show in
        // the field. This one has keys 0, 1, 2 and 4; the health and maintenance versions have 0
        // to 2, and the transportation version has 0 and 1.
        maintenanceStatusListToUpdate= new HashMap<>();
        maintenanceStatusListToUpdate.put(0,"غير منتهية");
        maintenanceStatusListToUpdate.put(1,"قيد المعالجة");
        maintenanceStatusListToUpdate.put(2, "منتهية");
        maintenanceStatusListToUpdate.put(4, "تم التوصيل");

        return maintenanceStatusListToUpdate;
    }
    public static HashMap<Integer, String> getHealthStatusListToUpdate(){
        maintenanceStatusListToUpdate= new HashMap<>();
        maintenanceStatusListToUpdate.put(0,"غير منتهية");
        maintenanceStatusListToUpdate.put(1,"قيد المعالجة");
        maintenanceStatusListToUpdate.put(2, "منتهية");

        return maintenanceStatusListToUpdate;
    }
    public static HashMap<Integer, String> getMaintenanceStatusListToUpdate(){
        maintenanceStatusListToUpdate= new HashMap<>();
        maintenanceStatusListToUpdate.put(0,"غير منتهية");
        maintenanceStatusListToUpdate.put(1,"قيد المعالجة");
        maintenanceStatusListToUpdate.put(2, "منتهية");

        return maintenanceStatusListToUpdate;
    }
    public static HashMap<Integer, String> getTransportationStatusListToUpdate(){
        maintenanceStatusListToUpdate= new HashMap<>();
        maintenanceStatusListToUpdate.put(0,"غير منتهية");
        maintenanceStatusListToUpdate.put(1,"قيد المعالجة");

        return maintenanceStatusListToUpdate;
    }

    public static int getMaintenanceStatusKey(String status){
      // Returns the first key whose label equals the text, in the map's iteration order. For
      // example, the label stored under 2 by getMaintenanceStatus yields 2 after that method but 1
      // after getTCSStatus. An unknown text, or a call made before either method, yields 0.
      for (HashMap.Entry<Integer, String> pair : maintenanceStatusList.entrySet()){
            if(pair.getValue().equals(status)){
                return pair.getKey();
            }
        }
      return 0;
    }
    public static int  getComplaintType(AppConstants.MenuType menuType,int justificationId){
        // SRS_MAINTANANCE gives 3, and SRS_HEALTH gives 4 when justificationId is 3 or 2 otherwise
        // (for example, 5 gives 2). Every other menu type keeps the default of 1.
        int complaintType=1;
        switch (menuType){
            case  SRS_MAINTANANCE:
                complaintType=3;
                break;
            case SRS_HEALTH:
                if(justificationId==3){
                    complaintType=4;
                }
                else {
                    complaintType=2;
                }
                break;

        }

        return complaintType;
    }

}
