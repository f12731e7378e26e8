/*
 * Holds a thumbnail's URI and URL, both optional, and maps them to and from a BAM object under
 * thumbnail_uri and thumbnail_url, the same pair of keys in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ImageThumbnailImageInfo(
    val thumbnailUri: String? = null,
    val thumbnailUrl: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "thumbnail_uri" to thumbnailUri.bamValueOrNull(),
            "thumbnail_url" to thumbnailUrl.bamValueOrNull(),
        )

    companion object {
        // A null object gives null; otherwise both strings are read with readString from their
        // keys.
        fun fromJson(json: BamValue.ObjectValue?): ImageThumbnailImageInfo? {
            if (json == null) return null

            return ImageThumbnailImageInfo(
                thumbnailUri = json.fields["thumbnail_uri"].readString(),
                thumbnailUrl = json.fields["thumbnail_url"].readString(),
            )
        }
    }
}
