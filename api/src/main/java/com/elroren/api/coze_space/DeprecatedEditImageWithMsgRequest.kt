/*
 * Carries an image-edit request made up of a task id, the source image, an edit type, a free-text
 * query and edit details, converted to and from a BamValue object with snake_case keys. Nested
 * objects are decoded by their own fromJson through readObject. The edit type is decoded by
 * DeprecatedEditImageType.fromJson, which compares wire text.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeprecatedEditImageWithMsgRequest(
    val taskId: String? = null,
    val sourceImageInfo: DeprecatedSourceImageInfo? = null,
    val editType: DeprecatedEditImageType? = null,
    val query: String? = null,
    val editInfo: DeprecatedEditInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "source_image_info" to bamValueOrNull(sourceImageInfo),
        "edit_type" to bamValueOrNull(editType),
        "query" to bamValueOrNull(query),
        "edit_info" to bamValueOrNull(editInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedEditImageWithMsgRequest? {
            if (json == null) return null
            return DeprecatedEditImageWithMsgRequest(
                taskId = readString(json.fields["task_id"]),
                sourceImageInfo = readObject(json.fields["source_image_info"]) { DeprecatedSourceImageInfo.fromJson(it) },
                editType = DeprecatedEditImageType.fromJson(json.fields["edit_type"]),
                query = readString(json.fields["query"]),
                editInfo = readObject(json.fields["edit_info"]) { DeprecatedEditInfo.fromJson(it) }
            )
        }
    }
}
