/*
 * Maps an enterprise product-list query, with paging, filters and ids, to and from a snake_case
 * BAM JSON object. toJson writes each property under its wire key and the companion fromJson reads
 * the same keys back, so both key lists must change together when a field is added or renamed.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller sets only the filters it needs.
 * pageNum and pageSize are Doubles to match the readDouble calls that read them in.
 */
data class PublicApiGetEnterpriseProductListRequest(
  val enterpriseId: String? = null,
  val entityTypes: List<ProductCommonProductEntityType>? = null,
  val pageNum: Double? = null,
  val pageSize: Double? = null,
  val statuses: List<ProductCommonProductStatus>? = null,
  val keyword: String? = null,
  val isOfficial: Boolean? = null,
  val categoryId: String? = null,
  val paidType: ProductCommonProductPaidType? = null,
  val pluginType: ProductCommonPluginType? = null,
  val draftStatus: ProductCommonProductDraftStatus? = null,
  val currentAgentId: String? = null,
) : BamJsonSerializable {
  /**
   * categoryId and currentAgentId are held as Strings but written with bamInt64NumberOrNull, so on
   * the wire they are 64-bit numbers, not text. All the other fields go through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "entity_types" to bamValueOrNull(entityTypes),
    "page_num" to bamValueOrNull(pageNum),
    "page_size" to bamValueOrNull(pageSize),
    "statuses" to bamValueOrNull(statuses),
    "keyword" to bamValueOrNull(keyword),
    "is_official" to bamValueOrNull(isOfficial),
    "category_id" to bamInt64NumberOrNull(categoryId),
    "paid_type" to bamValueOrNull(paidType),
    "plugin_type" to bamValueOrNull(pluginType),
    "draft_status" to bamValueOrNull(draftStatus),
    "current_agent_id" to bamInt64NumberOrNull(currentAgentId),
  )

  companion object {
    // A null object gives null. A missing key gives a null map lookup, which is passed on to the
    // reader. The enum-like fields hand the raw value straight to their own fromJson, while both
    // ids come back through readInt64 into String properties.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEnterpriseProductListRequest? =
      if (json == null) null else PublicApiGetEnterpriseProductListRequest(
        enterpriseId = readString(json.fields["enterprise_id"]),
        entityTypes = readList(json.fields["entity_types"]) { ProductCommonProductEntityType.Companion.fromJson(it) },
        pageNum = readDouble(json.fields["page_num"]),
        pageSize = readDouble(json.fields["page_size"]),
        statuses = readList(json.fields["statuses"]) { ProductCommonProductStatus.Companion.fromJson(it) },
        keyword = readString(json.fields["keyword"]),
        isOfficial = readBoolean(json.fields["is_official"]),
        categoryId = readInt64(json.fields["category_id"]),
        paidType = ProductCommonProductPaidType.Companion.fromJson(json.fields["paid_type"]),
        pluginType = ProductCommonPluginType.Companion.fromJson(json.fields["plugin_type"]),
        draftStatus = ProductCommonProductDraftStatus.Companion.fromJson(json.fields["draft_status"]),
        currentAgentId = readInt64(json.fields["current_agent_id"]),
      )
  }
}
