/*
 * Carries the query for usage details: space, model and project identifiers plus a start and end
 * timestamp. The space ID, project ID and both timestamps are Strings in Kotlin but go through the
 * int64 helpers on both sides. The model ID stays a plain string value, so moving a field between
 * these groups means changing toJson and fromJson together.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ApiGetModelUsageDetailsRequest(
  val spaceId: String? = null,
  val modelId: String? = null,
  val projectId: String? = null,
  val startTimestamp: String? = null,
  val endTimestamp: String? = null
) : BamJsonSerializable {
  /**
   * space_id, project_id and both timestamps go through bamInt64NumberOrNull, unlike model_id,
   * which uses bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamInt64NumberOrNull(spaceId),
    "model_id" to bamValueOrNull(modelId),
    "project_id" to bamInt64NumberOrNull(projectId),
    "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
    "end_timestamp" to bamInt64NumberOrNull(endTimestamp)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ApiGetModelUsageDetailsRequest? {
      if (json == null) {
        return null
      }
      return ApiGetModelUsageDetailsRequest(
        spaceId = readInt64(json.fields["space_id"]),
        modelId = readString(json.fields["model_id"]),
        projectId = readInt64(json.fields["project_id"]),
        startTimestamp = readInt64(json.fields["start_timestamp"]),
        endTimestamp = readInt64(json.fields["end_timestamp"])
      )
    }
  }
}
