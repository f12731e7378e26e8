/*
 * Describes a video project by its two ids, its project URI and a list of export records, and
 * converts it to and from a BamValue object using matching snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoSchemaVideoProject(
    val projectId: String? = null,
    val groupId: String? = null,
    val videoProjectUri: String? = null,
    val exportInfoList: List<VideoSchemaVideoExportInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "group_id" to groupId.bamValueOrNull(),
        "video_project_uri" to videoProjectUri.bamValueOrNull(),
        "export_info_list" to exportInfoList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaVideoProject? {
            // A null object gives a null project, not one with all fields null.
            if (json == null) return null
            // Each export_info_list element is first read as an object and then parsed by
            // VideoSchemaVideoExportInfo.fromJson. The handling of null or non-object elements is
            // therefore left to readList, readObject and that parser.
            return VideoSchemaVideoProject(
                projectId = json.fields["project_id"].readString(),
                groupId = json.fields["group_id"].readString(),
                videoProjectUri = json.fields["video_project_uri"].readString(),
                exportInfoList = json.fields["export_info_list"].readList { it.readObject { obj -> VideoSchemaVideoExportInfo.fromJson(obj) } },
            )
        }
    }
}
