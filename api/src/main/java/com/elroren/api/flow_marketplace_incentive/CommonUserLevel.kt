/*
 * Maps user levels to fixed numeric wire values and decodes an incoming value back to a level by
 * matching wire text.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * The wire numbers are spaced, not consecutive, and decoding looks only at wireValue, so
 * reordering constants does not matter, while changing an existing number changes which level an
 * incoming value maps to.
 */
enum class CommonUserLevel(override val wireValue: BamValue) : BamWireEnum {
    Free(BamValue.NumberValue(0.0)),
    PremiumLite(BamValue.NumberValue(10.0)),
    Premium(BamValue.NumberValue(15.0)),
    PremiumPlus(BamValue.NumberValue(20.0)),
    V1ProInstance(BamValue.NumberValue(100.0)),
    ProPersonal(BamValue.NumberValue(110.0)),
    CozePersonalPlus(BamValue.NumberValue(112.0)),
    CozePersonalAdvanced(BamValue.NumberValue(114.0)),
    CozePersonalPro(BamValue.NumberValue(116.0)),
    CozePersonalUltra(BamValue.NumberValue(118.0)),
    Team(BamValue.NumberValue(120.0)),
    EnterpriseBasic(BamValue.NumberValue(125.0)),
    Enterprise(BamValue.NumberValue(130.0)),
    EnterprisePro(BamValue.NumberValue(135.0)),
    CozeTeamAdvanced(BamValue.NumberValue(2200.0)),
    CozeTeamPro(BamValue.NumberValue(2300.0)),
    CozeTeamUltra(BamValue.NumberValue(2400.0));

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's wire text, or null when no
         * entry matches.
         */
        fun fromJson(value: BamValue?): CommonUserLevel? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
