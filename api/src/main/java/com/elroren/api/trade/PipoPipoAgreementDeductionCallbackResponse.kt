/*
 * Holds the single ack string sent back for a deduction callback and converts it to and from a
 * BamValue object under the key "ack".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoAgreementDeductionCallbackResponse(
  val ack: String? = null
  ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ack" to ack.bamValueOrNull(),
 
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PipoPipoAgreementDeductionCallbackResponse? {
      // A null input gives a null response rather than a response whose ack is null.
      if (json == null) return null
      return PipoPipoAgreementDeductionCallbackResponse(
        ack = readString(json.fields["ack"]),
      )
    }
  }
}
