/*
 * Wraps a single cache key as a request body and converts it to and from a JSON object under the
 * cache_key key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeTopicInternalGetDailyReportRequest(
  public val cacheKey: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cache_key" to bamValueOrNull(cacheKey),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeTopicInternalGetDailyReportRequest? {
      // Null input gives a null request, not a request with a null cache key.
      if (json == null) return null
      return CozeTopicInternalGetDailyReportRequest(
        cacheKey = readString(json.fields["cache_key"]),
      )
    }
  }
}
