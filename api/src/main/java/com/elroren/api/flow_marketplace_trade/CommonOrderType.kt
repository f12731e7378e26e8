/*
 * Numeric order-type codes grouped in ranges (0–2, 11–12, 21–22, 50–56, 110–122), with a fromJson
 * that maps an incoming wire value back to its entry.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonOrderType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown is returned only when the wire value itself matches code 0; an unlisted code such as
     * 3 makes fromJson return null, not Unknown.
     */
    Unknown(BamValue.NumberValue(0.0)),
    TokenCharge(BamValue.NumberValue(1.0)),
    TokenAutoCharge(BamValue.NumberValue(2.0)),
    SubMessageCredit(BamValue.NumberValue(11.0)),
    MessageCredit(BamValue.NumberValue(12.0)),
    PurchaseTemplate(BamValue.NumberValue(21.0)),
    StorageExpand(BamValue.NumberValue(22.0)),
    ResourcePointCharge(BamValue.NumberValue(50.0)),
    SkillSubscription(BamValue.NumberValue(51.0)),
    PersonalPlan(BamValue.NumberValue(52.0)),
    EcDoudianPersonalPlan(BamValue.NumberValue(53.0)),
    EcByteMallPersonalPlan(BamValue.NumberValue(54.0)),
    EcDoudianRedeemPersonalPlan(BamValue.NumberValue(55.0)),
    EcDoudianRedeemCodeTempPlan(BamValue.NumberValue(56.0)),
    TeamPlan(BamValue.NumberValue(110.0)),
    TeamSeat(BamValue.NumberValue(111.0)),
    EcDoudianTeamPlan(BamValue.NumberValue(112.0)),
    EcDoudianRedeemTeamPlan(BamValue.NumberValue(113.0)),
    TeamPlanResourcePoint(BamValue.NumberValue(115.0)),
    LarkCRMTeamPlan(BamValue.NumberValue(120.0)),
    LarkCRMSeat(BamValue.NumberValue(121.0)),
    LarkCRMResourcePoint(BamValue.NumberValue(122.0));

    companion object {
        fun fromJson(value: BamValue?): CommonOrderType? {
            val json = value ?: return null
            val wire = getWireText(json)
            // firstOrNull scans the 22 constants in declaration order; since no two share a code,
            // the order never changes which entry is found.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
