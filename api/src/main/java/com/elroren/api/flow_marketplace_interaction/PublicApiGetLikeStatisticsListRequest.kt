/*
 * Holds the parameters for asking for a page of like statistics, a cursor, a limit and a keyword,
 * and maps them to and from a BamValue object under the same key names.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiGetLikeStatisticsListRequest(
  val cursor: String? = null,
  val limit: Double? = null,
  val keyword: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetLikeStatisticsListRequest? {
      if (json == null) return null
      // limit is read as a Double, so a whole count such as 20 comes back as 20.0.
      return PublicApiGetLikeStatisticsListRequest(
        cursor = readString(json.fields["cursor"]),
        limit = readDouble(json.fields["limit"]),
        keyword = readString(json.fields["keyword"])
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cursor" to bamValueOrNull(cursor),
    "limit" to bamValueOrNull(limit),
    "keyword" to bamValueOrNull(keyword)
  )
}
