/*
 * Holds one page of template-image listing results and converts it to and from a BamValue object
 * with snake_case keys. toJson passes each property, null or not, through bamValueOrNull. fromJson
 * reads each property back and hands every list element to AdminTemplateImage.fromJson. hasMore
 * and nextCursor carry the paging state beside the images.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminListTemplateImageData(
    val templateImages: List<AdminTemplateImage>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_images" to bamValueOrNull(templateImages),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor),
    )

    public companion object {
        // Returns null only when json itself is null. A missing key makes the fields lookup give
        // null, and that null is passed to the matching read helper.
        public fun fromJson(json: BamValue.ObjectValue?): AdminListTemplateImageData? {
            if (json == null) {
                return null
            }
            return AdminListTemplateImageData(
                templateImages = readList(json.fields["template_images"]) { value ->
                    readObject(value) { v -> AdminTemplateImage.fromJson(v) }
                },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"]),
            )
        }
    }
}
