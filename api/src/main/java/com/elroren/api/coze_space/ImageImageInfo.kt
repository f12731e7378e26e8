/*
 * Carries one image's path, URI, URL, thumbnail URL, type, additional type and extra info, and
 * converts it to and from a JSON object with snake_case keys. toJson and fromJson use the same
 * seven keys, so a value written by one can be read back by the other. The two enum fields are
 * decoded by their own fromJson lookups, not by readString.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ImageImageInfo(
    val imagePath: String? = null,
    val imageUri: String? = null,
    val imageUrl: String? = null,
    val imageType: ImageImageType? = null,
    val additionalType: ImageAdditionalType? = null,
    val additionalInfo: String? = null,
    val thumbUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Every property is written under its key, and each one, the enums included, passes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_path" to bamValueOrNull(imagePath),
        "image_uri" to bamValueOrNull(imageUri),
        "image_url" to bamValueOrNull(imageUrl),
        "image_type" to bamValueOrNull(imageType),
        "additional_type" to bamValueOrNull(additionalType),
        "additional_info" to bamValueOrNull(additionalInfo),
        "thumb_url" to bamValueOrNull(thumbUrl),
    )

    public companion object {
        // A null object yields null. Otherwise each key is read on its own, so an image_type value
        // that matches no ImageImageType entry leaves only imageType null.
        public fun fromJson(json: BamValue.ObjectValue?): ImageImageInfo? = json?.let {
            ImageImageInfo(
                imagePath = readString(json.fields["image_path"]),
                imageUri = readString(json.fields["image_uri"]),
                imageUrl = readString(json.fields["image_url"]),
                imageType = ImageImageType.fromJson(json.fields["image_type"]),
                additionalType = ImageAdditionalType.fromJson(json.fields["additional_type"]),
                additionalInfo = readString(json.fields["additional_info"]),
                thumbUrl = readString(json.fields["thumb_url"]),
            )
        }
    }
}
