/*
 * Holds one page of like statistics, made up of the items, a has-more flag and a cursor string,
 * and maps it to and from the keys like_statistics_list, has_more and cursor.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetLikeStatisticsListData(
  val likeStatisticsList: List<PublicApiLikeStatisticsItem>? = null,
  val hasMore: Boolean? = null,
  val cursor: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetLikeStatisticsListData? {
      if (json == null) return null
      // The list is read in two levels: readList walks the array and each element goes through
      // readObject into PublicApiLikeStatisticsItem.fromJson.
      return PublicApiGetLikeStatisticsListData(
        likeStatisticsList = readList(json.fields["like_statistics_list"]) { value -> readObject(value) { PublicApiLikeStatisticsItem.fromJson(it) } },
        hasMore = readBoolean(json.fields["has_more"]),
        cursor = readString(json.fields["cursor"])
      )
    }
  }

  /**
   * Unlike fromJson, the list goes to bamValueOrNull whole, with no per-item step written here.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "like_statistics_list" to bamValueOrNull(likeStatisticsList),
    "has_more" to bamValueOrNull(hasMore),
    "cursor" to bamValueOrNull(cursor)
  )
}
