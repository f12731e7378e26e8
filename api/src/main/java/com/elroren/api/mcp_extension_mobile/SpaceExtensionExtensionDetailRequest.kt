/*
 * Carries the one extension_id sent to ask for a single extension's details, and converts it to
 * and from the BamValue object form.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SpaceExtensionExtensionDetailRequest(
  public val extensionId: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "extension_id" to bamValueOrNull(extensionId)
  )

  public companion object {
    // Reads the same extension_id key that toJson writes, and a null json gives a null request
    // rather than one with every field empty.
    public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionDetailRequest? = json?.let {
      SpaceExtensionExtensionDetailRequest(
        extensionId = readString(it.fields["extension_id"]),
      )
    }
  }
}
