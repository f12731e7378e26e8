/*
 * Holds the details of a produced video (project and group ids, export entries, title, cover URL,
 * duration, ratio and production id) and converts them to and from a BamValue object. toJson
 * writes each property under a snake_case key, and the companion fromJson reads those same keys
 * back, so the two methods must stay in step when a field is added or renamed. Every property is
 * nullable with a null default, so the object can be built from only some of its fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoOutputVideoData(
    val projectId: String? = null,
    val groupId: String? = null,
    val exportInfoList: List<VideoSchemaVideoExportInfo>? = null,
    val title: String? = null,
    val coverUrl: String? = null,
    val duration: Double? = null,
    val ratio: String? = null,
    val productionId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "group_id" to bamValueOrNull(groupId),
        "export_info_list" to bamValueOrNull(exportInfoList),
        "title" to bamValueOrNull(title),
        "cover_url" to bamValueOrNull(coverUrl),
        "duration" to bamValueOrNull(duration),
        "ratio" to bamValueOrNull(ratio),
        "production_id" to bamValueOrNull(productionId)
    )

    companion object {
        // Returns null only when json itself is null; otherwise it reads each field on its own and
        // passes each export_info_list entry through readObject to
        // VideoSchemaVideoExportInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoOutputVideoData? =
            json?.let { input ->
                VideoOutputVideoData(
                    projectId = readString(input.fields["project_id"]),
                    groupId = readString(input.fields["group_id"]),
                    exportInfoList = readList(input.fields["export_info_list"]) { value ->
                        readObject(value) { VideoSchemaVideoExportInfo.fromJson(it) }
                    },
                    title = readString(input.fields["title"]),
                    coverUrl = readString(input.fields["cover_url"]),
                    duration = readDouble(input.fields["duration"]),
                    ratio = readString(input.fields["ratio"]),
                    productionId = readString(input.fields["production_id"])
                )
            }
    }
}
