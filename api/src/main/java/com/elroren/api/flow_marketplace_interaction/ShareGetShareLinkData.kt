/*
 * Wraps a single BID string in a BamValue object and reads it back. fromJson returns null for a
 * null object, but a present object can still give a null bID.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShareGetShareLinkData(
  val bID: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "BID" to bamValueOrNull(bID)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShareLinkData? = json?.let {
      ShareGetShareLinkData(
        bID = readString(json.fields["BID"])
      )
    }
  }
}
