/*
 * Converts a bill credit request's display details to and from a BamValue object. toJson and
 * fromJson use the same snake_case keys, so output from toJson can be read back by fromJson.
 */
package com.elroren.api.trade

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
    fun fromJson(json: BamValue.ObjectValue?): BillCreditRequestDisplayInfo? {
      // A null object returns null before any field is read; otherwise each field is read
      // separately from the others.
      val fields = json?.fields ?: return null
      return BillCreditRequestDisplayInfo(
        displayType = BillCreditRequestDisplayType.fromJson(fields["display_type"]),
        displayText = readString(fields["display_text"]),
        copyInfos = readString(fields["copy_infos"]),
      )
    }
  }
}
