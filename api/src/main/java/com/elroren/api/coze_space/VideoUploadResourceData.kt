/*
 * Carries the vid, url and mid strings of an uploaded resource and converts them to and from a
 * BamValue object under those same three keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoUploadResourceData(val vid: String? = null, val url: String? = null, val mid: String? = null) :
    BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "url" to bamValueOrNull(url),
        "mid" to bamValueOrNull(mid),
    )

    companion object {
        // A null object gives null rather than an empty instance; otherwise each string is read
        // from the key that toJson writes it under.
        fun fromJson(json: BamValue.ObjectValue?): VideoUploadResourceData? = json?.let {
            VideoUploadResourceData(
            vid = readString(it.fields["vid"]),
            url = readString(it.fields["url"]),
            mid = readString(it.fields["mid"]),
        )
        }
    }
}
