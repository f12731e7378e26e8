/*
 * Carries the parameters of a project update request and converts them to and from the BamValue
 * object tree used on the wire. toJson writes each property under a fixed key, and the companion
 * fromJson reads the same keys back. The two key lists must change together, or a value written by
 * one side will not be read by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** 更新项目信息请求参数 */
public data class VideoVolcProxyUpdateProjectRequest(
    public val groupId: String? = null,
    public val projectId: String? = null,
    public val latestEditParam: VideoVolcProxyLatestEditParam? = null,
    public val cozeSpaceTaskId: String? = null,
    public val cozeSpaceVideoProjectUri: String? = null,
    public val cozeClawSessionId: String? = null,
    public val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
    /**
     * Keys mix PascalCase names such as GroupId with snake_case names such as coze_space_task_id,
     * and they are used exactly as written, so renaming a Kotlin property does not change its key.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "GroupId" to bamValueOrNull(groupId),
            "ProjectId" to bamValueOrNull(projectId),
            "LatestEditParam" to bamValueOrNull(latestEditParam),
            "coze_space_task_id" to bamValueOrNull(cozeSpaceTaskId),
            "coze_space_video_project_uri" to bamValueOrNull(cozeSpaceVideoProjectUri),
            "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
            "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUpdateProjectRequest? {
            // A null object yields a null request rather than a request whose properties are all
            // null.
            if (json == null) return null
            // The nested LatestEditParam value is passed through readObject to
            // VideoVolcProxyLatestEditParam.fromJson. A key absent from fields looks up as null
            // before it reaches the read helpers.
            return VideoVolcProxyUpdateProjectRequest(
                groupId = readString(json.fields["GroupId"]),
                projectId = readString(json.fields["ProjectId"]),
                latestEditParam = readObject(json.fields["LatestEditParam"]) { value -> VideoVolcProxyLatestEditParam.fromJson(value) },
                cozeSpaceTaskId = readString(json.fields["coze_space_task_id"]),
                cozeSpaceVideoProjectUri = readString(json.fields["coze_space_video_project_uri"]),
                cozeClawSessionId = readString(json.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(json.fields["coze_claw_conversion_id"]),
            )
        }
    }
}
