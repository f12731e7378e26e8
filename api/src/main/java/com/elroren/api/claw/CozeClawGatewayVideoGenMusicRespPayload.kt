/*
 * Wraps the one VideoCommonVideoFile in the result of music generation. It writes the file under
 * video_file and reads it back through VideoCommonVideoFile.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class CozeClawGatewayVideoGenMusicRespPayload(
  public val videoFile: VideoCommonVideoFile? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "video_file" to bamValueOrNull(videoFile),
  )

  public companion object {
    // This returns null when json is null; otherwise readObject decodes the nested object using
    // the VideoCommonVideoFile parser.
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenMusicRespPayload? = json?.let {
      CozeClawGatewayVideoGenMusicRespPayload(
        videoFile = readObject(it.fields["video_file"]) { value -> VideoCommonVideoFile.fromJson(value) },
      )
    }
  }
}
