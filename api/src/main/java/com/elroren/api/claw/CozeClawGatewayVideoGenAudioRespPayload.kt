/*
 * Converts the result of audio generation to and from a JSON object. The result pairs a nested
 * VideoCommonVideoFile with a duration, a file size and an audio name, and fromJson reads exactly
 * the keys that toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoGenAudioRespPayload(
  public val videoFile: VideoCommonVideoFile? = null,
  public val durationMs: String? = null,
  public val fileSize: String? = null,
  public val audioName: String? = null,
) : BamJsonSerializable {
  /**
   * duration_ms and file_size are held as Kotlin Strings but are written with bamInt64NumberOrNull
   * and read with readInt64. Changing the type of either property means changing both helpers
   * together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "video_file" to bamValueOrNull(videoFile),
    "duration_ms" to bamInt64NumberOrNull(durationMs),
    "file_size" to bamInt64NumberOrNull(fileSize),
    "audio_name" to bamValueOrNull(audioName),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenAudioRespPayload? = json?.let {
      CozeClawGatewayVideoGenAudioRespPayload(
        videoFile = readObject(it.fields["video_file"]) { value -> VideoCommonVideoFile.fromJson(value) },
        durationMs = readInt64(it.fields["duration_ms"]),
        fileSize = readInt64(it.fields["file_size"]),
        audioName = readString(it.fields["audio_name"]),
      )
    }
  }
}
