/*
 * Maps a topic record between Kotlin properties and a BamValue object with snake_case keys. toJson
 * writes each property under its key, and the companion fromJson reads the same keys back into a
 * new instance. Adding or renaming a field means changing the constructor, toJson and fromJson
 * together, or the two directions stop matching.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a partly filled topic can be built. id,
 * beginTimeSecond, endTimeSecond and productIds are Strings here, but both directions pass them
 * through the int64 helpers.
 */
data class AdminApiTopic(
  val id: String? = null,
  val name: String? = null,
  val description: String? = null,
  val bannerUri: String? = null,
  val status: ProductCommonTopicStatus? = null,
  val beginTimeSecond: String? = null,
  val endTimeSecond: String? = null,
  val entityType: ProductCommonProductEntityType? = null,
  val bannerUrl: String? = null,
  val productIds: List<String>? = null,
  val reason: String? = null,
  val introductionUrl: String? = null,
) : BamJsonSerializable {
  /**
   * The int64 helpers handle the String ids, times and product ids. bamValueOrNull handles the
   * text fields and the status and entity type values.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "banner_uri" to bamValueOrNull(bannerUri),
    "status" to bamValueOrNull(status),
    "begin_time_second" to bamInt64NumberOrNull(beginTimeSecond),
    "end_time_second" to bamInt64NumberOrNull(endTimeSecond),
    "entity_type" to bamValueOrNull(entityType),
    "banner_url" to bamValueOrNull(bannerUrl),
    "product_ids" to bamInt64ListOrNull(productIds),
    "reason" to bamValueOrNull(reason),
    "introduction_url" to bamValueOrNull(introductionUrl),
  )

  companion object {
    // A null object gives null rather than an empty topic. A key missing from fields yields a null
    // lookup, which the readers take as a nullable receiver.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiTopic? = if (json == null) {
      null
    } else {
      AdminApiTopic(
        id = json.fields["id"].readInt64(),
        name = json.fields["name"].readString(),
        description = json.fields["description"].readString(),
        bannerUri = json.fields["banner_uri"].readString(),
        status = ProductCommonTopicStatus.fromJson(json.fields["status"]),
        beginTimeSecond = json.fields["begin_time_second"].readInt64(),
        endTimeSecond = json.fields["end_time_second"].readInt64(),
        entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
        bannerUrl = json.fields["banner_url"].readString(),
        productIds = json.fields["product_ids"].readList { it.readInt64() },
        reason = json.fields["reason"].readString(),
        introductionUrl = json.fields["introduction_url"].readString(),
      )
    }
  }
}
