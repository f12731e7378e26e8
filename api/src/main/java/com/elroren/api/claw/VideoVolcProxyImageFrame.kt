/*
 * Converts an image frame (vid, time, url) to and from a BAM object; toJson and fromJson use the
 * same three lowercase keys, so a frame written out reads back under them.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyImageFrame(
    val vid: String? = null,
    val time: Double? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "time" to bamValueOrNull(time),
        "url" to bamValueOrNull(url),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyImageFrame? {
            // Only a null object yields null; any other object builds a frame, even one with no
            // matching keys.
            if (json == null) return null
            return VideoVolcProxyImageFrame(
                vid = readString(json.fields["vid"]),
                time = readDouble(json.fields["time"]),
                url = readString(json.fields["url"]),
            )
        }
    }
}
