/*
 * Describes a video text style (id, name, a track element, and preview URI and URL) and maps it to
 * and from a BAM object with snake_case keys. The element field is a nested object: it is written
 * as a value and parsed through VideoVolcProxyTrackElement's fromJson, while the other four are
 * plain strings.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVideoTextStyle(
    val id: String? = null,
    val name: String? = null,
    val element: VideoVolcProxyTrackElement? = null,
    val previewUri: String? = null,
    val previewUrl: String? = null,
) : BamJsonSerializable {
    /**
     * These keys match the ones fromJson reads, so a round trip keeps all five fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "element" to bamValueOrNull(element),
        "preview_uri" to bamValueOrNull(previewUri),
        "preview_url" to bamValueOrNull(previewUrl),
    )
    companion object {
        // A null object yields null. element is parsed through readObject, and the other fields
        // are read as strings.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoTextStyle? {
            if (json == null) return null
            return VideoVideoTextStyle(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                element = readObject(json.fields["element"], VideoVolcProxyTrackElement.Companion::fromJson),
                previewUri = readString(json.fields["preview_uri"]),
                previewUrl = readString(json.fields["preview_url"]),
            )
        }
    }
}
