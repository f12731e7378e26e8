/*
 * Maps platform codes 1 to 4 to constants, matching by wireText in fromJson the same way the
 * system role enum does, so a code outside 1 to 4 yields null.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FeatureAccessFeaturePlatform(override val wireValue: BamValue) : BamWireEnum {
    /** 1-Coze Space */
    CozeSpace(BamValue.NumberValue(1.0)),

    /** 2-Coze Coding */
    CozeCoding(BamValue.NumberValue(2.0)),

    /** 3-企业管理后台 */
    EnterpriseAdmin(BamValue.NumberValue(3.0)),

    /** 4-扣子开发平台 */
    CozeDevelopPlatform(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): FeatureAccessFeaturePlatform? {
            val wireText = value?.let { it.wireText }
            // For example, NumberValue(2.0) matches CozeCoding.
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
