/*
 * Describes one image with four nullable string fields, and converts it to and from a BamValue
 * object. Each key matches its property name, so toJson and fromJson share the same four keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoGenImageInfo(
    val vid: String? = null,
    val url: String? = null,
    val mid: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vid" to bamValueOrNull(vid),
            "url" to bamValueOrNull(url),
            "mid" to bamValueOrNull(mid),
            "name" to bamValueOrNull(name)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenImageInfo? {
            // A null object yields null instead of an instance whose four fields all keep their
            // null defaults.
            if (json == null) {
                return null
            }
            return VideoGenImageInfo(
                vid = readString(json.fields["vid"]),
                url = readString(json.fields["url"]),
                mid = readString(json.fields["mid"]),
                name = readString(json.fields["name"])
            )
        }
    }
}
