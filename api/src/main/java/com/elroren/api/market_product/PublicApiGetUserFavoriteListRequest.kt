/*
 * Holds the optional paging, filter, sort and keyword fields of a favorite-list query and converts
 * them to and from the BamValue object model. toJson writes each property under a snake_case key,
 * and fromJson reads the same keys back. A rename on one side must be made on the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller can set only the criteria it needs.
 */
data class PublicApiGetUserFavoriteListRequest(
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val sortType: ProductCommonSortType? = null,
    val keyWrod: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
  /**
   * The wire keys, including the spelling key_wrod, must match the keys read in fromJson exactly.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "page_num" to bamValueOrNull(pageNum),
          "page_size" to bamValueOrNull(pageSize),
          "entity_type" to bamValueOrNull(entityType),
          "sort_type" to bamValueOrNull(sortType),
          "key_wrod" to bamValueOrNull(keyWrod),
          "enterprise_id" to bamValueOrNull(enterpriseId),
      )

  companion object {
    // A null object gives a null request instead of an empty one. The two enum fields are parsed
    // by their own types' fromJson.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserFavoriteListRequest? {
      if (json == null) return null
      return PublicApiGetUserFavoriteListRequest(
          pageNum = json.fields["page_num"].readDouble(),
          pageSize = json.fields["page_size"].readDouble(),
          entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
          sortType = ProductCommonSortType.fromJson(json.fields["sort_type"]),
          keyWrod = json.fields["key_wrod"].readString(),
          enterpriseId = json.fields["enterprise_id"].readString(),
      )
    }
  }
}
