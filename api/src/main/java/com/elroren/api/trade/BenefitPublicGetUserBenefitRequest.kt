/*
 * Holds a user benefit query, with optional benefit types, an extra-only flag, resource and
 * enterprise IDs and an account type, and maps it to and from a BamValue object. toJson and
 * fromJson use the same five snake_case keys, so the keys written by toJson are the ones fromJson
 * reads.
 */
package com.elroren.api.trade

/**
 *  查询用户权益
 * @param benefitTypes 权益类型
 * @param withExtraOnly 是否只返回 extra 相关的权益
 * @param resourceId 资源 ID
 * @param enterpriseId 企业 ID
 * @param accountType 账号类型
 */
data class BenefitPublicGetUserBenefitRequest(
  val benefitTypes: List<CommonBenefitType>? = null,
  val withExtraOnly: Boolean? = null,
  val resourceId: String? = null,
  val enterpriseId: String? = null,
  val accountType: CommonCozeAccountType? = null
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
  "benefit_types" to com.elroren.api.bamValueOrNull(this.benefitTypes),
  "with_extra_only" to com.elroren.api.bamValueOrNull(this.withExtraOnly),
  "resource_id" to com.elroren.api.bamValueOrNull(this.resourceId),
  "enterprise_id" to com.elroren.api.bamValueOrNull(this.enterpriseId),
  "account_type" to com.elroren.api.bamValueOrNull(this.accountType)
  )
  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitPublicGetUserBenefitRequest? {
      if (json == null) return null
      // benefit_types is read with readList, which turns each element into a CommonBenefitType
      // through its fromJson, while account_type is passed straight to
      // CommonCozeAccountType.fromJson with no reader wrapping it.
      return BenefitPublicGetUserBenefitRequest(
        benefitTypes = com.elroren.api.readList(json.fields["benefit_types"]) { CommonBenefitType.fromJson(it) },
        withExtraOnly = com.elroren.api.readBoolean(json.fields["with_extra_only"]),
        resourceId = com.elroren.api.readString(json.fields["resource_id"]),
        enterpriseId = com.elroren.api.readString(json.fields["enterprise_id"]),
        accountType = CommonCozeAccountType.fromJson(json.fields["account_type"])
      )
    }
  }
}
