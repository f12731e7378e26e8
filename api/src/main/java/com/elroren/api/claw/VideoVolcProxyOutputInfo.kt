/*
 * Maps a video output settings record to and from a BamValue object, keyed by capitalized names
 * such as "Alpha" and "Fps". toJson and fromJson use the same seven keys in both directions. The
 * codec and cover entries are handed to the nested VideoVolcProxyCodec and VideoVolcProxyCover
 * types.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a record can be built with only the settings that are known.
 */
data class VideoVolcProxyOutputInfo(
    val alpha: Boolean? = null,
    val fps: Double? = null,
    val codec: VideoVolcProxyCodec? = null,
    val disableVideo: Boolean? = null,
    val disableAudio: Boolean? = null,
    val cover: VideoVolcProxyCover? = null,
    val format: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Alpha" to bamValueOrNull(alpha),
        "Fps" to bamValueOrNull(fps),
        "Codec" to bamValueOrNull(codec),
        "DisableVideo" to bamValueOrNull(disableVideo),
        "DisableAudio" to bamValueOrNull(disableAudio),
        "Cover" to bamValueOrNull(cover),
        "Format" to bamValueOrNull(format)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyOutputInfo? {
            // Only a null input yields null; any non-null object produces an instance, even when
            // none of the seven keys are present.
            if (json == null) return null
            return VideoVolcProxyOutputInfo(
                alpha = readBoolean(json.fields["Alpha"]),
                fps = readDouble(json.fields["Fps"]),
                codec = readObject(json.fields["Codec"]) { VideoVolcProxyCodec.fromJson(it) },
                disableVideo = readBoolean(json.fields["DisableVideo"]),
                disableAudio = readBoolean(json.fields["DisableAudio"]),
                cover = readObject(json.fields["Cover"]) { VideoVolcProxyCover.fromJson(it) },
                format = readString(json.fields["Format"])
            )
        }
    }
}
