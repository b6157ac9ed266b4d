/*
 * Supplies an ATAdInfo that carries no data, for callers that need an ad info object but have no
 * real one. Every overridden getter returns null for object results and 0 for numeric ones, so
 * callers must check strings, the revenue value and the map before using them. Getters not
 * overridden here keep the superclass behavior.
 */
package ad.topon;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class EmptyAdInfo extends ATAdInfo {

    public EmptyAdInfo() {
        super();
    }



    @Override
    public String getAdNetworkType() {
        return null;
    }

    @Override
    public String getAdsourceId() {
        return null;
    }

    @Override
    public String getShowId() {
        return null;
    }

    @Override
    public String getTopOnPlacementId() {
        return null;
    }

    @Override
    public String getNetworkPlacementId() {
        return null;
    }

    /**
     * With NetDataUtils.getChannelName, the firm id 0 maps to an empty name.
     */
    @Override
    public int getNetworkFirmId() {
        return 0;
    }

    @Override
    public int getAdsourceIndex() {
        return 0;
    }

    @Override
    public double getEcpm() {
        return 0;
    }

    @Override
    public String getEcpmPrecision() {
        return null;
    }

    @Override
    public int getEcpmLevel() {
        return 0;
    }

    @Override
    public String getCurrency() {
        return null;
    }



    @Override
    public int isHeaderBiddingAdsource() {
        return 0;
    }

    @Override
    public String getCountry() {
        return null;
    }

    @Override
    public String getCustomRule() {
        return null;
    }

    @Override
    public String getScenarioId() {
        return null;
    }



    @Override
    public int getSegmentId() {
        return 0;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getSubChannel() {
        return null;
    }

    @Override
    public String getTopOnAdFormat() {
        return null;
    }

    @Override
    public String getScenarioRewardName() {
        return null;
    }

    @Override
    public int getScenarioRewardNumber() {
        return 0;
    }

    @Override
    public String getRewardUserCustomData() {
        return null;
    }

    /**
     * Unboxing this null Double into a double throws NullPointerException.
     */
    @Override
    public Double getPublisherRevenue() {
        return null;
    }

    /**
     * The result is null rather than an empty map, so iterating it needs a null check.
     */
    @Override
    public Map<String, Object> getExtInfoMap() {
        return null;
    }
}
