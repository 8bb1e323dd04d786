/*
 * Holds every server endpoint URL as a public field built from one base URL, reached through a
 * lazily created shared instance. The base comes from the api.base.url system property, read once
 * when that instance is built, with a fallback used when the property is unset.
 */
package com.product.services;

public class URLUtilites {

    private static URLUtilites utilites;
    /**
     * Must stay declared above the endpoint fields, because field initializers run in textual
     * order and Java rejects a forward reference by simple name.
     */
    private String remoteUrl = System.getProperty("api.base.url", "https://farmer-api.example/farmer/api/v1/");
    public String apiGetLogin = remoteUrl + "login.php";
    public String apiSetFarmers = remoteUrl + "add_farmer.php";
    public String apiSetFarmerDemo = remoteUrl + "farmer_demo.php";
    public String apiGetFarmersList = remoteUrl + "farmers_list.php";
    public String apiSetSaveFarmersCrops = remoteUrl + "save_farmer_crops.php";
    public String apiGetStates = remoteUrl + "states.php";
    public String apiGetLandTypes = remoteUrl + "land_types.php";
    public String apiGetDistricts = remoteUrl + "districts.php";
    public String apiGetMandals = remoteUrl + "mandals.php";
    public String apiGetVillages = remoteUrl + "villages.php";
    public String apiGetCropProblems = remoteUrl + "crop_problems.php";
    public String apiGetIntensityScale = remoteUrl + "intensity_scale.php";
    public String apiGetProducts = remoteUrl + "products.php";
    public String apiGetCrops = remoteUrl + "crops.php";
    public String apiGetSeasons = remoteUrl + "seasons.php";
    public String apiGetFarmerSearch = remoteUrl + "farmer_search.php";
    public String apiGetFarmerDemoList = remoteUrl + "demonistrations_list.php";
    public String apiSetFarmerVisit = remoteUrl + "add_demo_visits.php";
    public String apiGetFarmerVisitList = remoteUrl + "demo_visits_list.php";
    public String apiGetMasters = remoteUrl + "GetMasterDetails";
    public String apiSetData = remoteUrl + "SaveSurvey";
    public String apiSetAudioFiles = remoteUrl + "UploadMedia";
    public String apiSetApkInfo = remoteUrl + "vers_gs.php";
    public String apiGetEventsList = remoteUrl + "events_list.php";
    public String apiSettEventsAttendance = remoteUrl + "event_farmer_save.php";
    public String apiGetMosList = remoteUrl + "mos_list.php";
    public String apiGetRmsList = remoteUrl + "rms_list.php";
    public String apiAddDealer = remoteUrl + "add_dealer.php";
    public String apiAgentVisit = remoteUrl + "add_gen_visits.php";
    /**
     * Same path as apiGetFarmersList.
     */
    public String apiGetFarmerListByState = remoteUrl + "farmers_list.php";



    /**
     * Creates the instance on the first call and returns that same one afterwards, so the endpoint
     * strings stay fixed for the life of the process.
     */
    public static URLUtilites getInstance() {
        if (utilites == null) {
            utilites = new URLUtilites();
        }

        return utilites;
    }

}
