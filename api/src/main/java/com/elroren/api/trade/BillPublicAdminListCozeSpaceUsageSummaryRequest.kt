/*
 * Carries the time range, enterprise filter and paging parameters for listing usage summaries, and
 * converts them to and from a JSON object. toJson and fromJson use the same snake_case keys, so
 * each field maps to one key in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Timestamps are held as String yet are encoded with bamInt64NumberOrNull and decoded with
 * readInt64, while page size and page number are Double; a page token can be sent alongside them.
 */
data class BillPublicAdminListCozeSpaceUsageSummaryRequest(
  val startTimestamp: String? = null,
  val endTimestamp: String? = null,
  val enterpriseId: String? = null,
  val pageSize: Double? = null,
  val pageNum: Double? = null,
  val pageToken: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
      "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "page_size" to bamValueOrNull(pageSize),
      "page_num" to bamValueOrNull(pageNum),
      "page_token" to bamValueOrNull(pageToken),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillPublicAdminListCozeSpaceUsageSummaryRequest? {
      return when {
        // A null object gives a null request, and a missing key passes null to its read helper.
        json == null -> null
        else ->
          BillPublicAdminListCozeSpaceUsageSummaryRequest(
            startTimestamp = readInt64(json.fields["start_timestamp"]),
            endTimestamp = readInt64(json.fields["end_timestamp"]),
            enterpriseId = readString(json.fields["enterprise_id"]),
            pageSize = readDouble(json.fields["page_size"]),
            pageNum = readDouble(json.fields["page_num"]),
            pageToken = readString(json.fields["page_token"]),
          )
      }
    }
  }
}
