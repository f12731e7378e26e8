/*
 * Holds one page of admin reference images with the has_more flag and next_cursor, and converts it
 * to and from a BamValue object under snake_case keys. fromJson builds each list element through
 * AdminReferenceImage.fromJson.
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

data class AdminListReferenceImageData(
    val referenceImages: List<AdminReferenceImage>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reference_images" to bamValueOrNull(referenceImages),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListReferenceImageData? {
            // A null object gives a null result, not an instance whose fields are all null.
            json ?: return null
            return AdminListReferenceImageData(
                referenceImages = readList(json.fields["reference_images"]) {
                    readObject(it) { item -> AdminReferenceImage.fromJson(item) }
                },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"])
            )
        }
    }
}
