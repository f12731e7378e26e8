/*
 * Wraps the single space id sent to delete a space, writing it under the space_id key and reading
 * it back from that key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundDeleteSpaceV2Request(
  val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "space_id" to bamValueOrNull(spaceId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundDeleteSpaceV2Request? {
      // A null object gives a null request, not a request with a null spaceId.
      if (json == null) return null
      return PlaygroundDeleteSpaceV2Request(
          spaceId = readString(json.fields["space_id"]),
        )
    }
  }
}
