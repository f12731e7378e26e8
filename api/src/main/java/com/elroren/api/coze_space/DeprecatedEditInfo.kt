/*
 * Converts an image edit's prompt and mask image URL between a data class and a BamValue object,
 * using the keys "prompt" and "mask_image_url" in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeprecatedEditInfo(
    val prompt: String? = null,
    val maskImageUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "prompt" to bamValueOrNull(prompt),
            "mask_image_url" to bamValueOrNull(maskImageUrl)
        )

    companion object {
        // Returns null only when the object itself is null; otherwise each field comes from
        // readString on its key.
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedEditInfo? {
            if (json == null) return null
            return DeprecatedEditInfo(
                prompt = readString(json.fields["prompt"]),
                maskImageUrl = readString(json.fields["mask_image_url"])
            )
        }
    }
}
