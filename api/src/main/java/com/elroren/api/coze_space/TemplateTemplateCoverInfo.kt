/*
 * Maps a cover image's URI, URL, width and height to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same four keys, so output from one can be read
 * back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class TemplateTemplateCoverInfo(
    @get:JvmName("getFileUri") public val fileUri: String? = null,
    @get:JvmName("getFileUrl") public val fileUrl: String? = null,
    @get:JvmName("getWidth") public val width: Double? = null,
    @get:JvmName("getHeight") public val height: Double? = null,
) : BamJsonSerializable {
    /**
     * Keys must match the ones read in fromJson; renaming one here alone would lose that field on
     * a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
        "width" to bamValueOrNull(width),
        "height" to bamValueOrNull(height),
    )

    public companion object {
        // A null object yields null rather than an empty instance, and a missing key gives a null
        // map lookup before readString or readDouble sees it.
        public fun fromJson(json: BamValue.ObjectValue?): TemplateTemplateCoverInfo? = json?.let {
            TemplateTemplateCoverInfo(
                fileUri = it.fields["file_uri"].readString(),
                fileUrl = it.fields["file_url"].readString(),
                width = it.fields["width"].readDouble(),
                height = it.fields["height"].readDouble(),
            )
        }
    }
}
