/*
 * Holds a resource billing detail request and maps it to and from a BamValue object under the keys
 * resource_ids and resource_type, the same keys in both directions.
 */
package com.elroren.api.trade

/**
 *  获取资源消耗明细
 * @param resourceIds 资源 ID 列表
 * @param resourceType 资源类型
 */
data class BenefitPublicGetResourceBillingDetailRequest(
  val resourceIds: List<String>? = null,
  val resourceType: CommonBenefitEntityType? = null
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
  "resource_ids" to com.elroren.api.bamValueOrNull(this.resourceIds),
  "resource_type" to com.elroren.api.bamValueOrNull(this.resourceType)
  )
  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitPublicGetResourceBillingDetailRequest? {
      // A null object gives a null request, not a request whose fields are all null.
      if (json == null) return null
      return BenefitPublicGetResourceBillingDetailRequest(
        resourceIds = com.elroren.api.readList(json.fields["resource_ids"]) { com.elroren.api.readString(it) },
        resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"])
      )
    }
  }
}
