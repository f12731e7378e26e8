/*
 * Models a request for a space's invite info by space id and join type, and maps it to and from a
 * Bam JSON object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetSpaceInfoV2Request(
  val spaceId: String? = null,
  val joinSpaceType: PlaygroundJoinSpaceType? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceInfoV2Request? {
      if (json == null) return null
      // The join type gets the raw field value, so its own fromJson handles a missing or
      // unexpected join_space_type key.
      return PlaygroundGetSpaceInfoV2Request(
        readString(json.fields["space_id"]),
        PlaygroundJoinSpaceType.fromJson(json.fields["join_space_type"])
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "join_space_type" to bamValueOrNull(joinSpaceType)
  )
}
