/*
 * Lists order kinds by numeric wire code in separate bands (0 to 22, 50 to 56, 110 to 115 and 120
 * to 122), with unused codes inside and between the bands. fromJson turns an incoming BamValue
 * into an entry by comparing rendered text. Toward the wire, each entry gives its code through
 * wireValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonOrderType(
    override val wireValue: BamValue,
) : BamWireEnum {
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
    LarkCRMResourcePoint(BamValue.NumberValue(122.0)),
    ;

    companion object {
        /**
         * Scans the declared entries in order on each call. A code with no entry, such as 57 or
         * 114, returns null, and Unknown is returned only for a value whose text matches code 0.
         */
        fun fromJson(value: BamValue?): CommonOrderType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
