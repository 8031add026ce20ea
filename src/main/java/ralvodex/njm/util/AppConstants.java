/*
 * Holds the app's shared-preference file and key names, plus process-wide static fields that
 * screens use to hand data to each other. The non-final fields are reassigned at runtime. They
 * keep their values only while the process lives.
 */
package ralvodex.njm.util;

import java.util.ArrayList;

import ralvodex.njm.models.btsmodel.GeneralValues;
import ralvodex.njm.models.btsmodel.GroupsNumberData;
import ralvodex.njm.models.btsmodel.ResponsePlate;
import ralvodex.njm.models.btsmodel.adminReportData;
import ralvodex.njm.models.btsmodel.btsPlateInfo;
import ralvodex.njm.models.btsmodel.btsbusesFromCoordinator;
import ralvodex.njm.models.btsmodel.btsguiders;
import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.models.btsmodel.busesForRoutesReprot;

public class AppConstants
{
    /**
     * In milliseconds.
     */
    public static final int SPLASH_DISPLAY_TIME = 1500;//1.5 seconds
    /**
     * Preference file name; SP_SRS_CONFIG_NAME names a second file.
     */
    public static final String SP_BTS_CONFIG_NAME = "bts_config_data";

    /**
     * Key names read and written against the preference files above.
     */
    public static final String SP_ID_KEY = "APP_USER_ID_KEY";
    public static final String SP_GROUPID_KEY = "APP_USER_GROUPID_KEY";
    public static final String SP_NAME_KEY = "APP_USER_NAME_KEY";
    public static final String SP_LOGIN_USER_NAME_KEY = "APP_LOGIN_USER_NAME_KEY";
    public static final String SP_LOGIN_USERIDS_KEY = "APP_USER_IDS_KEY";
    public static final String SP_OFFICE_ID_KEY = "APP_USER_OFFICE_ID_KEY";
    public static final String SP_ROLE_USER_KEY = "APP_ROLE_USER_KEY";
    public static final String SP_PHONE_KEY = "APP_USER_PHONE_KEY";
    public static final String SP_ISGM_KEY = "APP_USER_ISGM_KEY";
    public static final String SP_ISTCS_KEY = "APP_USER_ISTCS_KEY";

    public static final String SP_ISSUPERADMIN_KEY = "APP_SUPERADMIN_KEY";
    public static final String SP_ISSRS_KEY = "APP_ISSRS_KEY";

    public static final String SP_SRS_CONFIG_NAME = "srs_config_data";
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";


    /**
     * These key names are not final, so code can reassign them.
     */
    public static String SP_All_KEY = "All_KEY_BTS";
    public static String SP_All_Cor_Config = "All_CORCONFIG_BTS";
    public static String SP_SenderREcieverBuses_Config = "All_SenderRecBuse_BTS";

    public static String SP_Route_Reports_Config = "All_Routes_Report_BTS";
    public static String SP_ROUNDS_NUMBER = "SP_ROUNDS_NUMBER";

    public static String SP_GR_Config = "All_GR_BTS";
    /**
     * Mutable shared state. Whatever one screen stores here stays visible to every later reader
     * until it is overwritten or the process ends.
     */
    public static int pos = 0;
    public static adminReportData adminData;
    public static int routeId;
    public static  ResponsePlate PlateNumberResponse;
    public static  btsPlateInfo PlateNumber;
    /**
     * Users, buses and guides each have three lists: the main list, one suffixed New and one
     * suffixed Deleted. All start empty rather than null.
     */
    public static ArrayList<btsusersFromManager> taskList = new ArrayList<>();
    public static ArrayList<btsusersFromManager> taskListNew = new ArrayList<>();
    public static ArrayList<btsusersFromManager> taskListDeleted = new ArrayList<>();

    public static ArrayList<btsbusesFromCoordinator> BusList = new ArrayList<>();
    public static ArrayList<btsbusesFromCoordinator> BusListNew = new ArrayList<>();
    public static ArrayList<btsbusesFromCoordinator> BusListDeleted = new ArrayList<>();

    public static ArrayList<btsguiders> taskListGuide = new ArrayList<>();
    public static ArrayList<btsguiders> GuideListNew = new ArrayList<>();
    public static ArrayList<btsguiders> GuideListDeleted = new ArrayList<>();

    public static GeneralValues generalValue;
    /**
     * Boxed Boolean set to false, so unboxing it never throws unless someone assigns null.
     */
    public static Boolean isSelected = false;
    public static boolean isReportEdited = false;
    public static busesForRoutesReprot busesforroutes;
    public static GroupsNumberData groupNumbers;
    /**
     * Starts empty; filled and read elsewhere.
     */
    public static ArrayList<btsbusesFromCoordinator> filtered  = new ArrayList<>();

    /**
     * Six menu variants, one value per role or SRS category.
     */
    public enum MenuType
    {
        BTS_SUPER_ADMIN,
        TCS,
        SRS,
        SRS_TRANSPORT,
        SRS_HEALTH,
        SRS_MAINTANANCE
    }
}
