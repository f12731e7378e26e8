/*
 * Lists twenty-one constants, each tied to a numeric BamValue code, and resolves incoming values
 * back to a constant by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 用户权益来源
 */
public enum class BenefitCommonUserBenefitSourceType(
  override val wireValue: BamValue,
) : BamWireEnum {
  /**
   * Codes are sparse: after 4 the numbering jumps to 10, then 21, then 100 and 255, so fromJson
   * resolves only the codes listed here.
   */
  UserBenefitSourceTypeUnknown(BamValue.NumberValue(0.0)),
  UserBenefitSourceTypeSubscription(BamValue.NumberValue(1.0)),
  UserBenefitSourceTypeTriedBot(BamValue.NumberValue(2.0)),
  UserBenefitSourceTypeFulfillOrder(BamValue.NumberValue(3.0)),
  UserBenefitSourceTypeRefundSubscriptionOrder(BamValue.NumberValue(4.0)),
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
   * Entries are declared in ascending code order, so ordinal order matches code order; inserting a
   * new entry out of sequence would break that.
   */
  UserBenefitSourceTypeSystem(BamValue.NumberValue(255.0)),
;

  companion object {
    /**
     * Each entry's wire text is computed on every call and compared in declaration order; the
     * first match wins, and no match gives null rather than UserBenefitSourceTypeUnknown.
     */
    public fun fromJson(value: BamValue?): BenefitCommonUserBenefitSourceType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
