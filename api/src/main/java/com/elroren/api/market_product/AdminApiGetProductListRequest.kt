/*
 * Holds the filters for an admin product-list query and converts them to and from the BAM JSON
 * object model. toJson writes each Kotlin property under a snake_case key, and the companion's
 * fromJson reads those same keys back. Enum-typed fields pass their conversion to each enum type's
 * own fromJson. When adding a filter, add it to the constructor, toJson and fromJson under
 * identical keys, or it will be dropped on one side of the conversion.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers set only the filters they need.
 * pageNum and pageSize are Doubles and go through the generic value helpers. draftCreateTimeGte
 * and draftCreateTimeLte are Strings, yet they are written with the int64 helpers, just like the
 * id fields.
 */
data class AdminApiGetProductListRequest(
  val entityType: ProductCommonProductEntityType? = null,
  val sortType: ProductCommonSortType? = null,
  val pageNum: Double? = null,
  val pageSize: Double? = null,
  val categoryId: String? = null,
  val keyword: String? = null,
  val source: ProductCommonProductListSource? = null,
  val productStatus: ProductCommonProductStatus? = null,
  val entityIds: List<String>? = null,
  val categoryIds: List<String>? = null,
  val isOfficialProduct: Boolean? = null,
  val authorId: String? = null,
  val productIds: List<String>? = null,
  val teamId: String? = null,
  val firstListing: Boolean? = null,
  val candidateTemplate: Boolean? = null,
  val entityTypes: List<ProductCommonProductEntityType>? = null,
  val candidateProduct: Boolean? = null,
  val productPaidType: ProductCommonProductPaidType? = null,
  val getSubsidyProduct: Boolean? = null,
  val opAuditRejected: Boolean? = null,
  val publishMode: ProductCommonProductPublishMode? = null,
  val draftCreateTimeGte: String? = null,
  val draftCreateTimeLte: String? = null,
  val industryCategoryId: String? = null,
  val productLabelId: String? = null,
  val skillSubType: ProductCommonSkillSubType? = null
) : BamJsonSerializable {
  // Id-like string fields are serialized as int64 numbers
  override fun toJson(): BamValue.ObjectValue = bamObject("entity_type" to bamValueOrNull(entityType), "sort_type" to bamValueOrNull(sortType), "page_num" to bamValueOrNull(pageNum), "page_size" to bamValueOrNull(pageSize), "category_id" to bamInt64NumberOrNull(categoryId), "keyword" to bamValueOrNull(keyword), "source" to bamValueOrNull(source), "product_status" to bamValueOrNull(productStatus), "entity_ids" to bamInt64ListOrNull(entityIds), "category_ids" to bamInt64ListOrNull(categoryIds), "is_official_product" to bamValueOrNull(isOfficialProduct), "author_id" to bamInt64NumberOrNull(authorId), "product_ids" to bamInt64ListOrNull(productIds), "team_id" to bamInt64NumberOrNull(teamId), "first_listing" to bamValueOrNull(firstListing), "candidate_template" to bamValueOrNull(candidateTemplate), "entity_types" to bamValueOrNull(entityTypes), "candidate_product" to bamValueOrNull(candidateProduct), "product_paid_type" to bamValueOrNull(productPaidType), "get_subsidy_product" to bamValueOrNull(getSubsidyProduct), "op_audit_rejected" to bamValueOrNull(opAuditRejected), "publish_mode" to bamValueOrNull(publishMode), "draft_create_time_gte" to bamInt64NumberOrNull(draftCreateTimeGte), "draft_create_time_lte" to bamInt64NumberOrNull(draftCreateTimeLte), "industry_category_id" to bamInt64NumberOrNull(industryCategoryId), "product_label_id" to bamInt64NumberOrNull(productLabelId), "skill_sub_type" to bamValueOrNull(skillSubType))

  /**
   * Decoding lives in the companion, so a request can be built from a parsed object without an
   * existing instance.
   */
  companion object {
    // Returns null only when json itself is null; any non-null object always yields a request,
    // whatever keys it has. Each field is looked up by the same key toJson writes. Int64-encoded
    // ids and times are read back into Strings with readInt64. For example, a "category_id" entry
    // becomes the categoryId string, and each element of "entity_ids", "category_ids" and
    // "product_ids" goes through readInt64 inside readList. "entity_types" elements are converted
    // one by one with ProductCommonProductEntityType.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductListRequest? = if (json == null) null else AdminApiGetProductListRequest(entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]), sortType = ProductCommonSortType.fromJson(json.fields["sort_type"]), pageNum = readDouble(json.fields["page_num"]), pageSize = readDouble(json.fields["page_size"]), categoryId = readInt64(json.fields["category_id"]), keyword = readString(json.fields["keyword"]), source = ProductCommonProductListSource.fromJson(json.fields["source"]), productStatus = ProductCommonProductStatus.fromJson(json.fields["product_status"]), entityIds = readList(json.fields["entity_ids"]) { readInt64(it) }, categoryIds = readList(json.fields["category_ids"]) { readInt64(it) }, isOfficialProduct = readBoolean(json.fields["is_official_product"]), authorId = readInt64(json.fields["author_id"]), productIds = readList(json.fields["product_ids"]) { readInt64(it) }, teamId = readInt64(json.fields["team_id"]), firstListing = readBoolean(json.fields["first_listing"]), candidateTemplate = readBoolean(json.fields["candidate_template"]), entityTypes = readList(json.fields["entity_types"]) { ProductCommonProductEntityType.fromJson(it) }, candidateProduct = readBoolean(json.fields["candidate_product"]), productPaidType = ProductCommonProductPaidType.fromJson(json.fields["product_paid_type"]), getSubsidyProduct = readBoolean(json.fields["get_subsidy_product"]), opAuditRejected = readBoolean(json.fields["op_audit_rejected"]), publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]), draftCreateTimeGte = readInt64(json.fields["draft_create_time_gte"]), draftCreateTimeLte = readInt64(json.fields["draft_create_time_lte"]), industryCategoryId = readInt64(json.fields["industry_category_id"]), productLabelId = readInt64(json.fields["product_label_id"]), skillSubType = ProductCommonSkillSubType.fromJson(json.fields["skill_sub_type"]))
  }
}
