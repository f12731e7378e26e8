/*
 * Lists the sources of a user's benefit with their numeric wire codes. fromJson turns an incoming
 * value back into an entry by comparing its wire text against each of the 21 entries in
 * declaration order.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillUserBenefitSourceType(
    override val wireValue: BamValue,
) : BamWireEnum {
    UserBenefitSourceTypeUnknown(BamValue.NumberValue(0.0)),
    UserBenefitSourceTypeSubscription(BamValue.NumberValue(1.0)),
    UserBenefitSourceTypeTriedBot(BamValue.NumberValue(2.0)),
    UserBenefitSourceTypeFulfillOrder(BamValue.NumberValue(3.0)),
    UserBenefitSourceTypeRefundSubscriptionOrder(BamValue.NumberValue(4.0)),
    /**
     * Codes are not contiguous: 5 to 9 have no entry, nor do 15 to 20, 30 to 99 and 101 to 254
     * below.
     */
    UserBenefitSourceTypePlugin(BamValue.NumberValue(10.0)),
    UserBenefitSourceTypeModel(BamValue.NumberValue(11.0)),
    UserBenefitSourceTypeWorkflow(BamValue.NumberValue(12.0)),
    UserBenefitSourceTypeEvaluate(BamValue.NumberValue(13.0)),
    UserBenefitSourceTypeProject(BamValue.NumberValue(14.0)),
    UserBenefitSourceTypePersonalPlan(BamValue.NumberValue(21.0)),
    UserBenefitSourceTypeResourcePointCharge(BamValue.NumberValue(22.0)),
    UserBenefitSourceTypeSkillSubscription(BamValue.NumberValue(23.0)),
    UserBenefitSourceTypeActivity(BamValue.NumberValue(24.0)),
    UserBenefitSourceTypeEnterprisePlan(BamValue.NumberValue(25.0)),
    UserBenefitSourceTypeEnterpriseTopUpPoint(BamValue.NumberValue(26.0)),
    UserBenefitSourceTypeRuntimeRefund(BamValue.NumberValue(27.0)),
    UserBenefitSourceTypeCozeTeamSeatExtension(BamValue.NumberValue(28.0)),
    UserBenefitSourceTypeCozeTeamPlan(BamValue.NumberValue(29.0)),
    UserBenefitSourceTypeVoice(BamValue.NumberValue(100.0)),
    /**
     * System holds 255, the highest code; a new source needs an unused code, since firstOrNull
     * returns only the earlier of two entries with the same wire text.
     */
    UserBenefitSourceTypeSystem(BamValue.NumberValue(255.0));

    companion object {
        fun fromJson(value: BamValue?): BillUserBenefitSourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
