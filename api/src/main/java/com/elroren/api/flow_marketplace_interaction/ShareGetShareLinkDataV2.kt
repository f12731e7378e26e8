/*
 * Carries a BID and a list of share channels, converted to and from a BamValue object under the
 * capitalised keys BID and ShareChannels.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ShareGetShareLinkDataV2(
  val bID: String? = null,
  val shareChannels: List<FlowMarketplaceInteractionCommonShareChannel>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "BID" to bamValueOrNull(bID),
    "ShareChannels" to bamValueOrNull(shareChannels)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShareLinkDataV2? = json?.let {
      ShareGetShareLinkDataV2(
        bID = readString(json.fields["BID"]),
        shareChannels = readList(json.fields["ShareChannels"]) { element -> FlowMarketplaceInteractionCommonShareChannel.fromJson(element) }
      )
    }
  }
}
