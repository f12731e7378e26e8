/*
 * Describes a request to export a task's image PPT pages as a file, with title, page list and
 * format, and converts it to and from a BamValue object. Pages are read one element at a time:
 * readList walks the array, and each element goes through readObject into
 * ExpertAgentImagePPTPage.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentExportImagePPTRequest(
    val taskId: String? = null,
    val title: String? = null,
    val pages: List<ExpertAgentImagePPTPage>? = null,
    val exportType: ExpertAgentExportFileType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "title" to bamValueOrNull(title),
        "pages" to bamValueOrNull(pages),
        "export_type" to bamValueOrNull(exportType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExportImagePPTRequest? {
            if (json == null) {
                return null
            }
            return ExpertAgentExportImagePPTRequest(
                taskId = readString(json.fields["task_id"]),
                title = readString(json.fields["title"]),
                pages = readList(json.fields["pages"]) { pageValue ->
                    readObject(pageValue) { pageJson -> ExpertAgentImagePPTPage.fromJson(pageJson) }
                },
                exportType = ExpertAgentExportFileType.fromJson(json.fields["export_type"]),
            )
        }
    }
}
