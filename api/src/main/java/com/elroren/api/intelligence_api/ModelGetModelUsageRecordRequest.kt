/*
 * Holds a paged, ordered query for the usage records of one model in one space, and converts it to
 * and from a BamValue object. fromJson reads each snake_case key with a reader that fits its kind.
 * The two order fields go through their own types' fromJson, and toJson writes the same keys back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelGetModelUsageRecordRequest(
  val spaceId: String? = null,
  val modelId: String? = null,
  val startTimestamp: String? = null,
  val endTimestamp: String? = null,
  val orderByType: CommonStructOrderByType? = null,
  val orderByField: ModelModelUsageOrderByField? = null,
  val page: Double? = null,
  val pageSize: Double? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelUsageRecordRequest? {
      // A null input yields null, and absent fields inside a present object are left to the
      // readers.
      if (json == null) return null
      return ModelGetModelUsageRecordRequest(
        readString(json.fields["space_id"])
,
        readString(json.fields["model_id"])
,
        readInt64(json.fields["start_timestamp"])
,
        readInt64(json.fields["end_timestamp"])
,
        CommonStructOrderByType.fromJson(json.fields["order_by_type"])
,
        ModelModelUsageOrderByField.fromJson(json.fields["order_by_field"])
,
        readDouble(json.fields["page"])
,
        readDouble(json.fields["page_size"])
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(this.spaceId),
    "model_id" to bamValueOrNull(this.modelId),
    "start_timestamp" to bamInt64NumberOrNull(this.startTimestamp),
    "end_timestamp" to bamInt64NumberOrNull(this.endTimestamp),
    "order_by_type" to bamValueOrNull(this.orderByType),
    "order_by_field" to bamValueOrNull(this.orderByField),
    "page" to bamValueOrNull(this.page),
    "page_size" to bamValueOrNull(this.pageSize)
  )
}
