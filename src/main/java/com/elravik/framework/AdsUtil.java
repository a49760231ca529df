/*
 * Gets the ad parameter string by passing a fixed encoded literal to Wrapper.nativePluginDecode
 * and returning its result.
 */
package com.elravik.framework;

public class AdsUtil {
    private static final String ADS_PARAMS = "";

    public static String getAdsParams() {
        return Wrapper.nativePluginDecode("WeHVlSkd3cygXVOl1V1pmVJp2Zz82VzlVVHFlSkd3cygXVOl1V1plVWdDcFVGZstkanl2bJ1EaX5HTGd2Q3NVMkdEd6lnTFlER61XUNp1dUlnTFpkex0XUOlzMqhTTFBEVz81ZOR0duFTSkFlZlE0MQlM0Q%3D");
    }
}
