/*
 * Carries the single space id for a space detail request and converts it to and from a BamValue
 * object under "space_id".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGetSpaceDetailRequest(
  val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceDetailRequest? {
      // A null object gives a null request, not one with a null spaceId.
      if (json == null) return null
      return PlaygroundGetSpaceDetailRequest(
        spaceId = readString(json.fields["space_id"]),
      )
    }
  }
}
