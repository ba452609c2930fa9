/*
 * Holds process-wide static configuration and shared mutable state. Endpoint URLs are built once
 * from a base URL, which can be overridden through a system property. Alongside them sit request
 * and response key names, per-action amounts, and session values that other classes read and write
 * directly. One example of that shared state is itemWidth, which TaskAdapter computes in its
 * constructor and reads back when binding each cell.
 */
package com.apps.network;

import com.apps.model.NotificationItem;
import com.apps.model.UserInfo;

import java.util.ArrayList;

public class ApiConfig {
    /**
     * Read once when the class is initialised. Every URL below is concatenated from it at that
     * moment, so setting the property later changes none of them.
     */
    private static String baseUrl = System.getProperty("minuteearn.baseUrl", "http://www.server.example/oneminute/api/");
    public static String signinUrl = baseUrl + "signin.php";
    public static String signupUrl = baseUrl + "signup.php";
    public static String generalUrl = baseUrl + "genral.php";
    public static String howToUseUrl = baseUrl + "howtouse.php";
    public static String welcomeUrl = baseUrl + "welcome.php";
    public static String notificationUrl = baseUrl + "notification.php";
    /**
     * URLs ending in "=" expect the caller to append a value. For example, paytmRequestUserUrl +
     * id + amountParam + amount + typeParam + type yields a full query string.
     */
    public static String todayEarnUrl = baseUrl + "todayearn.php?user_id=";
    public static String boxUpdateUrl = baseUrl + "boxupdate.php";
    public static String checkTaskUrl = baseUrl + "ckecktask.php?user_id=";
    public static String checkTaskStatusUrl = baseUrl + "checktaskstatus.php";
    public static String checkUpdateUrl = baseUrl + "checkupdate.php?version=";
    public static String paytmRequestUrl = baseUrl + "paytmrequest.php";
    public static String paytmRequestUserUrl = baseUrl + "paytmrequest.php?user_id=";
    public static String amountParam = "&amount=";
    public static String typeParam = "&type=";
    public static String myEarnUrl = baseUrl + "myearning.php?user_id=";
    public static String forgetPassUrl = baseUrl + "forgetpass.php";
    public static String updatePassUrl = baseUrl + "updatepass.php";


    public static String keyUserId = "userid";
    public static String valueUser = "User";
    public static String keyUsername = "username";
    public static String keyReferrelId = "referrel_id";
    public static String keyMobile = "mobile";
    public static String keyBannerAd = "banner_ad";
    public static String keyInterstitialAd = "interstitial_ad";
    public static String keyInterstitialAdTwo = "interstitial_ad_two";
    public static String keyBannerAdTwo = "banner_ad_two";
    public static String keyTotalBalance = "totalbalance";

    public static String keyClick = "click";
    public static String keyImpression = "impression";
    public static String keyReferrel = "referrel";
    public static String valueInstall = "install";
    public static String keyLimit = "limit";
    public static String keySuccess = "success";
    public static String keyErrorCode = "errorCode";
    public static String keyError = "error";
    public static String keyMsg = "msg";
    public static String keyLink = "link";
    public static String keyTaskNum = "tasknum";
    public static String keyCheckbox = "checkbox";
    public static String keyPendingBox = "pendingbox";
    public static Boolean loginFlag = false;


    /**
     * Starts as null, so any reader sees null until some code assigns a user.
     */
    public static UserInfo currentUser = null;

    public static String defaultText = "";
    /**
     * Stays 0 until a TaskAdapter is constructed. TaskAdapter sets it to the side length of a
     * square task cell in pixels and uses it for every cell's layout.
     */
    public static int itemWidth = 0;
    public static String taskNumber = "0";
    public static int counter = 0;

    /**
     * Fixed per-action amounts, kept separate from the running clickCount and impressionCount
     * totals below.
     */
    public static double videoAmount = 0.40 ;
    public static double clickAmount = 0.20 ;
    public static double impressionAmount = 0.05;

    public static double clickCount = 0;
    public static double impressionCount = 0.0;

    public static ArrayList<NotificationItem> notifications = new ArrayList<>();

    public static long viewTimeMillis = 20000;
}
