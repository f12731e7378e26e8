/*
 * Maps each benefit grant or deduction operation to a fixed numeric wire code, and turns an
 * incoming BamValue back into an entry. Codes run from 1 to 22 in declaration order. The wire
 * number, not the ordinal, is what crosses the boundary.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 权益发放/扣减的操作类型 */
enum class BenefitCommonOperateType(override val wireValue: BamValue) : BamWireEnum {
    AddBenefit(BamValue.NumberValue(1.0)),
    RefundSubscription(BamValue.NumberValue(2.0)),
    RefundTopUp(BamValue.NumberValue(3.0)),
    SubscriptionChargeBack(BamValue.NumberValue(4.0)),
    TopUpChargeBack(BamValue.NumberValue(5.0)),
    SubscriptionChargeBackReverse(BamValue.NumberValue(6.0)),
    TopUpChargeBackReverse(BamValue.NumberValue(7.0)),
    PersonalPlan(BamValue.NumberValue(8.0)),
    ResourcePointCharge(BamValue.NumberValue(9.0)),
    SkillSubscription(BamValue.NumberValue(10.0)),
    RefundPersonalPlan(BamValue.NumberValue(11.0)),
    RefundResourcePointCharge(BamValue.NumberValue(12.0)),
    RefundSkillSubscription(BamValue.NumberValue(13.0)),
    ActivityIncrement(BamValue.NumberValue(14.0)),
    ActivityDeduction(BamValue.NumberValue(15.0)),
    RunTimeRefundResourcePoint(BamValue.NumberValue(16.0)),
    AddTeamSeatBenefit(BamValue.NumberValue(17.0)),
    RefundTeamSeat(BamValue.NumberValue(18.0)),
    PauseTeamSeat(BamValue.NumberValue(19.0)),
    TerminateTeamSeat(BamValue.NumberValue(20.0)),
    CozeTeamPlan(BamValue.NumberValue(21.0)),
    ActivityUpdate(BamValue.NumberValue(22.0)),
    /**
     * A new operation needs an unused code, because lookup stops at the first entry whose wire
     * text matches.
     */
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonOperateType? {
            // Both sides are compared as wire text rather than as BamValue objects, so any input
            // whose text equals code 3's text resolves to RefundTopUp.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
