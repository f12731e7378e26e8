/*
 * Holds a signed pre-check request for order creation: an app key, a signature, a timestamp, a
 * signing method and a raw body. toJson and fromJson map each property to a fixed key, reading the
 * four text fields as strings and the body as binary.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Nothing in this class computes or checks sign.
 */
data class DoudianPublicCreateOrderPreCheckRequest(
  val appKey: String? = null,
  val sign: String? = null,
  val timestamp: String? = null,
  val signMethod: String? = null,
  val body: ByteArray? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "app_key" to bamValueOrNull(appKey),
          "sign" to bamValueOrNull(sign),
          "timestamp" to bamValueOrNull(timestamp),
          "sign_method" to bamValueOrNull(signMethod),
          "Body" to bamValueOrNull(body),
      )

  companion object {
    fun fromJson(json: ObjectValue?): DoudianPublicCreateOrderPreCheckRequest? =
        if (json == null) null
        else
            DoudianPublicCreateOrderPreCheckRequest(
                appKey = json.fields["app_key"].readString(),
                sign = json.fields["sign"].readString(),
                timestamp = json.fields["timestamp"].readString(),
                signMethod = json.fields["sign_method"].readString(),
                body = json.fields["Body"].readBinary(),
            )
  }
}
