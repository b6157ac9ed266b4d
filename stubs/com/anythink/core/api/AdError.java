// Stand-in for AnyThink/TopOn's AdError (not served by any registry), with the non-public
// constructor that NetDataUtils.createAdError reaches by reflection.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformMsg;

    AdError(String code, String desc, String platformCode, String platformMsg) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + desc + ", " + platformCode + ", " + platformMsg + "}";
    }
}
