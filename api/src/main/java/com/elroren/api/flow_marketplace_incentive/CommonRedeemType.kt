/*
 * Enumerates redeem types with wire codes, Default as 0 and the two plan types as 1 and 2, and
 * decodes received codes back.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonRedeemType(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    PersonalPlan(BamValue.NumberValue(1.0)),
    CozeTeamPlan(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Unmatched codes yield null, not Default.
         */
        fun fromJson(value: BamValue?): CommonRedeemType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
