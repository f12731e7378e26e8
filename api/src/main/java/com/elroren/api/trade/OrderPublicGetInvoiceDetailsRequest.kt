/*
 * Wraps the list of invoice application order IDs sent when asking for invoice details, and
 * converts it to and from a BamValue object under the apply_no_list key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OrderPublicGetInvoiceDetailsRequest(
  /**
   * ID of the invoice application order.
   */
  val applyNoList: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "apply_no_list" to bamValueOrNull(applyNoList),
  )

  companion object {
    // Returns null for a null object; otherwise the list is rebuilt element by element, with
    // readString applied to each entry.
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceDetailsRequest? {
      if (json == null) return null
      return OrderPublicGetInvoiceDetailsRequest(
        applyNoList = readList(json.fields["apply_no_list"]) { it -> readString(it) },
      )
    }
  }
}
