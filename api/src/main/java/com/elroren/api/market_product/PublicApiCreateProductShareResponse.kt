/*
 * Models the reply to a create-share call, mapping code, message and share_id between this data
 * class and a BamValue object in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiCreateProductShareResponse(
    val code: Double? = null,
    val message: String? = null,
    val shareId: String? = null,
) : BamJsonSerializable {
  /**
   * code is a Double, so it goes through bamValueOrNull and readDouble rather than the int64
   * helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "share_id" to bamInt64NumberOrNull(shareId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiCreateProductShareResponse? = json?.let {
        PublicApiCreateProductShareResponse(
          code = readDouble(it.fields["code"]),
          message = readString(it.fields["message"]),
          shareId = readInt64(it.fields["share_id"]),
        )
    }
  }
}
