/*
 * Describes a request to submit an asynchronous edit task and converts it to and from a BamValue
 * object. toJson and the companion's fromJson use matching key strings: the first four fields use
 * PascalCase keys and the other five use snake_case keys. A rename must therefore be mirrored in
 * both methods. The nested editParam is handled by VideoVolcProxyLatestEditParam's own
 * serialization rather than being flattened here.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All nine properties are nullable with null defaults, so a request can set only the fields a
 * given submission needs. ignoreEditParam is a nullable Boolean, so unset, true and false are
 * three distinct values here.
 */
public data class VideoVolcProxySubmitEditTaskAsyncRequest(
    public val groupId: String? = null,
    public val projectId: String? = null,
    public val projectType: String? = null,
    public val editParam: VideoVolcProxyLatestEditParam? = null,
    public val cozeSpaceTaskId: String? = null,
    public val cozeSpaceVideoProjectUri: String? = null,
    public val ignoreEditParam: Boolean? = null,
    public val cozeClawSessionId: String? = null,
    public val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
    /**
     * Keys must stay exactly as written, including their case style. For example,
     * cozeClawConversionId is written under coze_claw_conversion_id, and fromJson reads that same
     * string back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "GroupId" to bamValueOrNull(groupId),
        "ProjectId" to bamValueOrNull(projectId),
        "ProjectType" to bamValueOrNull(projectType),
        "EditParam" to bamValueOrNull(editParam),
        "coze_space_task_id" to bamValueOrNull(cozeSpaceTaskId),
        "coze_space_video_project_uri" to bamValueOrNull(cozeSpaceVideoProjectUri),
        "ignore_edit_param" to bamValueOrNull(ignoreEditParam),
        "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
        "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
    )

    public companion object {
        // Returns null only for a null json. editParam goes through readObject with a lambda that
        // calls VideoVolcProxyLatestEditParam.fromJson on the nested value. The scalar fields use
        // readString, or readBoolean for ignore_edit_param.
        public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySubmitEditTaskAsyncRequest? =
            if (json == null) null else VideoVolcProxySubmitEditTaskAsyncRequest(
                groupId = readString(json.fields["GroupId"]),
                projectId = readString(json.fields["ProjectId"]),
                projectType = readString(json.fields["ProjectType"]),
                editParam = readObject(json.fields["EditParam"]) { value -> VideoVolcProxyLatestEditParam.fromJson(value) },
                cozeSpaceTaskId = readString(json.fields["coze_space_task_id"]),
                cozeSpaceVideoProjectUri = readString(json.fields["coze_space_video_project_uri"]),
                ignoreEditParam = readBoolean(json.fields["ignore_edit_param"]),
                cozeClawSessionId = readString(json.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(json.fields["coze_claw_conversion_id"]),
            )
    }
}
