/*
 * Keeps an immutable set of fingerprint key material, versions, token and bind flag received from
 * the constructor. getPKVersionByType maps a risk level to a key version: HIGH selects the first
 * key's version and LOW the second's. getCacheMap writes all values under fixed string keys into
 * one HashMap and returns that same instance on every call.
 */
package com.ss.android.deviceregister.dtrait.model;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;

import java.util.HashMap;
import java.util.Map;

public class DTraitInfo {

    private final String dtraitHK;
    private final String dtraitLK;
    private final String dtraitVersion;
    private final String dtraitPK1Version;
    private final String dtraitPK2Version;
    private final String dtraitToken;
    private final boolean bindDTrait;
    private final Map<String, String> map;

    public DTraitInfo(String dtraitPK1, String dtraitPK2, String pk1Version, String pk2Version, String dTraitToken,  String dTraitVersion, boolean bindDTraitPK) {
        // The first key is kept as the HK value and the second as the LK value, matching the
        // HIGH/LOW mapping in getPKVersionByType.
        this.dtraitHK = dtraitPK1;
        this.dtraitLK = dtraitPK2;
        this.dtraitPK1Version = pk1Version;
        this.dtraitPK2Version = pk2Version;
        this.dtraitToken = dTraitToken;
        this.dtraitVersion = dTraitVersion;
        this.bindDTrait = bindDTraitPK;
        this.map = new HashMap<>();
        if (Logger.debug()) {
            Logger.d("[dt] DTraitInfo# " + toString());
        }
    }

    @Override
    public String toString() {
        return "DTraitInfo{" +
                "dtraitHK='" + dtraitHK + '\'' +
                ", dtraitLK='" + dtraitLK + '\'' +
                ", dtraitToken='" + dtraitToken + '\'' +
                ", dtraitVersion='" + dtraitVersion + '\'' +
                ", dtraitPK1Version='" + dtraitPK1Version + '\'' +
                ", dtraitPK2Version='" + dtraitPK2Version + '\'' +
                ", bindDTrait=" + bindDTrait +
                '}';
    }

    public String getDtraitPK1Version(){
        return dtraitPK1Version;
    }

    public String getDtraitPK2Version(){
        return dtraitPK2Version;
    }

    public String getPKVersionByType(DTraitRiskType type) {
        // Any risk level other than HIGH or LOW gets an empty string. A null type throws
        // NullPointerException, as a switch on a null enum always does.
        switch (type) {
            case HIGH:
                return dtraitPK1Version;
            case LOW:
                return dtraitPK2Version;
            default:
                return "";
        }
    }


    public String getDTraitHK() {
        return dtraitHK;
    }

    public String getDTraitLK() {
        return dtraitLK;
    }

    public String getDTraitToken() {
        return dtraitToken;
    }

    public String getDTraitVersion() {
        // Concatenating with "" turns a null version into the text "null" instead of returning
        // null.
        return dtraitVersion + "";
    }

    public boolean isBindDTrait() {
        return bindDTrait;
    }

    /**
     * Each call overwrites the same keys in the shared map and returns that map, so callers hold
     * the same instance. The bind flag is not included.
     */
    public Map<String, String> getCacheMap() {
        map.put("dtrait_pk1", dtraitHK);
        map.put("dtrait_pk2", dtraitLK);
        map.put("dtrait_pk1_version", dtraitPK1Version);
        map.put("dtrait_pk2_version", dtraitPK2Version);
        map.put("dtrait_version", dtraitVersion + "");
        map.put("dtrait_token", dtraitToken);
        return map;
    }
}
