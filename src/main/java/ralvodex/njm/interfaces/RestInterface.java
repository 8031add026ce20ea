package ralvodex.njm.interfaces;

import ralvodex.njm.models.BTSUpdateStatusResponse;
import ralvodex.njm.models.ForgetPassword;
import ralvodex.njm.models.GReportBody;
import ralvodex.njm.models.LoginData;
import ralvodex.njm.models.LoginRequestBody;
import ralvodex.njm.models.LogoutRequestBody;
import ralvodex.njm.models.NewTent;
import ralvodex.njm.models.ResetPassword;
import ralvodex.njm.models.SendReportData;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.TcsConfigData;
import ralvodex.njm.models.TentIdData;
import ralvodex.njm.models.TentReportDataList;
import ralvodex.njm.models.btsmodel.AdminGuiderRequestData;
import ralvodex.njm.models.btsmodel.AdminTaskRequestData;
import ralvodex.njm.models.btsmodel.AllBusesFromCoordinator;
import ralvodex.njm.models.btsmodel.AllUsersAndGuide;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.BusesForSenderAndReciever;
import ralvodex.njm.models.btsmodel.CoorDeleteRequestBody;
import ralvodex.njm.models.btsmodel.CoorReportRequestBody;
import ralvodex.njm.models.btsmodel.GReportData;
import ralvodex.njm.models.btsmodel.GeneralValues;
import ralvodex.njm.models.btsmodel.GroupsNumberData;
import ralvodex.njm.models.btsmodel.PlateInfoBody;
import ralvodex.njm.models.btsmodel.PlateRequestBody;
import ralvodex.njm.models.btsmodel.ResponsePlate;
import ralvodex.njm.models.btsmodel.SRReportRequestBody;
import ralvodex.njm.models.btsmodel.SRRequestBody;
import ralvodex.njm.models.btsmodel.SemiReportData;
import ralvodex.njm.models.btsmodel.adminReportData;
import ralvodex.njm.models.btsmodel.btsCorConfig;
import ralvodex.njm.models.btsmodel.btsPlateInfo;
import ralvodex.njm.models.btsmodel.btsRoutesReport;
import ralvodex.njm.models.btsmodel.busesForRoutesReprot;
import ralvodex.njm.models.srsmodel.ComplaintServiceData;
import ralvodex.njm.models.srsmodel.ComplaintServiceResponse;
import ralvodex.njm.models.srsmodel.SRSQReaderRequestData;
import ralvodex.njm.models.srsmodel.SRSQReaderResponse;
import ralvodex.njm.models.srsmodel.SendSRSReprotData;
import ralvodex.njm.models.srsmodel.SrsConfigData;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RestInterface {
    /****************************************** BTS *******************************************/

    /**
     * Login api
     * qr code scanning
     * logout
     */

    /**
     * api for getting the login information data
     */
    @POST("snbts/restserviceimpl.svc/loginWithRegestration")
    Call<LoginData> login(@Body LoginRequestBody loginData);

    /**
     * api for getting the information which is sent in QR code and get the whole data from it
     */
    @POST("seanjmpro/SeaNajamParse.svc/gethajiinfo")
    Call<SRSQReaderResponse> retrieveHajjiInfoFromQRURL(@Body SRSQReaderRequestData qrURL);

    /**
     * api for getting the logout information
     */
    @POST("snbts/RestServiceImpl.svc/Unregister")
    Call<SendReportResponse> logout(@Body LogoutRequestBody body);

    /****************** Bus To Safety Fragments *************************/

    /**
     * get All routes data
     */
    @GET("snbts/restserviceimpl.svc/getReportRouteGroupsAllRoutes")
    Call<btsRoutesReport> getRoutsReportData();


    /**
     * API getBusesForRoutsData
     * Coordinator report and main page
     */
    @GET("snbts/restserviceimpl.svc/getBusesForAllRoutesForSpesificGroup/{gid}")
    Call<busesForRoutesReprot> getBusesForRoutsData(@Path("gid") String gid);


    /**
     * API for getting the btsConfig configuration
     */
    @GET("snbts/restserviceimpl.svc/getBTSConfiguration/{id}")
    Call<BtsConfigData> getBtsConfigData(@Path("id") String groupId);


    /****************** Bus To Safety Coordinator *************************/

    /**
     * Sender/Receiver API for the buses of all routes
     */
    @POST("snbts/restserviceimpl.svc/getAllRoutesBuses")
    Call<BusesForSenderAndReciever> getSenderReceiverBuserData(@Body SRRequestBody body);

    /**
     * Coordinator Add Bus page busesfromCoordinator
     * API getBusesData
     */
    @GET("snbts/restserviceimpl.svc/getBusesAssignedByCoordinatorExtended/{id}/{gid}")
    Call<AllBusesFromCoordinator> getBusesData(@Path("id") String userId, @Path("gid") String groupId);

    /**
     * API assignBusToRoutesData
     */
    @POST("snbts/restserviceimpl.svc/assignBusToRouteV1")
    Call<SendReportResponse> assignBusToRoute(@Body CoorReportRequestBody body);

    /**
     * Delete Bus
     */
    @POST("snbts/restserviceimpl.svc/removeBusesFromSpecificRoute")
    Call<SendReportResponse> removeBusesFromSpecificRoute(@Body CoorDeleteRequestBody data);

    /**
     * API for getting the groupsnumber per specific route
     * Coordinator groupnumber
     */
    @GET("snbts/restserviceimpl.svc/getAllGroupsForSpesificRoute/{gid}")
    Call<GroupsNumberData> getAllGroupsForSpesificRoute(@Path("gid") int routeId);

    /**
     * API getBTSCoordinatorConfig
     * Coordinator configuration
     */
    @GET("snbts/restserviceimpl.svc/getCoordinatorBTSConfiguration/{gid}")
    Call<btsCorConfig> getCoorConfigData(@Path("gid") String groupId);

    /**
     * API getPlateInforData
     * bus information
     */
    @POST("snbts/restserviceimpl.svc/getReportAccordingRouteGroupBus")
    Call<btsPlateInfo> getPlateInforData(@Body PlateInfoBody body);

    /**
     * API getBusDetails
     * bus details for a plate
     */
    @POST("snbts/restserviceimpl.svc/getBusDetails")
    Call<ResponsePlate> getBusDetails(@Body PlateRequestBody body);


    /****************** Bus To Safety Admin *************************/

    /**
     * Admin General Report
     */
    @GET("snbts/restserviceimpl.svc/getAllGroupsAccordingSpesificRouteWithTypes/{gid}")
    Call<SemiReportData> getAllGroupsAccordingSpesificRouteWithTypes(@Path("gid") int routeId);

    /**
     * API getAdminReportData
     * Admin Route Group Report
     */
    @GET("snbts/restserviceimpl.svc/getReportRouteGroupBusesExtended/{gid}")
    Call<adminReportData> getAdminReportData(@Path("gid") String groupId);

    /**
     * API getReportAccordingGroupOnSpesificRoute
     * Admin Group Report
     */
    @POST("snbts/restserviceimpl.svc/getReportAccordingGroupOnSpesificRoute")
    Call<GReportData> getReportAccordingGroupOnSpesificRoute(@Body GReportBody body);


    /**
     * API getAllUserAndGuidersData
     * Admin users and guiders list page
     */
    @GET("snbts/restserviceimpl.svc/getUsersAndGuidersAssignedByManager/{id}/{gid}")
    Call<AllUsersAndGuide> getAllUserAndGuidersData(@Path("id") String id, @Path("gid") String groupId);

    /**
     * API assignUserToRoutesData
     * Admin AsgnTask Page
     */
    @POST("snbts/restserviceimpl.svc/assignUsersToRoutes")
    Call<SendReportResponse> assignUsersToRoutes(@Body AdminTaskRequestData userData);

    /**
     * API assignGuiderToRoutesData
     * Admin asgnguiders Page
     */
    @POST("snbts/restserviceimpl.svc/assignGuidersToRoutes")
    Call<SendReportResponse> assignGuidersToRoutes(@Body AdminGuiderRequestData guiderData);

    /**
     * API removeUserFromRoutes
     * Admin Delete Task
     */
    @POST("snbts/restserviceimpl.svc/removeUsersFromSpecificRoute")
    Call<SendReportResponse> removeUsersFromSpecificRoute(@Body AdminTaskRequestData data);

    /**
     * API removeGuidersFromRoutes
     * Admin Delete Guider
     */
    @POST("snbts/restserviceimpl.svc/removeGuidersFromSpecificRoute")
    Call<SendReportResponse> removeGuidersFromSpecificRoute(@Body AdminGuiderRequestData data);

    /**
     * Send user report
     */
    @POST("snbts/restserviceimpl.svc/userActionService")
    Call<BTSUpdateStatusResponse> sendSRReport(@Body SRReportRequestBody reportBody);


    /**
     * API getGeneralValues
     * retrieve all the general values
     */
    @GET("snbts/restserviceimpl.svc/getGeneralValues")
    Call<GeneralValues> getFullData();

    /**
     * API recover password
     * ForgetPassword
     */
    @POST("snbts/restserviceimpl.svc/recoverPassword")
    Call<SendReportResponse> forgetPassword(@Body ForgetPassword userName);

    /**
     * API change password
     */
    @POST("snbts/restserviceimpl.svc/changePassword")
    Call<SendReportResponse> resetPassword(@Body ResetPassword resetPassword);



    /****************************************** TCS *******************************************/

    /**
     * getTentReport
     */
    @GET("sntcs/RestServiceImpl.svc/getReportsInTent/{id}")
    Call<TentReportDataList[]> getTentReport(@Path("id") String tentId);

    /**
     * send TCS checktent
     */
    @POST("sntcs/RestServiceImpl.svc/sendCheckOperationDetails")
    Call<SendReportResponse> sendCheckOperationDetails(@Body SendReportData reportData);

    /**
     * send TCS tent id change
     */
    @POST("sntcs/restserviceimpl.svc/changeTentId")
    Call<SendReportResponse> changeTentId(@Body NewTent oldTentObj);

    /**
     * get TCS configuration
     */
    @GET("sntcs/restserviceimpl.svc/getTCSConfiguration/0")
    Call<TcsConfigData> getTcsConfigData();

    /**
     * Method for getting all tent IDs depending on where clause.
     */
    @GET("arcgis/rest/services/NJM/MinaTentsService/MapServer/0/query")
    Call<TentIdData> getTentIds(@Query("where") String where,
                                @Query("outFields") String outFields,
                                @Query("f") String resultFormat);



    /********************************************* SRS *********************************************/
    /**
     * send death
     */
    @POST("snsrs/restserviceimpl.svc/sendDeadComplaint")
    Call<SendReportResponse> sendDeathReport(@Body SendSRSReprotData deathData);

    /**
     * send health
    */
    @POST("snsrs/restserviceimpl.svc/sendHealthComplaint")
    Call<SendReportResponse> sendHealthReport(@Body SendSRSReprotData healthData);


    /**
     * send transportation
     */
    @POST("snsrs/restserviceimpl.svc/sendTransComplaint")
    Call<SendReportResponse> sendTransportationReport(@Body SendSRSReprotData transpData);

    /**
     * send maintenance
     */
    @POST("snsrs/restserviceimpl.svc/sendMaintenanceComplaint")
    Call<SendReportResponse> sendMaintenanceReport(@Body SendSRSReprotData maintData);

    /**
     * deleteComplaint
     */
    @POST("snsrs/restserviceimpl.svc/deleteComplaint")
    Call<ComplaintServiceResponse> deleteComplaint(@Body ComplaintServiceData complaintItem);

    /**
     * updatecomplaint
     */
    @POST("snsrs/restserviceimpl.svc/updateComplaint")
    Call<ComplaintServiceResponse> updateComplaint(@Body ComplaintServiceData item);

    /**
     * srs config api
     */
    @GET("snsrs/restserviceimpl.svc/getSRSConfiguration")
    Call<SrsConfigData> getSrsConfigData();
}
