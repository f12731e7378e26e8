/*
 * Request naming the space whose model user configs are wanted, written and read as a single
 * "space_id" field.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelGetSpaceModelUserConfigRequest(
  val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetSpaceModelUserConfigRequest? {
      // A null input object gives a null request, not a request whose spaceId is null.
      if (json == null) return null
      return ModelGetSpaceModelUserConfigRequest(
        spaceId = readString(json.fields["space_id"]),
      )
    }
  }
}
