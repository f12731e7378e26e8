/*
 * Maps enterprise system role codes 1 to 4 to constants. fromJson returns the first constant whose
 * wireValue has the same wireText as the input, or null when none matches.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FeatureAccessFeatureAccessSystemRole(override val wireValue: BamValue) : BamWireEnum {
    /** 1-企业超级管理员 */
    EnterpriseSuperAdmin(BamValue.NumberValue(1.0)),

    /** 2-企业管理员 */
    EnterpriseAdmin(BamValue.NumberValue(2.0)),

    /** 3-企业成员 */
    EnterpriseMember(BamValue.NumberValue(3.0)),

    /** 4-企业访客 */
    EnterpriseGuest(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): FeatureAccessFeatureAccessSystemRole? {
            // A null input makes the search key null rather than throwing.
            val wireText = value?.let { it.wireText }
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
