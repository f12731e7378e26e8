/*
 * Wraps a single space id, written and read under the JSON key space_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundJoinSpaceData(
    val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "space_id" to spaceId.bamValueOrNull(),
  )

  companion object {
      fun fromJson(json: BamValue.ObjectValue?): PlaygroundJoinSpaceData? {
          // A null object gives null rather than an instance whose spaceId is null.
          if (json == null) return null
          return PlaygroundJoinSpaceData(spaceId = json.fields["space_id"].readString())
      }
  }
}
