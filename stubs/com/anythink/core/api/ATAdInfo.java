// Stand-in for AnyThink/TopOn's ATAdInfo (not served by any registry): the placement and the eCPM of
// an ad that the fill table filled; every other getter is empty.
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private String placementId;
    private double ecpm;

    public ATAdInfo() {
    }

    ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    /**
     * This getter gives null in this stub, as do the other network, currency and scenario getters;
     * TopOn's ATAdInfo reports such details of the ad source that filled.
     */
    public String getAdNetworkType() {
        return null;
    }

    public String getAdsourceId() {
        return null;
    }

    public String getShowId() {
        return null;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public int getAdsourceIndex() {
        return 0;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmPrecision() {
        return null;
    }

    public int getEcpmLevel() {
        return 0;
    }

    public String getCurrency() {
        return null;
    }

    public int isHeaderBiddingAdsource() {
        return 0;
    }

    public String getCountry() {
        return null;
    }

    public String getCustomRule() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public int getSegmentId() {
        return 0;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }

    public String getTopOnAdFormat() {
        return null;
    }

    public String getScenarioRewardName() {
        return null;
    }

    public int getScenarioRewardNumber() {
        return 0;
    }

    public String getRewardUserCustomData() {
        return null;
    }

    public Double getPublisherRevenue() {
        return null;
    }

    public Map<String, Object> getExtInfoMap() {
        return null;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + placementId + ", ecpm=" + ecpm + "}";
    }
}
