/*
 * Holds the identifiers used to query the status of a generated-resource task, converting each
 * camelCase property to and from its snake_case JSON field. Every field is an optional string.
 * toJson and fromJson use the same six keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All six properties default to null, so a request can be built with only the identifiers a caller
 * has.
 */
public data class VideoQueryGenResourceStatusRequest(
  public val taskId: String? = null,
  public val projectId: String? = null,
  public val videoProjectUri: String? = null,
  public val genResourceTaskId: String? = null,
  public val cozeClawSessionId: String? = null,
  public val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the key fromJson reads, or that value is lost on a round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_id" to bamValueOrNull(taskId),
    "project_id" to bamValueOrNull(projectId),
    "video_project_uri" to bamValueOrNull(videoProjectUri),
    "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
    "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
    "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoQueryGenResourceStatusRequest? = json?.let {
      // Arguments are positional and follow constructor order, and all of them are strings, so
      // swapping two readString calls would swap ids without a compile error.
      VideoQueryGenResourceStatusRequest(
        readString(it.fields["task_id"]), readString(it.fields["project_id"]),
        readString(it.fields["video_project_uri"]), readString(it.fields["gen_resource_task_id"]),
        readString(it.fields["coze_claw_session_id"]), readString(it.fields["coze_claw_conversion_id"]),
      )
    }
  }
}
