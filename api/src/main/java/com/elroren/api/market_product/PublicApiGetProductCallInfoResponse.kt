/*
 * Wraps a product call info reply as a numeric code, a message and a nested
 * PublicApiGetProductCallInfoData, and converts it to and from a Bam object tree under matching
 * keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetProductCallInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetProductCallInfoData? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "code" to code.bamValueOrNull(),
          "message" to message.bamValueOrNull(),
          "data" to data.bamValueOrNull()
      )

  companion object {
    fun fromJson(json: ObjectValue?): PublicApiGetProductCallInfoResponse? {
      if (json == null) return null
      return PublicApiGetProductCallInfoResponse(
          json.fields["code"].readDouble(),
          json.fields["message"].readString(),
          json.fields["data"].readObject { value -> PublicApiGetProductCallInfoData.fromJson(value) }
      )
    }
  }
}
