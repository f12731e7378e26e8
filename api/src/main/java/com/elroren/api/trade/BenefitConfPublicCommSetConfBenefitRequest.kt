/*
 * Describes a request that sets a benefit configuration for one resource: the benefit type, the
 * account and enterprise, a counter, the target resource, the action and the status. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back. A key renamed in
 * one method must also be renamed in the other, or round trips lose that field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitConfPublicCommSetConfBenefitRequest(
  val benefitType: CommonBenefitType? = null,
  val cozeAccountId: String? = null,
  val cozeAccountType: CommonCozeAccountType? = null,
  val enterpriseId: String? = null,
  val counter: BenefitCommonCounter? = null,
  val resourceType: CommonBenefitEntityType? = null,
  val resourceId: String? = null,
  val action: CommonBenefitConfAction? = null,
  val status: CommonEntityBenefitStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "benefit_type" to benefitType.bamValueOrNull(),
    "coze_account_id" to cozeAccountId.bamInt64NumberOrNull(),
    "coze_account_type" to cozeAccountType.bamValueOrNull(),
    "enterprise_id" to enterpriseId.bamValueOrNull(),
    "counter" to counter.bamValueOrNull(),
    "resource_type" to resourceType.bamValueOrNull(),
    "resource_id" to resourceId.bamValueOrNull(),
    "action" to action.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommSetConfBenefitRequest? =
      if (json == null) null else BenefitConfPublicCommSetConfBenefitRequest(
        benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
        cozeAccountId = json.fields["coze_account_id"].readInt64(),
        cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
        enterpriseId = json.fields["enterprise_id"].readString(),
        counter = json.fields["counter"].readObject { BenefitCommonCounter.fromJson(it) },
        resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
        resourceId = json.fields["resource_id"].readString(),
        action = CommonBenefitConfAction.fromJson(json.fields["action"]),
        status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
      )
  }
}
