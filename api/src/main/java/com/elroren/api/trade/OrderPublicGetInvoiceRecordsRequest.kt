/*
 * Holds the index and count parameters sent when fetching invoice records, and converts them to
 * and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderPublicGetInvoiceRecordsRequest(
  val index: String? = null,
  val count: String? = null,
) : BamJsonSerializable {
  /**
   * Both fields are strings, but only count goes through the int64 helpers on write and read,
   * while index is written and read as a plain string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "index" to bamValueOrNull(index),
    "count" to bamInt64NumberOrNull(count),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceRecordsRequest? {
      if (json == null) return null
      return OrderPublicGetInvoiceRecordsRequest(
        index = readString(json.fields["index"]),
        count = readInt64(json.fields["count"]),
      )
    }
  }
}
