/*
 * Carries an image file and its string tags for template image creation, and converts them to and
 * from the BamValue object form, where each field is optional and defaults to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminCreateTemplateImageRequest(
    val image: CommonFile? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, so that a round trip keeps both the image
     * and the tags.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image" to bamValueOrNull(image),
        "tags" to bamValueOrNull(tags),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTemplateImageRequest? {
            if (json == null) return null
            return AdminCreateTemplateImageRequest(
                image = readObject(json.fields["image"]) { CommonFile.fromJson(it) },
                tags = readList(json.fields["tags"]) { readString(it) },
            )
        }
    }
}
