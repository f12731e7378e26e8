/*
 * Maps output settings between a typed Kotlin record and a BamValue object keyed by PascalCase
 * names. toJson writes each of the seven properties under its key, and fromJson reads the same
 * keys back, passing the nested Codec and Cover objects to their own fromJson. Every property is
 * nullable and defaults to null, so an object with only some keys still builds.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyOutputInfo(val alpha: Boolean? = null, val fps: Double? = null, val codec: VideoVolcProxyCodec? = null, val disableVideo: Boolean? = null, val disableAudio: Boolean? = null, val cover: VideoVolcProxyCover? = null, val format: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Alpha" to bamValueOrNull(this.alpha), 
        "Fps" to bamValueOrNull(this.fps), 
        "Codec" to bamValueOrNull(this.codec), 
        "DisableVideo" to bamValueOrNull(this.disableVideo), 
        "DisableAudio" to bamValueOrNull(this.disableAudio), 
        "Cover" to bamValueOrNull(this.cover), 
        "Format" to bamValueOrNull(this.format)
    )

    companion object {
        // Arguments are passed by position, so their order must follow the constructor. alpha,
        // disableVideo and disableAudio are all Boolean?, so swapping any of them would still
        // compile but read the wrong keys.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyOutputInfo? = if (json == null) null else VideoVolcProxyOutputInfo(
            readBoolean(json.fields["Alpha"]), 
            readDouble(json.fields["Fps"]), 
            readObject(json.fields["Codec"]) { VideoVolcProxyCodec.fromJson(it) }, 
            readBoolean(json.fields["DisableVideo"]), 
            readBoolean(json.fields["DisableAudio"]), 
            readObject(json.fields["Cover"]) { VideoVolcProxyCover.fromJson(it) }, 
            readString(json.fields["Format"])
        )
    }
}
