/*
 * Holds the query for a model usage list, with paging and ordering, and converts it to and from a
 * BamValue object. toJson and fromJson use the same snake_case keys. The id and timestamp fields
 * are held as String but go through int64 helpers in both directions, so a key's writer and reader
 * must change together.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.readDouble

data class ApiGetModelUsageListRequest(
    val spaceId: String? = null,
    val modelId: String? = null,
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val orderByField: ApiOrderByField? = null,
    val orderByType: ApiOrderByType? = null,
    val page: Double? = null,
    val pageSize: Double? = null
) : BamJsonSerializable {
  /**
   * space_id and both timestamps are written with bamInt64NumberOrNull, while model_id uses
   * bamValueOrNull, so the two id fields are encoded differently.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamInt64NumberOrNull(spaceId),
    "model_id" to bamValueOrNull(modelId),
    "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
    "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
    "order_by_field" to bamValueOrNull(orderByField),
    "order_by_type" to bamValueOrNull(orderByType),
    "page" to bamValueOrNull(page),
    "page_size" to bamValueOrNull(pageSize)
  )

  companion object {
    // Returns null only for a null object. The two order fields pass the raw field value to their
    // own fromJson, and page and page_size are read as Double.
    fun fromJson(json: BamValue.ObjectValue?): ApiGetModelUsageListRequest? {
      if (json == null) return null
      return ApiGetModelUsageListRequest(
        spaceId = readInt64(json.fields["space_id"]),
        modelId = readString(json.fields["model_id"]),
        startTimestamp = readInt64(json.fields["start_timestamp"]),
        endTimestamp = readInt64(json.fields["end_timestamp"]),
        orderByField = ApiOrderByField.fromJson(json.fields["order_by_field"]),
        orderByType = ApiOrderByType.fromJson(json.fields["order_by_type"]),
        page = readDouble(json.fields["page"]),
        pageSize = readDouble(json.fields["page_size"])
      )
    }
  }
}
