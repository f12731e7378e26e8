/*
 * Models a video search request, holding a project id, a list of edit mids, a space and four coze
 * task, project and session identifiers, and converts it to and from a BamValue object. toJson
 * writes each property under a fixed key and fromJson reads it back by that same key. The two key
 * lists must be kept in step when a field is added or renamed.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoVolcProxySearchEditMaterialRequest(
    val projectId: String? = null,
    val editMids: List<String>? = null,
    val space: String? = null,
    val cozeSpaceTaskId: String? = null,
    val cozeSpaceVideoProjectUri: String? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
    /**
     * Keys mix capitalized names with snake_case names. Each string must match the key read in
     * fromJson exactly, or that field is not read back.
     */
    override fun toJson() = bamObject(
        "ProjectId" to bamValueOrNull(projectId),
        "EditMids" to bamValueOrNull(editMids),
        "Space" to bamValueOrNull(space),
        "coze_space_task_id" to bamValueOrNull(cozeSpaceTaskId),
        "coze_space_video_project_uri" to bamValueOrNull(cozeSpaceVideoProjectUri),
        "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
        "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
    )

    companion object {
        // A null object yields a null request rather than one with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySearchEditMaterialRequest? {
            if (json == null) return null
            return VideoVolcProxySearchEditMaterialRequest(
                projectId = json.fields["ProjectId"].readString(),
                editMids = json.fields["EditMids"].readList { it.readString() },
                space = json.fields["Space"].readString(),
                cozeSpaceTaskId = json.fields["coze_space_task_id"].readString(),
                cozeSpaceVideoProjectUri = json.fields["coze_space_video_project_uri"].readString(),
                cozeClawSessionId = json.fields["coze_claw_session_id"].readString(),
                cozeClawConversionId = json.fields["coze_claw_conversion_id"].readString(),
            )
        }
    }
}
