/*
 * Holds a signature string, an app id and a raw byte body, mapped to and from a BamValue object.
 * Both directions use the keys "event-sign", "app-id" and "Body" exactly, hyphens and capital B
 * included, so changing one side breaks round trips.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * The generated equals and hashCode compare body by array reference, not by its bytes.
 */
data class DoudianPublicDoudianNotifyHandlerRequest(
    val eventSign: String? = null,
    val appId: String? = null,
    val body: ByteArray? = null
    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "event-sign" to eventSign.bamValueOrNull(),
          "app-id" to appId.bamValueOrNull(),
          "Body" to body.bamValueOrNull()
          )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DoudianPublicDoudianNotifyHandlerRequest? {
      if (json == null) return null
      return DoudianPublicDoudianNotifyHandlerRequest(
          eventSign = json.fields["event-sign"].readString(),
          appId = json.fields["app-id"].readString(),
          body = json.fields["Body"].readBinary()
          )
    }
  }
}
