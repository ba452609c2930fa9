/*
 * Holds one user's id, name, mobile, referral code and four ad unit ids. The constructor sets them
 * once and the getters only read them back, with no setters. Because it is Serializable, Java
 * serialization can write it whole. ApiConfig.currentUser holds the instance in use.
 */
package com.apps.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId, username, mobile, referralCode;
    private String bannerUnitId, interstitialUnitId, secondBannerUnitId, secondInterstitialUnitId;

    /**
     * All eight parameters are Strings and none is checked, so swapped arguments still compile.
     * Backend.unknownUser copies a user through this exact order, changing only the id.
     */
    public UserInfo(String userId, String username, String mobile, String referralCode, String bannerUnitId,
                    String interstitialUnitId, String secondBannerUnitId, String secondInterstitialUnitId) {
        this.userId = userId;
        this.username = username;
        this.mobile = mobile;
        this.referralCode = referralCode;
        this.bannerUnitId = bannerUnitId;
        this.interstitialUnitId = interstitialUnitId;
        this.secondBannerUnitId = secondBannerUnitId;
        this.secondInterstitialUnitId = secondInterstitialUnitId;
    }
    public String getUserId() {
        return this.userId;
    }
    public String getUsername() {
        return this.username;
    }
    public String getMobile() {
        return this.mobile;
    }
    public String getReferralCode() {
        return this.referralCode;
    }
    public String getBannerUnitId() {
        return this.bannerUnitId;
    }
    public String getInterstitialUnitId() {
        return this.interstitialUnitId;
    }
    public String getSecondBannerUnitId() {
        return this.secondBannerUnitId;
    }
    public String getSecondInterstitialUnitId() {
        return this.secondInterstitialUnitId;
    }
}
