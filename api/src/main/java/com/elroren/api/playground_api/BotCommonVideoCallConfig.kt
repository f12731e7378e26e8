/*
 * Holds video call settings (an on/off flag, frames per second and pre-speech seconds) and
 * converts them to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

public data class BotCommonVideoCallConfig(
    public val videoCall: Boolean? = null,
    public val framesPerSecond: Double? = null,
    public val preSpeechSeconds: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_call" to bamValueOrNull(videoCall),
        "frames_per_second" to bamValueOrNull(framesPerSecond),
        "pre_speech_seconds" to bamValueOrNull(preSpeechSeconds),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BotCommonVideoCallConfig? = json?.let {
            BotCommonVideoCallConfig(
                videoCall = readBoolean(it.fields["video_call"]),
                framesPerSecond = readDouble(it.fields["frames_per_second"]),
                preSpeechSeconds = readDouble(it.fields["pre_speech_seconds"]),
            )
        }
    }
}
