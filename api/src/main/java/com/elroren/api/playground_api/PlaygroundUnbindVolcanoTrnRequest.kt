/*
 * Builds the unbind request body, whose only field is the space id stored under the key space_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundUnbindVolcanoTrnRequest(
  val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(this.spaceId),
  )

  companion object {
    // Gives null for a null object, so callers must handle a missing request.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUnbindVolcanoTrnRequest? = json?.let {
      PlaygroundUnbindVolcanoTrnRequest(
        spaceId = readString(it.fields["space_id"]),
      )
    }
  }
}
