/*
 * Wraps the landing-info result as a numeric code, a message and a nested
 * PublicApiGetLandingInfoData, under the keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetLandingInfoResponse(
  val code: Double? = null,
  val message: String? = null,
  val `data`: PublicApiGetLandingInfoData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "message" to message.bamValueOrNull(), "data" to data.bamValueOrNull())
  companion object {
    // The data object is parsed by passing it through readObject to
    // PublicApiGetLandingInfoData.fromJson. A null input returns null before any field is read.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetLandingInfoResponse? { if (json == null) return null; return PublicApiGetLandingInfoResponse(code = readDouble(json.fields["code"]), message = readString(json.fields["message"]), `data` = readObject(json.fields["data"]) { PublicApiGetLandingInfoData.fromJson(it) }) }
  }
}
