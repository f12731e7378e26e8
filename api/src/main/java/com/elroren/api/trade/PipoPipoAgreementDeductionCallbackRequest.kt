/*
 * Wraps an agreement deduction callback as an event type, the structured data payload and the raw
 * body bytes, and converts it to and from a BamValue object. The payload is parsed by
 * PipoPipoAgreementDeductionCallbackData.fromJson, and the bytes are read with readBinary.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readObject
import com.elroren.api.readString

data class PipoPipoAgreementDeductionCallbackRequest(
  val eventType: String? = null,
  val data: PipoPipoAgreementDeductionCallbackData? = null,
  val body: ByteArray? = null
  ) : BamJsonSerializable {
  /**
   * The raw bytes use the key "Body", capitalised unlike the other keys, and fromJson reads that
   * same key, so both sides must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "event_type" to eventType.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
    "Body" to body.bamValueOrNull(),
 
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PipoPipoAgreementDeductionCallbackRequest? {
      if (json == null) return null
      return PipoPipoAgreementDeductionCallbackRequest(
        eventType = readString(json.fields["event_type"]),
        data = readObject(json.fields["data"]) { PipoPipoAgreementDeductionCallbackData.fromJson(it) },
        body = readBinary(json.fields["Body"]),
      )
    }
  }
}
