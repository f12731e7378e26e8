/*
 * Models a reply that has only a numeric code and a message, and converts it to and from a
 * BamValue object with the keys code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 配置用户福利数据
 */
public data class BenefitConfPublicCommSetConfBenefitResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommSetConfBenefitResponse? {
      // Null input returns null instead of an empty reply, so callers must handle a missing reply
      // on their own.
      if (json == null) return null
      return BenefitConfPublicCommSetConfBenefitResponse(
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }
}
