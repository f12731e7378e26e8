/*
 * Converts admin-API product metadata between a Kotlin data class and a BamValue JSON object.
 * toJson writes each property under a snake_case key, and the companion fromJson reads the same
 * keys back, so the two key lists must stay in step for a value to round-trip. Five identifier and
 * time fields are held as Strings in Kotlin but go through 64-bit integer converters on the wire.
 * Nested objects, enums and lists are handed to each type's own fromJson, so a whole product tree
 * is parsed in one call.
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
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can be built with only some
 * fields set, as fromJson does whenever a reader yields null.
 */
data class AdminApiProductMetaInfo(
  /** api.property.id */
  val id: String? = null,
  /** api.property.商品名称 */
  val name: String? = null,
  /** api.property.商品对应实体的id */
  val entityId: String? = null,
  /** api.property.商品实体类型 */
  val entityType: ProductCommonProductEntityType? = null,
  /** api.property.商品版本 */
  val entityVersion: String? = null,
  /** api.property.商品图标 */
  val iconUrl: String? = null,
  /** api.property.商品热度 */
  val heat: Double? = null,
  /** api.property.商品描述 */
  val description: String? = null,
  /** api.property.商品上架时间 */
  val listedAt: String? = null,
  /** api.property.商品状态 */
  val status: ProductCommonProductStatus? = null,
  /** api.property.商品类目 */
  val category: AdminApiProductCategory? = null,
  /** api.property.商品readme */
  val readme: String? = null,
  /** api.property.卖家信息 */
  val seller: AdminApiSellerInfo? = null,
  /** api.property.类目备注 */
  val categoryNote: String? = null,
  /** api.property.商品审核状态 */
  val auditStatus: ProductCommonProductDraftStatus? = null,
  /** api.property.商品草稿id */
  val draftId: String? = null,
  /** api.property.是否是模板商品 */
  val isTemplate: Boolean? = null,
  /** api.property.商品图片信息 */
  val covers: List<ProductCommonImageInfo>? = null,
  /** api.property.是否是专业版商品 */
  val isProfessional: Boolean? = null,
  /** api.property.是否是官方商品 */
  val isOfficial: Boolean? = null,
  /** api.property.商品简介 */
  val introduction: ProductCommonProductIntroduction? = null,
  /** api.property.商品标签 */
  val labels: List<AdminApiProductLabel>? = null,
  /** api.property.行业类目列表 */
  val industryCategories: List<AdminApiIndustryCategory>? = null,
) : BamJsonSerializable {
  /**
   * id, entityId, entityVersion, listedAt and draftId are Strings here but go through
   * bamInt64NumberOrNull instead of bamValueOrNull like the other fields. When adding a property,
   * add its key both here and in fromJson with matching converters, or it will be lost on a round
   * trip.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "id" to bamInt64NumberOrNull(id),
      "name" to bamValueOrNull(name),
      "entity_id" to bamInt64NumberOrNull(entityId),
      "entity_type" to bamValueOrNull(entityType),
      "entity_version" to bamInt64NumberOrNull(entityVersion),
      "icon_url" to bamValueOrNull(iconUrl),
      "heat" to bamValueOrNull(heat),
      "description" to bamValueOrNull(description),
      "listed_at" to bamInt64NumberOrNull(listedAt),
      "status" to bamValueOrNull(status),
      "category" to bamValueOrNull(category),
      "readme" to bamValueOrNull(readme),
      "seller" to bamValueOrNull(seller),
      "category_note" to bamValueOrNull(categoryNote),
      "audit_status" to bamValueOrNull(auditStatus),
      "draft_id" to bamInt64NumberOrNull(draftId),
      "is_template" to bamValueOrNull(isTemplate),
      "covers" to bamValueOrNull(covers),
      "is_professional" to bamValueOrNull(isProfessional),
      "is_official" to bamValueOrNull(isOfficial),
      "introduction" to bamValueOrNull(introduction),
      "labels" to bamValueOrNull(labels),
      "industry_categories" to bamValueOrNull(industryCategories),
    )

  companion object {
    // Returns null only for a null input object; otherwise it builds an instance field by field,
    // with each field's value taken from its reader.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiProductMetaInfo? {
      // This early return lets callers pass an optional nested object straight through and get
      // null back.
      if (json == null) return null
      // readInt64 results are stored straight into String properties, matching the String types
      // declared above. Enum-typed fields pass the raw field value to their own fromJson, object
      // fields are first unwrapped by readObject, and list fields run readObject on each element
      // inside readList, so covers, labels and industry categories are built element by element.
      return AdminApiProductMetaInfo(
        id = json.fields["id"].readInt64(),
        name = json.fields["name"].readString(),
        entityId = json.fields["entity_id"].readInt64(),
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        entityVersion = json.fields["entity_version"].readInt64(),
        iconUrl = json.fields["icon_url"].readString(),
        heat = json.fields["heat"].readDouble(),
        description = json.fields["description"].readString(),
        listedAt = json.fields["listed_at"].readInt64(),
        status = ProductCommonProductStatus.fromJson(json.fields["status"]),
        category = json.fields["category"].readObject { AdminApiProductCategory.fromJson(it) },
        readme = json.fields["readme"].readString(),
        seller = json.fields["seller"].readObject { AdminApiSellerInfo.fromJson(it) },
        categoryNote = json.fields["category_note"].readString(),
        auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["audit_status"]),
        draftId = json.fields["draft_id"].readInt64(),
        isTemplate = json.fields["is_template"].readBoolean(),
        covers = json.fields["covers"].readList { element -> element.readObject { ProductCommonImageInfo.fromJson(it) } },
        isProfessional = json.fields["is_professional"].readBoolean(),
        isOfficial = json.fields["is_official"].readBoolean(),
        introduction = json.fields["introduction"].readObject { ProductCommonProductIntroduction.fromJson(it) },
        labels = json.fields["labels"].readList { element -> element.readObject { AdminApiProductLabel.fromJson(it) } },
        industryCategories = json.fields["industry_categories"].readList { element -> element.readObject { AdminApiIndustryCategory.fromJson(it) } },
      )
    }
  }
}
