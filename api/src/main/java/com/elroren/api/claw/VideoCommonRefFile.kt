/*
 * Models a reference to a video file as four optional strings and converts it to and from a
 * BamValue object. toJson writes the snake_case keys url, file_path, file_uri and md5, and
 * fromJson reads back those same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoCommonRefFile(
    val url: String? = null,
    val filePath: String? = null,
    val fileUri: String? = null,
    val md5: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
        "url" to bamValueOrNull(url),
        "file_path" to bamValueOrNull(filePath),
        "file_uri" to bamValueOrNull(fileUri),
        "md5" to bamValueOrNull(md5)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonRefFile? {
            // A null object gives null rather than an instance with every field null, so callers
            // can tell an absent reference from an empty one.
            if (json == null) return null
            return VideoCommonRefFile(
        readString(json.fields["url"]),
        readString(json.fields["file_path"]),
        readString(json.fields["file_uri"]),
        readString(json.fields["md5"])
    )
        }
    }
}
