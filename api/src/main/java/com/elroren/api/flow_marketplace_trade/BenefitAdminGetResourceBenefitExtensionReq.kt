/*
 * Holds the request for an admin lookup of a resource's benefit extension: benefit type, resource
 * id, page size, paging cursor and entity type. The companion fromJson builds it from a BamValue
 * object by reading snake_case keys, and toJson writes each property back under the same key, so a
 * key renamed on one side must be renamed on the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitAdminGetResourceBenefitExtensionReq(
  /**
   * 权益类型
   */
  val benefitType: CommonBenefitType? = null,
  /**
   * 资源id
   */
  val resourceId: String? = null,
  /**
   * 分页行数
   */
  val pageSize: Double? = null,
  /**
   * 分页指针
   */
  val cursor: String? = null,
  /**
   * 实体类型
   */
  val entityType: CommonBenefitEntityType? = null
) : BamJsonSerializable {
  companion object {
    /**
     * Returns null when the object itself is null, before any field is read.
     */
    fun fromJson(json: BamValue.ObjectValue?): BenefitAdminGetResourceBenefitExtensionReq? {
      json ?: return null
      return BenefitAdminGetResourceBenefitExtensionReq(
        benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
        resourceId = readString(json.fields["resource_id"]),
        pageSize = readDouble(json.fields["page_size"]),
        cursor = readString(json.fields["cursor"]),
        entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "benefit_type" to benefitType.bamValueOrNull(),
    "resource_id" to resourceId.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
    "cursor" to cursor.bamValueOrNull(),
    "entity_type" to entityType.bamValueOrNull(),
  )
}
