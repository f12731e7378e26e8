/*
 * Wraps a single image URL from an edit result and converts it to and from a BAM object under the
 * image_url key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** BAM component: ImageEditResImageInfo. */
data class ImageEditResImageInfo(val imageUrl: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "image_url" to bamValueOrNull(imageUrl),
        )

    companion object {
        // Only a null object returns null. Any other object yields an instance whose imageUrl is
        // whatever readString returns for image_url.
        fun fromJson(json: BamValue.ObjectValue?): ImageEditResImageInfo? = json?.let { ImageEditResImageInfo(imageUrl = readString(it.fields["image_url"])) }
    }
}
