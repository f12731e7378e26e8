/*
 * Holds the request for describing video projects and maps it to and from a BamValue object. The
 * keys use two styles: GroupId and ProjectId are PascalCase, while the four task, URI, session and
 * conversion ids are snake_case. toJson and fromJson spell each key the same way, so renaming a
 * key on one side only would lose that field when the object is written and read back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class VideoVolcProxyDescribeProjectRequest(
  public val groupId: String? = null,
  public val projectId: List<String>? = null,
  public val cozeSpaceTaskId: String? = null,
  public val cozeSpaceVideoProjectUri: String? = null,
  public val cozeClawSessionId: String? = null,
  public val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "GroupId" to bamValueOrNull(groupId),
    "ProjectId" to bamValueOrNull(projectId),
    "coze_space_task_id" to bamValueOrNull(cozeSpaceTaskId),
    "coze_space_video_project_uri" to bamValueOrNull(cozeSpaceVideoProjectUri),
    "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
    "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        VideoVolcProxyDescribeProjectRequest? {
      // Null input gives a null request, not one with every field null.
      if (json == null) return null
      return VideoVolcProxyDescribeProjectRequest(
        groupId = readString(json.fields["GroupId"]),
        projectId = readList(json.fields["ProjectId"]) { value ->
          readString(value)
        },
        cozeSpaceTaskId = readString(json.fields["coze_space_task_id"]),
        cozeSpaceVideoProjectUri =
        readString(json.fields["coze_space_video_project_uri"]),
        cozeClawSessionId = readString(json.fields["coze_claw_session_id"]),
        cozeClawConversionId = readString(json.fields["coze_claw_conversion_id"]),
      )
    }
  }
}
