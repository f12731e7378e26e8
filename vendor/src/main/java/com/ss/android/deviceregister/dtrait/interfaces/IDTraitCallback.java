/*
 * Receives a result map with its risk type and reports the risk type it wants.
 */
package com.ss.android.deviceregister.dtrait.interfaces;

import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;

import java.util.Map;

public interface IDTraitCallback {
    void onResult(Map<String, String> result, DTraitRiskType riskType);

    DTraitRiskType getType();

}
