/*
 * Holds four optional on/off flags for a multi-image document setting and converts them to and
 * from a BAM JSON object, mapping the camelCase properties to snake_case keys. toJson and fromJson
 * use the same four keys, so a value written by one is read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ResourceDocMultiImageSetting(
    val cover: Boolean? = null,
    val authorInfo: Boolean? = null,
    val digest: Boolean? = null,
    val readingStats: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cover" to bamValueOrNull(cover),
        "author_info" to bamValueOrNull(authorInfo),
        "digest" to bamValueOrNull(digest),
        "reading_stats" to bamValueOrNull(readingStats),
    )

    companion object {
        // A null object yields null rather than an instance with every flag set to null.
        fun fromJson(json: BamValue.ObjectValue?): ResourceDocMultiImageSetting? {
            if (json == null) return null
            return ResourceDocMultiImageSetting(
                cover = readBoolean(json.fields["cover"]),
                authorInfo = readBoolean(json.fields["author_info"]),
                digest = readBoolean(json.fields["digest"]),
                readingStats = readBoolean(json.fields["reading_stats"]),
            )
        }
    }
}
