/*
 * Holds signing parameters (app key, signature, timestamp, sign method) and a raw byte body,
 * mapped to and from a BamValue object. Parameter keys are snake_case, such as "app_key" and
 * "sign_method", while the body uses "Body". toJson and fromJson must keep these keys identical
 * for round trips.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class DoudianPublicTopUpCancelRequest(
    val appKey: String? = null,
    val sign: String? = null,
    val timestamp: String? = null,
    val signMethod: String? = null,
    val body: ByteArray? = null
    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "app_key" to appKey.bamValueOrNull(),
          "sign" to sign.bamValueOrNull(),
          "timestamp" to timestamp.bamValueOrNull(),
          "sign_method" to signMethod.bamValueOrNull(),
          "Body" to body.bamValueOrNull()
          )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpCancelRequest? {
      if (json == null) return null
      return DoudianPublicTopUpCancelRequest(
          appKey = json.fields["app_key"].readString(),
          sign = json.fields["sign"].readString(),
          timestamp = json.fields["timestamp"].readString(),
          signMethod = json.fields["sign_method"].readString(),
          body = json.fields["Body"].readBinary()
          )
    }
  }
}
