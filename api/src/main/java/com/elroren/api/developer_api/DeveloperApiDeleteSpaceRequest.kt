/*
 * Wraps the single space identifier of a delete-space request, written to and read from the key
 * space_id; fromJson returns null for a null object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteSpaceRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "space_id" to spaceId.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteSpaceRequest? {
      if (json == null) return null
      return DeveloperApiDeleteSpaceRequest(
          spaceId = json.fields["space_id"].readString(),
      )
    }
  }
}
