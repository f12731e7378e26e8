/*
 * Converts a revoke request naming an extension and an entity to and from a BamValue object. It
 * uses extension_id and entity_id in both directions, so a written request can be read back.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Revoke extension auth request. */
data class SpaceExtensionRevokeExtensionAuthRequest(
  val extensionId: String? = null,
  val entityId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "extension_id" to bamValueOrNull(extensionId),
    "entity_id" to bamValueOrNull(entityId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionRevokeExtensionAuthRequest? {
      // Null input yields null, not an empty request.
      if (json == null) return null
      return SpaceExtensionRevokeExtensionAuthRequest(
        readString(json.fields["extension_id"]),
        readString(json.fields["entity_id"])
      )
    }
  }
}
