/*
 * Holds an SDK version name and version code. The no-argument constructor fills in fixed default
 * literals, and the other constructor takes the caller's values unchanged.
 */
package com.bytedance.bdp.bdpbase.core;

/**
 * bdp-sdk 版本信息
 */
public class BdpSDKInfo {

    private String bdpSdkVersion;
    private int bdpSdkVersionCode;

    public BdpSDKInfo() {
        bdpSdkVersion = "10.0.0.5";
        bdpSdkVersionCode = 1000000590;
    }

    public BdpSDKInfo(String bdpSdkVersion, int bdpSdkVersionCode) {
        this.bdpSdkVersion = bdpSdkVersion;
        this.bdpSdkVersionCode = bdpSdkVersionCode;
    }

    public String getBdpSDKVersion() {
        return bdpSdkVersion;
    }

    public int getBdpSDKVersionCode() {
        return bdpSdkVersionCode;
    }
}
