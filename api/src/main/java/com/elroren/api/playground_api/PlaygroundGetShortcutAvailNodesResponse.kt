/*
 * Wraps a single nested data object for the shortcut node reply and converts it to and from a
 * BamValue object under the "data" key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundGetShortcutAvailNodesResponse(
  val data: PlaygroundGetShortcutAvailNodesData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetShortcutAvailNodesResponse? {
      if (json == null) return null
      // readObject hands the nested object to PlaygroundGetShortcutAvailNodesData.fromJson, so
      // that class decides how the inner fields are decoded.
      return PlaygroundGetShortcutAvailNodesResponse(
        data = readObject(json.fields["data"]) { PlaygroundGetShortcutAvailNodesData.fromJson(it) },
      )
    }
  }
}
