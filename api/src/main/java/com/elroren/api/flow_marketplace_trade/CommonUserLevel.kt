/*
 * Translates user levels to sparse numeric wire values and back. The numbers rise in declaration
 * order and fall into three bands: under 100 for the first four entries, 100 to 135 for the next
 * ten, and 2200 to 2400 for the last three.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonUserLevel(override val wireValue: BamValue) : BamWireEnum {
    Free(wireValue = BamValue.NumberValue(0.0)),
    /**
     * Ordinals do not match wire numbers here: PremiumLite has ordinal 1 but carries 10.0, so
     * conversions must use wireValue.
     */
    PremiumLite(wireValue = BamValue.NumberValue(10.0)),
    Premium(wireValue = BamValue.NumberValue(15.0)),
    PremiumPlus(wireValue = BamValue.NumberValue(20.0)),
    V1ProInstance(wireValue = BamValue.NumberValue(100.0)),
    ProPersonal(wireValue = BamValue.NumberValue(110.0)),
    CozePersonalPlus(wireValue = BamValue.NumberValue(112.0)),
    CozePersonalAdvanced(wireValue = BamValue.NumberValue(114.0)),
    CozePersonalPro(wireValue = BamValue.NumberValue(116.0)),
    CozePersonalUltra(wireValue = BamValue.NumberValue(118.0)),
    Team(wireValue = BamValue.NumberValue(120.0)),
    EnterpriseBasic(wireValue = BamValue.NumberValue(125.0)),
    Enterprise(wireValue = BamValue.NumberValue(130.0)),
    EnterprisePro(wireValue = BamValue.NumberValue(135.0)),
    CozeTeamAdvanced(wireValue = BamValue.NumberValue(2200.0)),
    CozeTeamPro(wireValue = BamValue.NumberValue(2300.0)),
    CozeTeamUltra(wireValue = BamValue.NumberValue(2400.0)),
    ;

    companion object {
        /**
         * An unlisted number such as 12.0 falls between entries and yields null, not the nearest
         * level.
         */
        fun fromJson(value: BamValue?): CommonUserLevel? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
