/*
 * Looks up one trait string by key for a given risk type.
 */
package com.ss.android.deviceregister.dtrait.interfaces;

import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType;

public interface IDTraitApi {
    String getDTrait(String key, DTraitRiskType riskType);
}
