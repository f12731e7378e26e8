/*
 * Wraps the banner endpoint's reply, made of a numeric code, a message and an optional banner data
 * payload, each written under its own key and parsed back by fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double to match readDouble in fromJson, so an integral code is held as a value such as
 * 0.0.
 */
data class BannerPublicGetBannerResponse(
    /**
     * code 错误码
     */
    val code: Double? = null,
    /**
     * msg 错误信息
     */
    val message: String? = null,
    val `data`: BannerBannerData? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "code" to bamValueOrNull(code),
          "message" to bamValueOrNull(message),
          "data" to bamValueOrNull(`data`),
      )

  companion object {
    // readObject passes the nested data value to BannerBannerData.fromJson, so its parsing rules
    // live in that type.
    fun fromJson(`data`: ObjectValue?): BannerPublicGetBannerResponse? =
        `data`?.let {
          BannerPublicGetBannerResponse(
              code = readDouble(it.fields["code"]),
              message = readString(it.fields["message"]),
              `data` = readObject(it.fields["data"]) { value ->
                BannerBannerData.fromJson(value) }, )
        }
  }
}
