/*
 * Holds a smaller image description than ImageImageInfo: path, type, URL and additional info. It
 * round-trips through a JSON object, and toJson and fromJson use the same four snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ImageImageWrapper(
    val imagePath: String? = null,
    val imageType: ImageImageType? = null,
    val imageUrl: String? = null,
    val additionalInfo: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_path" to bamValueOrNull(imagePath),
        "image_type" to bamValueOrNull(imageType),
        "image_url" to bamValueOrNull(imageUrl),
        "additional_info" to bamValueOrNull(additionalInfo),
    )

    public companion object {
        // Returns null only for a null object. image_type goes through ImageImageType.fromJson, so
        // a wire value with no matching entry decodes as a null imageType, while the string fields
        // are read by readString.
        public fun fromJson(json: BamValue.ObjectValue?): ImageImageWrapper? = json?.let {
            ImageImageWrapper(
                imagePath = readString(json.fields["image_path"]),
                imageType = ImageImageType.fromJson(json.fields["image_type"]),
                imageUrl = readString(json.fields["image_url"]),
                additionalInfo = readString(json.fields["additional_info"]),
            )
        }
    }
}
