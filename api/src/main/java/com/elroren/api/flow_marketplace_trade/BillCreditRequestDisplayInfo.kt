/*
 * Holds how a bill credit request is displayed: an optional display type and two optional text
 * fields. toJson writes them under snake_case keys and fromJson reads back the same keys, so a key
 * renamed on only one side breaks the round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillCreditRequestDisplayInfo(
  val displayType: BillCreditRequestDisplayType? = null,
  val displayText: String? = null,
  val copyInfos: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "display_type" to bamValueOrNull(displayType),
    "display_text" to bamValueOrNull(displayText),
    "copy_infos" to bamValueOrNull(copyInfos),
  )

  companion object {
    // A null object yields null rather than an empty instance, and each field is read on its own.
    fun fromJson(json: BamValue.ObjectValue?): BillCreditRequestDisplayInfo? = json?.let {
      BillCreditRequestDisplayInfo(
        displayType = BillCreditRequestDisplayType.fromJson(it.fields["display_type"]),
        displayText = it.fields["display_text"].readString(),
        copyInfos = it.fields["copy_infos"].readString(),
      )
    }
  }
}
