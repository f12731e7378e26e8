/*
 * Describes one voiceprint record, with its id, name, avatar URL and creation time, and converts
 * it to and from a BamValue object. The update reply's data wraps one of these, so a change to a
 * key here changes that reply's wire format too.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class VoiceprintVoiceprint(
    val voiceprintId: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val createTime: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "voiceprint_id" to bamValueOrNull(voiceprintId),
      "name" to bamValueOrNull(name),
      "avatar_url" to bamValueOrNull(avatarUrl),
      // create_time is held as a string but sent as an int64 number
      "create_time" to bamInt64NumberOrNull(createTime)
  )
  public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): VoiceprintVoiceprint? {
          if (json == null) return null
          return VoiceprintVoiceprint(
              voiceprintId = readString(json.fields["voiceprint_id"]),
              name = readString(json.fields["name"]),
              avatarUrl = readString(json.fields["avatar_url"]),
              createTime = readInt64(json.fields["create_time"])
          )
      }
  }
}
