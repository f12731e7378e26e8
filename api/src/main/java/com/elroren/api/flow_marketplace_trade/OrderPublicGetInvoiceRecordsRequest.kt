/*
 * Holds the paging parameters of an invoice-records request and maps them to and from a BamValue
 * object under the keys index and count. Count is kept as a String here but is written with the
 * int64 number helper and read with readInt64.
 */
package com.elroren.api.flow_marketplace_trade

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
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "index" to bamValueOrNull(index),
      "count" to bamInt64NumberOrNull(count)
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceRecordsRequest? {
      // A null object yields a null request, not a request whose fields are all null.
      if (json == null) return null
      return OrderPublicGetInvoiceRecordsRequest(
        index = readString(json.fields["index"]),
        count = readInt64(json.fields["count"])
      )
    }
  }
}
