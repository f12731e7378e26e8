/*
 * Holds the uri and vid fields of a download request and maps them to and from a BamValue object
 * under the same two keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoDownloadVideoFileRequest(
    val uri: String? = null,
    val vid: String? = null,
) : BamJsonSerializable {
    /**
     * Both keys are passed to bamObject whatever their values, each through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "vid" to bamValueOrNull(vid),
    )

    companion object {
        // Null input returns null; each field is read on its own with readString, so neither
        // result depends on the other.
        fun fromJson(json: BamValue.ObjectValue?): VideoDownloadVideoFileRequest? =
            json?.let {
                VideoDownloadVideoFileRequest(
                    uri = readString(it.fields["uri"]),
                    vid = readString(it.fields["vid"]),
                )
            }
    }
}
