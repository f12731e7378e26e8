/*
 * Holds the reply to a commercial-setting lookup, a code, a message and a nested
 * PublicApiEntityCommercialSettingData, converted to and from a BamValue object under the keys
 * code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetEntityCommercialSettingResponse(
  val code: Double? = null,

  val message: String? = null,

  val data: PublicApiEntityCommercialSettingData? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEntityCommercialSettingResponse? {
      if (json == null) return null
      return PublicApiGetEntityCommercialSettingResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { PublicApiEntityCommercialSettingData.fromJson(it) },
      )
    }
  }

  /**
   * Writes the same three keys that fromJson reads; the nested data is passed to bamValueOrNull as
   * a whole rather than field by field.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(this.code),
      "message" to bamValueOrNull(this.message),
      "data" to bamValueOrNull(this.data),
    )
}
