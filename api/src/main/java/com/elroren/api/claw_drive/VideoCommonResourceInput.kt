/*
 * Describes one media input: its kind, role, referenced file, display name and audio data,
 * serialized under snake_case keys. Reading passes each nested value to its own type: the enum
 * parses media_type, and readObject hands ref_file to VideoCommonRefFile.fromJson and audio_struct
 * to VideoCommonAudioStruct.fromJson.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoCommonResourceInput(
  val mediaType: VideoCommonRefResourceType? = null,
  val role: String? = null,
  val refFile: VideoCommonRefFile? = null,
  val displayName: String? = null,
  val audioStruct: VideoCommonAudioStruct? = null
) : BamJsonSerializable {
  /**
   * The enum and the nested objects go through bamValueOrNull just as the strings do, so toJson
   * writes the same five keys that fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("media_type", bamValueOrNull(this.mediaType)),
    Pair("role", bamValueOrNull(this.role)),
    Pair("ref_file", bamValueOrNull(this.refFile)),
    Pair("display_name", bamValueOrNull(this.displayName)),
    Pair("audio_struct", bamValueOrNull(this.audioStruct))
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoCommonResourceInput? = json?.let { current ->
      VideoCommonResourceInput(
        mediaType = VideoCommonRefResourceType.fromJson(current.fields["media_type"]),
        role = readString(current.fields["role"]),
        refFile = readObject(current.fields["ref_file"]) { VideoCommonRefFile.fromJson(it) },
        displayName = readString(current.fields["display_name"]),
        audioStruct = readObject(current.fields["audio_struct"]) { VideoCommonAudioStruct.fromJson(it) }
      )
    }
  }
}
