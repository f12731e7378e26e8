/*
 * Models a frame image from a video, made up of a video id, a time as a double and an image link,
 * and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyImageFrame(
    val vid: String? = null,
    val time: Double? = null,
    val url: String? = null
) : BamJsonSerializable {
    /**
     * Unlike the other types in this document, these keys are lowercase, and fromJson reads the
     * same lowercase names.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "time" to bamValueOrNull(time),
        "url" to bamValueOrNull(url)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyImageFrame? {
            if (json == null) return null
            // Time is read through readDouble and the other two fields through readString.
            return VideoVolcProxyImageFrame(vid = readString(json.fields["vid"]), time = readDouble(json.fields["time"]), url = readString(json.fields["url"]))
        }
    }
}
