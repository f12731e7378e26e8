/*
 * Carries video-call settings (an on/off flag, a frame rate and a pre-speech duration) and
 * converts them to and from a BAM object whose keys are the snake_case forms of the property
 * names. toJson and fromJson must use identical keys for a value to round-trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class BotCommonVideoCallConfig(
  val videoCall: Boolean? = null,
  val framesPerSecond: Double? = null,
  val preSpeechSeconds: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "video_call" to bamValueOrNull(videoCall),
    "frames_per_second" to bamValueOrNull(framesPerSecond),
    "pre_speech_seconds" to bamValueOrNull(preSpeechSeconds),
  )

  companion object {
    // Null input gives null; each value goes through the reader that matches its declared type.
    fun fromJson(json: BamValue.ObjectValue?): BotCommonVideoCallConfig? = json?.let {
      BotCommonVideoCallConfig(
        videoCall = readBoolean(it.fields["video_call"]),
        framesPerSecond = readDouble(it.fields["frames_per_second"]),
        preSpeechSeconds = readDouble(it.fields["pre_speech_seconds"]),
      )
    }
  }
}
