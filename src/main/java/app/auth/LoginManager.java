/*
 * Sends requests through a Volley queue and turns each JSON reply, which carries a user's profile,
 * balances, feature flags, notices and last recharge, into stored data and a status message for a
 * ResponseView. Callers get the shared object from getInstance, which has to run before any reply
 * is handled, because it also sets the static DatabaseHelper that reply handling writes to.
 * Calling sendRequest on that shared object hands the work to a new object, which keeps the view,
 * user id, token and login state for its one request and receives Volley's callback. For a SUCCESS
 * or LOGINOTP reply, every field is read first and saveLoginData is called after that, then the
 * notices are published and saved and the view is told the outcome. Transport errors and replies
 * that can't be read become an error message for the view and a crash report that carries the URL
 * and the parameter names.
 */
package app.auth;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import bc.DatabaseHelper;
import bd.Notice;
import cd.FormRequest;
import cd.NetworkManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import gc.Constants;
import je.SessionData;
import zc.ResponseView;

/**
 * Each request is sent by an object of its own, which is both its success and its error listener.
 * Its view, user id, token and status fields describe that request alone, so a slow reply to an
 * earlier call is still handled with that call's values.
 */
public class LoginManager implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Set only on the first getInstance call and never replaced afterwards; sendRequest treats
     * this object as a dispatcher rather than as the holder of a request.
     */
    public static LoginManager instance;
    /**
     * Static, so every per-request object built in sendRequest writes through this same helper. It
     * is assigned only inside getInstance, so if getInstance was never called, onResponse meets a
     * null helper and ends in its catch with the generic message.
     */
    public static DatabaseHelper dbHelper;
    /**
     * Every request built by this object goes onto this queue at the end of sendRequest.
     */
    public RequestQueue requestQueue;
    /**
     * Receives every outcome as two strings: a label (SUCCESS, LOGINOTP, FAILED, ELSE or ERROR)
     * and a message text.
     */
    public ResponseView view;
    /**
     * Copied in by sendRequest and written to the database unchanged by both save paths; the reply
     * is never read for it.
     */
    public String userId;
    /**
     * Like userId, it comes only from sendRequest and is passed through to saveLoginData as given,
     * in both the SUCCESS and the LOGINOTP save.
     */
    public String authToken;
    /**
     * False from construction; sendRequest sets it and derives status from it in the same call.
     */
    public boolean isLogin;
    /**
     * Saved as the session state only by the SUCCESS path: "login" when sendRequest got isLogin
     * true, and "logout" otherwise. The LOGINOTP path passes the literal "logout" instead of this
     * field.
     */
    public String status = "logout";
    /**
     * Text attached to crash reports from both callbacks. It holds "blank" until sendRequest runs,
     * and after that the URL followed by the parameter key set in brackets, so parameter values
     * are not part of it.
     */
    public String lastRequest = "blank";
    /**
     * Used for saveLoginData and as the context of the per-request objects that sendRequest
     * builds.
     */
    public Context context;
    /**
     * Replaced by a new empty list at the start of every onResponse and filled from the reply's
     * notices array; the same list object is then assigned to SessionData and saved.
     */
    public List<Notice> notices;
    /**
     * Tag for the Log.e calls, which run only when Constants.DEBUG is true.
     */
    public static final String TAG = "LoginManager";

    /**
     * Builds a bare request holder: view, userId and authToken stay null until sendRequest fills
     * them, so a callback on this object only makes sense after a sendRequest call on the same
     * object.
     */
    public LoginManager(Context context) {
        this.isLogin = false;
        this.context = context;
        // Each object asks NetworkManager for the queue again; objects made inside sendRequest
        // pass the shared instance's context, so they ask with that same context.
        requestQueue = NetworkManager.getInstance(context).getRequestQueue();
    }

    /**
     * Creates the shared object on its first call only. The context passed on later calls is
     * ignored, so the object keeps the context from its first call.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            // The helper is created only here, together with the shared object; being static, it
            // is also what the per-request objects built from the shared one use.
            dbHelper = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Turns a Volley failure into one "ERROR" message for this request's view and then reports it.
     * When the server sent a body, the text depends only on the HTTP status code; for example, a
     * 503 with a body shows ERROR_SERVICE_UNAVAILABLE.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Present only when the server answered; it carries the status code and the raw body
            // bytes.
            NetworkResponse networkResponse = error.networkResponse;
            // Timeouts and connection failures have no networkResponse; they get the default
            // message. They are still sent to the crash reporter below.
            if (networkResponse != null && networkResponse.data != null) {
                // Only four codes have a text of their own; any other code with a body, such as
                // 401 or 502, falls to ERROR_DEFAULT.
                switch (networkResponse.statusCode) {
                    case 404:
                        view.showMessage("ERROR", Constants.ERROR_NOT_FOUND);
                        break;
                    case 500:
                        view.showMessage("ERROR", Constants.ERROR_SERVER);
                        break;
                    case 503:
                        view.showMessage("ERROR", Constants.ERROR_SERVICE_UNAVAILABLE);
                        break;
                    case 504:
                        view.showMessage("ERROR", Constants.ERROR_GATEWAY_TIMEOUT);
                        break;
                    default:
                        view.showMessage("ERROR", Constants.ERROR_DEFAULT);
                        break;
                }

                // The Volley message is logged only in this branch and only when Constants.DEBUG
                // is true; the no-body branch logs nothing.
                if (Constants.DEBUG) Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
            } else {
                view.showMessage("ERROR", Constants.ERROR_DEFAULT);
            }
        } catch (Exception exception) {
            // Anything thrown while choosing or showing the message leads to one more attempt with
            // the default text. The crash report below runs only if that attempt returns normally.
            exception.printStackTrace();
            view.showMessage("ERROR", Constants.ERROR_DEFAULT);
        }
        // Runs after every handled error, whatever branch was taken, and pairs lastRequest (URL
        // and parameter names) with Volley's error text, so reports from different endpoints can
        // be told apart.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    /**
     * Parses one reply for the request this object sent. The reply must be a JSON object with
     * statuscode and status strings, and statuscode picks the branch. SUCCESS and LOGINOTP store
     * data, FAILED passes the server's text through, and any other code is shown under ERROR with
     * the server's text.
     */
    @Override
    public void onResponse(String response) {
        try {
            // A new list for each reply, so notices from an earlier reply handled by this object
            // can't mix into this one.
            notices=new ArrayList<>();
            // An empty answer is checked before parsing, which it would fail.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                // Only the three exact texts match. For example, a body of [ ] with a space inside
                // isn't caught here: it then fails to parse as a JSON object and ends in the catch
                // with the generic message.
                view.showMessage("ELSE", "Server not Responding!");
            } else {
                // Throws for any text that isn't a JSON object, such as an array with items; the
                // catch then shows the generic error.
                JSONObject jsonObject = new JSONObject(response);
                // getString throws if either key is missing, so such a reply never reaches the
                // branches. With org.json, a JSON null here becomes the text "null", which matches
                // no known code and falls to the last else.
                String statuscode = jsonObject.getString("statuscode");
                String statusMessage = jsonObject.getString("status");
                // Every field below is read before anything is saved, so one missing key makes
                // getString throw: the catch runs, nothing is written and no success message is
                // sent.
                if (statuscode.equals("SUCCESS")) {

                    // getString also accepts numbers and booleans and returns their text, so a
                    // balance sent as 12.5 arrives as "12.5". All these values stay strings all
                    // the way into saveLoginData.
                    String balance = jsonObject.getString("balance");
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showad = jsonObject.getString("showad");
                    String addunitid = jsonObject.getString("addunitid");
                    String enablemobile = jsonObject.getString("enablemobile");
                    String enabledth = jsonObject.getString("enabledth");
                    String enabledatacard = jsonObject.getString("enabledatacard");
                    String enablepostpaid = jsonObject.getString("enablepostpaid");
                    String enableelectricity = jsonObject.getString("enableelectricity");
                    String enablegas = jsonObject.getString("enablegas");
                    String enablebroadband = jsonObject.getString("enablebroadband");
                    String enableinsurance = jsonObject.getString("enableinsurance");
                    String enablemoneytransferimps = jsonObject.getString("enablemoneytransferimps");
                    String enabledthconnection = jsonObject.getString("enabledthconnection");
                    String enablebusbooking = jsonObject.getString("enablebusbooking");
                    String enablelandline = jsonObject.getString("enablelandline");
                    String enablewaterbill = jsonObject.getString("enablewaterbill");
                    String enabletrafficchallan = jsonObject.getString("enabletrafficchallan");
                    String enablewalletrecharge = jsonObject.getString("enablewalletrecharge");
                    String enablepancardapplication = jsonObject.getString("enablepancardapplication");
                    String enablejiophonebooking = jsonObject.getString("enablejiophonebooking");
                    String enableloan = jsonObject.getString("enableloan");
                    String enablefastag = jsonObject.getString("enablefastag");
                    String enablecabletv = jsonObject.getString("enablecabletv");
                    String enableclubsandassociations = jsonObject.getString("enableclubsandassociations");
                    String enablecreditcard = jsonObject.getString("enablecreditcard");
                    String enableeducationfees = jsonObject.getString("enableeducationfees");
                    String enablehealthinsurance = jsonObject.getString("enablehealthinsurance");
                    String enablehospital = jsonObject.getString("enablehospital");
                    String enablehousingsociety = jsonObject.getString("enablehousingsociety");
                    String enablelifeinsurance = jsonObject.getString("enablelifeinsurance");
                    String enablelpggas = jsonObject.getString("enablelpggas");
                    String enablemunicipalservices = jsonObject.getString("enablemunicipalservices");
                    String enablemunicipaltaxes = jsonObject.getString("enablemunicipaltaxes");
                    String enablemutualfund = jsonObject.getString("enablemutualfund");
                    String enablesubscriptionfees = jsonObject.getString("enablesubscriptionfees");

                    // Profile fields. Like the flags above, each key has to be present, but a JSON
                    // null is accepted and passed on as the text "null".
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletname = jsonObject.getString("outletname");
                    String pincode = jsonObject.getString("pincode");
                    String address = jsonObject.getString("address");
                    String statenew = jsonObject.getString("state");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    // Read here, but checked only after all parsing; its value decides further
                    // down whether this SUCCESS reply is saved at all.
                    String otpstatus = jsonObject.getString("otpstatus");
                    // Only this branch reads apiToken; the LOGINOTP branch passes "0" in the same
                    // argument slot and doesn't require the key.
                    String apiToken = jsonObject.getString("apiToken");
                    String showbackground = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isaadharverified = jsonObject.getString("isaadharverified");
                    String ispancardverified = jsonObject.getString("ispancardverified");
                    String isgstinverified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan = jsonObject.getString("validateaadharandpan");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String downlinemasterdistpackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = jsonObject.getString("downlineretailerpackage");
                    String enableekoimps = jsonObject.getString("enableekoimps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String saletarget = jsonObject.getString("saletarget");
                    String totalsales = jsonObject.getString("totalsales");
                    String remainingtarget = jsonObject.getString("remainingtarget");
                    String totalsuccess = jsonObject.getString("totalsuccess");
                    String totalfailed = jsonObject.getString("totalfailed");
                    String totalpending = jsonObject.getString("totalpending");
                    String totalrefund = jsonObject.getString("totalrefund");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    String enablemplan = jsonObject.getString("enablemplan");
                    String enablepg = jsonObject.getString("enablepg");
                    String pgminamt = jsonObject.getString("pgminamt");
                    String pgmaxamt = jsonObject.getString("pgmaxamt");
                    String enablepgmain = jsonObject.getString("enablepgmain");
                    String enablepgdmr = jsonObject.getString("enablepgdmr");
                    // The JSON keys on this and the next line differ from the local names, so
                    // searching by either name alone misses the other.
                    String paykey = jsonObject.getString("razorpay_key");
                    String paykeydmr = jsonObject.getString("razorpay_key_dmr");
                    String enableaeps = jsonObject.getString("enableaeps");
                    String enableaepssettlement = jsonObject.getString("enableaepssettlement");
                    String enableekosettlement = jsonObject.getString("enableekosettlement");
                    String enableupinative = jsonObject.getString("enableupinative");
                    String enablerazorpayupiintent = jsonObject.getString("enablerazorpayupiintent");
                    String enablescantopay = jsonObject.getString("enablescantopay");
                    String upinativeapi = jsonObject.getString("upinativeapi");
                    String showqrcode = jsonObject.getString("showqrcode");
                    String pgupinativeminamt = jsonObject.getString("pgupinativeminamt");
                    String pgupinativemaxamt = jsonObject.getString("pgupinativemaxamt");
                    String utiusername = jsonObject.getString("utiusername");
                    String utipassword = jsonObject.getString("utipassword");
                    String pancardbookingopcode = jsonObject.getString("pancardbookingopcode");
                    String pancardbookingamount = jsonObject.getString("pancardbookingamount");
                    String jiophonebookingopcode = jsonObject.getString("jiophonebookingopcode");
                    String jiophonebookingamount = jsonObject.getString("jiophonebookingamount");
                    String bulkpaytoken = jsonObject.getString("bulkpaytoken");
                    String filesdomain = jsonObject.getString("filesdomain");
                    // The JSON key here uses an underscore and mixed case, unlike most of its
                    // neighbours, and has to match the server's key exactly.
                    String fingpayMerchantLoginPin = jsonObject.getString("fingpay_merchantLoginPin");
                    String enableipayaeps = jsonObject.getString("enableipayaeps");
                    String enablefingpayaeps = jsonObject.getString("enablefingpayaeps");
                    String enablevoicenotification = jsonObject.getString("enablevoicenotification");
                    String referralcode = jsonObject.getString("referralcode");
                    String referralmessage = jsonObject.getString("referralmessage");
                    String isekokycapproved = jsonObject.getString("isekokycapproved");
                    String enableaadhaarpay = jsonObject.getString("enableaadhaarpay");
                    String enablekyc = jsonObject.getString("enablekyc");
                    String kycstatus = jsonObject.getString("kycstatus");
                    String kycremark = jsonObject.getString("kycremark");
                    // Empty defaults keep all seven kyc arguments of the save call non-null when
                    // the reply has no usable kyc block.
                    String kycAadhaar="";
                    String kycPan="";
                    String kycAadhaarPath="";
                    String kycAadhaarPath2="";
                    String kycPanPath="";
                    String kycProfilePath="";
                    String kycShopPath="";
                    // The kyc block is optional. A missing key or a JSON null keeps the defaults,
                    // because getString on a JSON null returns the text "null". An object makes
                    // getString return its JSON text, which passes this test.
                    if(jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        // Once the block is an object, all seven inner keys are required; a
                        // missing one throws, and the reply ends in the catch with nothing saved.
                        JSONObject kycobject=jsonObject.getJSONObject("kyc");
                        kycAadhaar=kycobject.getString("aadhaarnumber");
                        kycPan=kycobject.getString("pancard");
                        kycAadhaarPath=kycobject.getString("aadhaarfilepath");
                        kycAadhaarPath2=kycobject.getString("aadhaarfile2path");
                        kycPanPath=kycobject.getString("pancardfilepath");
                        kycProfilePath=kycobject.getString("profilepicturepath");
                        kycShopPath=kycobject.getString("shoppicturepath");
                    }

                    // Unlike kyc, notices is required and must be an array; an empty array just
                    // leaves the list empty, and an empty list is still published and saved.
                    JSONArray jsonArray = jsonObject.getJSONArray("notices");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be an object with message and type keys; an element
                        // that is a plain string makes getJSONObject throw.
                        JSONObject notice = jsonArray.getJSONObject(i);

                        Notice notice1 = new Notice();
                        notice1.setMessage(notice.getString("message"));
                        notice1.setType(notice.getString("type"));

                        notices.add(notice1);
                    }

                    // Values used when lastrecharge is a JSON null: empty provider, number and
                    // status, an amount of "0.0" and a time given as the text "null".
                    String lastrechargeprovider = "";
                    String lastrechargemn = "";
                    String lastrechargeamt = "0.0";
                    String lastrechargestatus = "";
                    String lastrechargetime = "null";

                    // lastrecharge has no has() check, so the key has to be present or the reply
                    // ends in the catch. A JSON null reads as "null" and keeps the defaults, while
                    // an object is read in full.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObjectlast = jsonObject.getJSONObject("lastrecharge");

                        // All five inner keys are required once lastrecharge is an object.
                        lastrechargeprovider = jsonObjectlast.getString("providername");
                        lastrechargemn = jsonObjectlast.getString("mn");
                        lastrechargeamt = jsonObjectlast.getString("amt");
                        lastrechargetime = jsonObjectlast.getString("timestamp");
                        lastrechargestatus = jsonObjectlast.getString("status");
                    }

                    // A SUCCESS reply is stored only when otpstatus is exactly "false". Any other
                    // text, including "true" or "False", saves nothing, publishes no notices and
                    // sends the view no message for this reply.
                    if (otpstatus.equals("false")) {
                        // Arguments are passed by position, so this order alone ties each value to
                        // its stored field. status comes from sendRequest, and the literals "hi"
                        // and "" are passed in the same slots by both save calls.
                        dbHelper.saveLoginData(
                                context,
                                status,
                                userId,
                                authToken,
                                balance,
                                lastlogin,
                                lastactivity,
                                email,
                                showad,
                                addunitid,
                                apiToken,
                                "hi",
                                firstname,
                                lastname,
                                pincode,
                                address,
                                outletname,
                                enablemobile,
                                enablepostpaid,
                                enabledth,
                                enabledatacard,
                                enableelectricity,
                                enablegas,
                                enablebroadband,
                                enableinsurance,
                                enablemoneytransferimps,
                                enabledthconnection,
                                enablebusbooking,
                                enablelandline,
                                enablewaterbill,
                                enabletrafficchallan,
                                enablewalletrecharge,
                                dob,
                                role,
                                lastrechargeprovider,
                                lastrechargemn,
                                lastrechargeamt,
                                lastrechargetime,
                                lastrechargestatus,
                                allowaddbalance,
                                allowreversebalance,
                                allowrequestpayment,
                                allowupdatepaymentrequests,
                                showbackground,
                                backgroundimagepath,
                                enableclareimps,
                                separatedmrbalance,
                                dmrbalance,
                                iconpath,
                                enablemembers,
                                aadhaarnumber,
                                pancard,
                                gstin,
                                isaadharverified,
                                ispancardverified,
                                isgstinverified,
                                aadhaarfilepath,
                                pancardfilepath,
                                validateaadharandpan,
                                "",
                                showcustomermobileinelectricity,
                                enabletranservedmr,
                                downlinemasterdistpackage,
                                downlinedistributorpackage,
                                downlineretailerpackage,
                                allowcreatevendor,
                                allowcreatedealer,
                                allowcreatemdealer,
                                allowcreatesdealer,
                                enableinstantpaydmr,
                                enableekoimps,
                                kycAadhaar,
                                kycPan,
                                kycAadhaarPath,
                                kycAadhaarPath2,
                                kycPanPath,
                                kycProfilePath,
                                kycShopPath,
                                enablekyc,
                                kycstatus,
                                kycremark,
                                enablemplan,
                                saletarget,
                                totalsales,
                                remainingtarget,
                                totalsuccess,
                                totalfailed,
                                totalpending,
                                totalrefund,
                                pgminamt,
                                pgmaxamt,
                                enablepg,
                                enableaeps,
                                enableaepssettlement,
                                enableekosettlement,
                                enablepgmain,
                                enablepgdmr,
                                paykey,
                                paykeydmr,
                                enableupinative,
                                enablescantopay,
                                showqrcode,
                                pgupinativeminamt,
                                pgupinativemaxamt,
                                enableloan,
                                enablefastag,
                                enablecabletv,
                                enableclubsandassociations,
                                enablecreditcard,
                                enableeducationfees,
                                enablehealthinsurance,
                                enablehospital,
                                enablehousingsociety,
                                enablelifeinsurance,
                                enablelpggas,
                                enablemunicipalservices,
                                enablemunicipaltaxes,
                                enablemutualfund,
                                enablesubscriptionfees,
                                enablepancardapplication,
                                enablejiophonebooking,
                                utiusername,
                                utipassword,
                                pancardbookingopcode,
                                pancardbookingamount,
                                jiophonebookingopcode,
                                jiophonebookingamount,
                                enablerazorpayupiintent,
                                upinativeapi,
                                bulkpaytoken,
                                filesdomain,
                                fingpayMerchantLoginPin,
                                enableipayaeps,
                                enablefingpayaeps,
                                enablevoicenotification,
                                referralcode,
                                referralmessage,
                                statenew,
                                isekokycapproved,
                                enableaadhaarpay
                        );
                        // Notices are published only after saveLoginData returns, so an exception
                        // thrown inside it leaves SessionData.notices as it was and lands in the
                        // catch.
                        SessionData.notices=notices;
                        // After the assignment above, SessionData.notices and this object's
                        // notices field refer to the same list object.
                        dbHelper.saveNotices(notices);
                        // The view hears of success last, after profile and notices are stored,
                        // and gets the server's own statuscode (SUCCESS) and status text.
                        view.showMessage(statuscode, statusMessage);
                    }

                } else if (statuscode.equals("LOGINOTP")) {
                    // OTP still pending: data is stored as logged out and without an api token
                    String balance = jsonObject.getString("balance");
                    // Reads the same fields as the SUCCESS branch except apiToken, so an OTP reply
                    // may leave that key out.
                    String dmrbalance = jsonObject.getString("dmrbalance");
                    String lastlogin = jsonObject.getString("lastlogin");
                    String lastactivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showad = jsonObject.getString("showad");
                    String addunitid = jsonObject.getString("addunitid");
                    String enablemobile = jsonObject.getString("enablemobile");
                    String enabledth = jsonObject.getString("enabledth");
                    String enabledatacard = jsonObject.getString("enabledatacard");
                    String enablepostpaid = jsonObject.getString("enablepostpaid");
                    String enableelectricity = jsonObject.getString("enableelectricity");
                    String enablegas = jsonObject.getString("enablegas");
                    String enablebroadband = jsonObject.getString("enablebroadband");
                    String enableinsurance = jsonObject.getString("enableinsurance");
                    String enablemoneytransferimps = jsonObject.getString("enablemoneytransferimps");
                    String enabledthconnection = jsonObject.getString("enabledthconnection");
                    String enablebusbooking = jsonObject.getString("enablebusbooking");
                    String enablelandline = jsonObject.getString("enablelandline");
                    String enablewaterbill = jsonObject.getString("enablewaterbill");
                    String enabletrafficchallan = jsonObject.getString("enabletrafficchallan");
                    String enablewalletrecharge = jsonObject.getString("enablewalletrecharge");
                    String enablepancardapplication = jsonObject.getString("enablepancardapplication");
                    String enablejiophonebooking = jsonObject.getString("enablejiophonebooking");
                    String enableloan = jsonObject.getString("enableloan");
                    String enablefastag = jsonObject.getString("enablefastag");
                    String enablecabletv = jsonObject.getString("enablecabletv");
                    String enableclubsandassociations = jsonObject.getString("enableclubsandassociations");
                    String enablecreditcard = jsonObject.getString("enablecreditcard");
                    String enableeducationfees = jsonObject.getString("enableeducationfees");
                    String enablehealthinsurance = jsonObject.getString("enablehealthinsurance");
                    String enablehospital = jsonObject.getString("enablehospital");
                    String enablehousingsociety = jsonObject.getString("enablehousingsociety");
                    String enablelifeinsurance = jsonObject.getString("enablelifeinsurance");
                    String enablelpggas = jsonObject.getString("enablelpggas");
                    String enablemunicipalservices = jsonObject.getString("enablemunicipalservices");
                    String enablemunicipaltaxes = jsonObject.getString("enablemunicipaltaxes");
                    String enablemutualfund = jsonObject.getString("enablemutualfund");
                    String enablesubscriptionfees = jsonObject.getString("enablesubscriptionfees");

                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String outletname = jsonObject.getString("outletname");
                    String pincode = jsonObject.getString("pincode");
                    String address = jsonObject.getString("address");
                    String statenew = jsonObject.getString("state");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowaddbalance = jsonObject.getString("allowaddbalance");
                    String allowreversebalance = jsonObject.getString("allowreversebalance");
                    String allowrequestpayment = jsonObject.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = jsonObject.getString("allowupdatepaymentrequests");
                    // Here the save depends on otpstatus being exactly "true", the opposite of the
                    // test in the SUCCESS branch.
                    String otpstatus = jsonObject.getString("otpstatus");
                    String showbackground = jsonObject.getString("showbackground");
                    String backgroundimagepath = jsonObject.getString("backgroundimagepath");
                    String enableclareimps = jsonObject.getString("enableclareimps");
                    String separatedmrbalance = jsonObject.getString("separatedmrbalance");
                    String iconpath = jsonObject.getString("iconpath");
                    String enablemembers = jsonObject.getString("enablemembers");
                    String aadhaarnumber = jsonObject.getString("aadhaarnumber");
                    String pancard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isaadharverified = jsonObject.getString("isaadharverified");
                    String ispancardverified = jsonObject.getString("ispancardverified");
                    String isgstinverified = jsonObject.getString("isgstinverified");
                    String aadhaarfilepath = jsonObject.getString("aadhaarfilepath");
                    String pancardfilepath = jsonObject.getString("pancardfilepath");
                    String validateaadharandpan = jsonObject.getString("validateaadharandpan");
                    String showcustomermobileinelectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = jsonObject.getString("enabletranservedmr");
                    String downlinemasterdistpackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineretailerpackage = jsonObject.getString("downlineretailerpackage");
                    String enableekoimps = jsonObject.getString("enableekoimps");
                    String allowcreatevendor = jsonObject.getString("allowcreatevendor");
                    String allowcreatedealer = jsonObject.getString("allowcreatedealer");
                    String allowcreatemdealer = jsonObject.getString("allowcreatemdealer");
                    String allowcreatesdealer = jsonObject.getString("allowcreatesdealer");
                    String saletarget = jsonObject.getString("saletarget");
                    String totalsales = jsonObject.getString("totalsales");
                    String remainingtarget = jsonObject.getString("remainingtarget");
                    String totalsuccess = jsonObject.getString("totalsuccess");
                    String totalfailed = jsonObject.getString("totalfailed");
                    String totalpending = jsonObject.getString("totalpending");
                    String totalrefund = jsonObject.getString("totalrefund");
                    String enableinstantpaydmr = jsonObject.getString("enableinstantpaydmr");
                    String enablemplan = jsonObject.getString("enablemplan");
                    String enablepg = jsonObject.getString("enablepg");
                    String pgminamt = jsonObject.getString("pgminamt");
                    String pgmaxamt = jsonObject.getString("pgmaxamt");
                    String enablepgmain = jsonObject.getString("enablepgmain");
                    String enablepgdmr = jsonObject.getString("enablepgdmr");
                    String paykey = jsonObject.getString("razorpay_key");
                    String paykeydmr = jsonObject.getString("razorpay_key_dmr");
                    String enableaeps = jsonObject.getString("enableaeps");
                    String enableaepssettlement = jsonObject.getString("enableaepssettlement");
                    String enableekosettlement = jsonObject.getString("enableekosettlement");
                    String enableupinative = jsonObject.getString("enableupinative");
                    String enablerazorpayupiintent = jsonObject.getString("enablerazorpayupiintent");
                    String enablescantopay = jsonObject.getString("enablescantopay");
                    String upinativeapi = jsonObject.getString("upinativeapi");
                    String showqrcode = jsonObject.getString("showqrcode");
                    String pgupinativeminamt = jsonObject.getString("pgupinativeminamt");
                    String pgupinativemaxamt = jsonObject.getString("pgupinativemaxamt");
                    String utiusername = jsonObject.getString("utiusername");
                    String utipassword = jsonObject.getString("utipassword");
                    String pancardbookingopcode = jsonObject.getString("pancardbookingopcode");
                    String pancardbookingamount = jsonObject.getString("pancardbookingamount");
                    String jiophonebookingopcode = jsonObject.getString("jiophonebookingopcode");
                    String jiophonebookingamount = jsonObject.getString("jiophonebookingamount");
                    String bulkpaytoken = jsonObject.getString("bulkpaytoken");
                    String filesdomain = jsonObject.getString("filesdomain");
                    String fingpayMerchantLoginPin = jsonObject.getString("fingpay_merchantLoginPin");
                    String enableipayaeps = jsonObject.getString("enableipayaeps");
                    String enablefingpayaeps = jsonObject.getString("enablefingpayaeps");
                    String enablevoicenotification = jsonObject.getString("enablevoicenotification");
                    String referralcode = jsonObject.getString("referralcode");
                    String referralmessage = jsonObject.getString("referralmessage");
                    String isekokycapproved = jsonObject.getString("isekokycapproved");
                    String enableaadhaarpay = jsonObject.getString("enableaadhaarpay");
                    String enablekyc = jsonObject.getString("enablekyc");
                    String kycstatus = jsonObject.getString("kycstatus");
                    String kycremark = jsonObject.getString("kycremark");
                    String kycAadhaar="";
                    String kycPan="";
                    String kycAadhaarPath="";
                    String kycAadhaarPath2="";
                    String kycPanPath="";
                    String kycProfilePath="";
                    String kycShopPath="";
                    // Same optional kyc handling as the SUCCESS branch: a missing key or a JSON
                    // null keeps the empty values, while an object has to carry all seven inner
                    // keys.
                    if(jsonObject.has("kyc") && !jsonObject.getString("kyc").equals("null")) {
                        JSONObject kycobject=jsonObject.getJSONObject("kyc");
                        kycAadhaar=kycobject.getString("aadhaarnumber");
                        kycPan=kycobject.getString("pancard");
                        kycAadhaarPath=kycobject.getString("aadhaarfilepath");
                        kycAadhaarPath2=kycobject.getString("aadhaarfile2path");
                        kycPanPath=kycobject.getString("pancardfilepath");
                        kycProfilePath=kycobject.getString("profilepicturepath");
                        kycShopPath=kycobject.getString("shoppicturepath");
                    }

                    // Notices are required here too; an OTP reply without a notices array ends in
                    // the catch before anything is saved.
                    JSONArray jsonArray = jsonObject.getJSONArray("notices");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject notice = jsonArray.getJSONObject(i);

                        Notice notice1 = new Notice();
                        notice1.setMessage(notice.getString("message"));
                        notice1.setType(notice.getString("type"));

                        notices.add(notice1);
                    }

                    String lastrechargeprovider = "";
                    String lastrechargemn = "";
                    String lastrechargeamt = "0.0";
                    String lastrechargestatus = "";
                    String lastrechargetime = "null";

                    // Same rule as the SUCCESS branch: lastrecharge has to be present, and only a
                    // non-null object replaces the defaults.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObjectlast = jsonObject.getJSONObject("lastrecharge");

                        lastrechargeprovider = jsonObjectlast.getString("providername");
                        lastrechargemn = jsonObjectlast.getString("mn");
                        lastrechargeamt = jsonObjectlast.getString("amt");
                        lastrechargetime = jsonObjectlast.getString("timestamp");
                        lastrechargestatus = jsonObjectlast.getString("status");
                    }
                    // Any otpstatus other than exactly "true" saves nothing and leaves the view
                    // without a message for this reply.
                    if (otpstatus.equals("true")) {
                        // Compared with the SUCCESS save, the session state slot gets the literal
                        // "logout" whatever isLogin was, and the api token slot gets "0". userId
                        // and authToken still come from sendRequest.
                        dbHelper.saveLoginData(
                                context,
                                "logout",
                                userId,
                                authToken,
                                balance,
                                lastlogin,
                                lastactivity,
                                email,
                                showad,
                                addunitid,
                                "0",
                                "hi",
                                firstname,
                                lastname,
                                pincode,
                                address,
                                outletname,
                                enablemobile,
                                enablepostpaid,
                                enabledth,
                                enabledatacard,
                                enableelectricity,
                                enablegas,
                                enablebroadband,
                                enableinsurance,
                                enablemoneytransferimps,
                                enabledthconnection,
                                enablebusbooking,
                                enablelandline,
                                enablewaterbill,
                                enabletrafficchallan,
                                enablewalletrecharge,
                                dob,
                                role,
                                lastrechargeprovider,
                                lastrechargemn,
                                lastrechargeamt,
                                lastrechargetime,
                                lastrechargestatus,
                                allowaddbalance,
                                allowreversebalance,
                                allowrequestpayment,
                                allowupdatepaymentrequests,
                                showbackground,
                                backgroundimagepath,
                                enableclareimps,
                                separatedmrbalance,
                                dmrbalance,
                                iconpath,
                                enablemembers,
                                aadhaarnumber,
                                pancard,
                                gstin,
                                isaadharverified,
                                ispancardverified,
                                isgstinverified,
                                aadhaarfilepath,
                                pancardfilepath,
                                validateaadharandpan,
                                "",
                                showcustomermobileinelectricity,
                                enabletranservedmr,
                                downlinemasterdistpackage,
                                downlinedistributorpackage,
                                downlineretailerpackage,
                                allowcreatevendor,
                                allowcreatedealer,
                                allowcreatemdealer,
                                allowcreatesdealer,
                                enableinstantpaydmr,
                                enableekoimps,
                                kycAadhaar,
                                kycPan,
                                kycAadhaarPath,
                                kycAadhaarPath2,
                                kycPanPath,
                                kycProfilePath,
                                kycShopPath,
                                enablekyc,
                                kycstatus,
                                kycremark,
                                enablemplan,
                                saletarget,
                                totalsales,
                                remainingtarget,
                                totalsuccess,
                                totalfailed,
                                totalpending,
                                totalrefund,
                                pgminamt,
                                pgmaxamt,
                                enablepg,
                                enableaeps,
                                enableaepssettlement,
                                enableekosettlement,
                                enablepgmain,
                                enablepgdmr,
                                paykey,
                                paykeydmr,
                                enableupinative,
                                enablescantopay,
                                showqrcode,
                                pgupinativeminamt,
                                pgupinativemaxamt,
                                enableloan,
                                enablefastag,
                                enablecabletv,
                                enableclubsandassociations,
                                enablecreditcard,
                                enableeducationfees,
                                enablehealthinsurance,
                                enablehospital,
                                enablehousingsociety,
                                enablelifeinsurance,
                                enablelpggas,
                                enablemunicipalservices,
                                enablemunicipaltaxes,
                                enablemutualfund,
                                enablesubscriptionfees,
                                enablepancardapplication,
                                enablejiophonebooking,
                                utiusername,
                                utipassword,
                                pancardbookingopcode,
                                pancardbookingamount,
                                jiophonebookingopcode,
                                jiophonebookingamount,
                                enablerazorpayupiintent,
                                upinativeapi,
                                bulkpaytoken,
                                filesdomain,
                                fingpayMerchantLoginPin,
                                enableipayaeps,
                                enablefingpayaeps,
                                enablevoicenotification,
                                referralcode,
                                referralmessage,
                                statenew,
                                isekokycapproved,
                                enableaadhaarpay
                        );
                        // A LOGINOTP reply publishes and saves its notices just as SUCCESS does,
                        // once saveLoginData has returned.
                        SessionData.notices=notices;
                        dbHelper.saveNotices(notices);
                        // The label passed is LOGINOTP, so the view can tell this outcome apart
                        // from SUCCESS.
                        view.showMessage(statuscode, statusMessage);
                    }
                } else if (statuscode.equals("FAILED")) {
                    // FAILED stores nothing and keeps both the server's label and its text.
                    view.showMessage(statuscode, statusMessage);
                } else {
                    // Unknown codes store nothing; only the label is replaced by ERROR, while the
                    // server's status text is kept.
                    view.showMessage("ERROR", statusMessage);
                }
            }
        } catch (Exception exception) {
            // Reached by a parse error, a missing key, or an exception from the database helper or
            // the view; the user sees this fixed text whatever the cause.
            view.showMessage("ERROR", "Something wrong happening!!!");
            // Only lastRequest is reported, not the reply body or the caught exception, so the
            // report names the endpoint and parameter keys but not the parse failure.
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest));
            // The actual exception text is visible only in debug logging.
            if (Constants.DEBUG) Log.e(TAG, exception.toString());
        }

        // Runs after every outcome, including after the catch, and logs the full reply text when
        // Constants.DEBUG is true.
        if (Constants.DEBUG) Log.e(TAG, "Response  :: " + response);

    }

    /**
     * Starts one request: adds a header entry to params, records the view and session values, and
     * queues a FormRequest whose success and error callbacks both come back to the object that
     * built it. The map has to be mutable, since an entry is put into it, and the caller's map
     * keeps that entry afterwards.
     */
    public void sendRequest(ResponseView view, String userId, String authToken, boolean isLogin, String url, Map<String, String> params) {
        // The shared instance hands each request to an object of its own, so a newer call can't
        // change the values that an earlier call's reply is handled with.
        if (this == instance) {
            // The new object takes the shared instance's context and runs this method again. There
            // the check fails, because the new object isn't the shared one, so the handing over
            // happens only once.
            new LoginManager(context).sendRequest(view, userId, authToken, isLogin, url, params);
            return;
        }

        // The header name and value go in as an ordinary parameter, so they also appear in the key
        // set used for lastRequest and in the debug log.
        params.put(Constants.HEADER_NAME, Constants.HEADER_VALUE);
        lastRequest = params.keySet().toString();

        this.view = view;
        this.userId = userId;
        this.authToken = authToken;
        this.isLogin = isLogin;
        // For example, isLogin false gives "logout", which the SUCCESS path later stores as the
        // session state.
        this.status = isLogin ? "login" : "logout";


        // This object is both listener and error listener, so the reply is handled with the fields
        // just set. The request then gets a 300000 ms (five minute) timeout. With Volley's default
        // of one retry and a multiplier of 1, the retry's timeout grows to 600000 ms, so about
        // fifteen minutes can pass before onErrorResponse runs.
        Request<String> mRequest = new FormRequest(
                url,
                params,
                this,
                this);

        // Prints the URL with the whole parameter map, values included, whereas lastRequest keeps
        // only the keys.
        if (Constants.DEBUG) Log.e(TAG, url + params.toString());
        // Keeps the URL and the key names in the map's own iteration order, for example the URL
        // followed by [a, b] for keys a and b; this is the text that both crash reports carry.
        lastRequest = url + params.keySet().toString();
        // Set the retry policy and make the request
        mRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Once queued, the reply comes back to this object, with this request's view and session
        // fields.
        requestQueue.add(mRequest);
    }

}
