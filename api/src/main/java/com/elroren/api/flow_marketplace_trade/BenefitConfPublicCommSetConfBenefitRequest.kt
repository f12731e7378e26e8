/*
 * Models a request that sets a benefit configuration entry: benefit type, account and account
 * type, enterprise, resource type and id, a counter, an action and a status, all optional. toJson
 * maps each property to a snake_case key, and fromJson reverses it. It hands the typed fields to
 * their own fromJson companions and the counter to BenefitCommonCounter.fromJson. Both directions
 * must use the same keys, or a field is dropped on a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 配置用户福利数据
 */
public data class BenefitConfPublicCommSetConfBenefitRequest(
  public val benefitType: CommonBenefitType? = null,
  public val cozeAccountId: String? = null,
  public val cozeAccountType: CommonCozeAccountType? = null,
  public val enterpriseId: String? = null,
  public val counter: BenefitCommonCounter? = null,
  public val resourceType: CommonBenefitEntityType? = null,
  public val resourceId: String? = null,
  public val action: CommonBenefitConfAction? = null,
  public val status: CommonEntityBenefitStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "benefit_type" to bamValueOrNull(benefitType),
      "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
      "coze_account_type" to bamValueOrNull(cozeAccountType),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "counter" to bamValueOrNull(counter),
      "resource_type" to bamValueOrNull(resourceType),
      "resource_id" to bamValueOrNull(resourceId),
      "action" to bamValueOrNull(action),
      "status" to bamValueOrNull(status),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommSetConfBenefitRequest? {
      // A null object yields a null request.
      if (json == null) return null
      return BenefitConfPublicCommSetConfBenefitRequest(
          benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
          cozeAccountId = readInt64(json.fields["coze_account_id"]),
          cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
          enterpriseId = readString(json.fields["enterprise_id"]),
          counter = readObject(json.fields["counter"]) {
              value -> BenefitCommonCounter.fromJson(value)
          },
          resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
          resourceId = readString(json.fields["resource_id"]),
          action = CommonBenefitConfAction.fromJson(json.fields["action"]),
          status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
      )
    }
  }
}
