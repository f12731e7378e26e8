/*
 * Carries optional video metadata and converts it to and from a JSON object with snake_case keys.
 * The nested AIGC parameters are written with bamValueOrNull and read through readObject, which
 * passes the nested object to VideoCommonVideoAIGCParams.fromJson.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonFileVideoExtra(
    val vid: String? = null,
    val durationMs: Double? = null,
    val videoAigcParams: VideoCommonVideoAIGCParams? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "vid" to vid.bamValueOrNull(),
            "duration_ms" to durationMs.bamValueOrNull(),
            "video_aigc_params" to videoAigcParams.bamValueOrNull(),
        )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileVideoExtra? =
            json?.let {
                CommonFileVideoExtra(
                    vid = readString(it.fields["vid"]),
                    durationMs = readDouble(it.fields["duration_ms"]),
                    videoAigcParams = readObject(it.fields["video_aigc_params"]) { value -> VideoCommonVideoAIGCParams.fromJson(value) },
                )
            }
    }
}
