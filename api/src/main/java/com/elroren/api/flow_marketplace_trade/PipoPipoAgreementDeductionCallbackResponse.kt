/*
 * Carries the single ack string sent back for the callback, and maps it to and from a BamValue
 * object under the key "ack".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoAgreementDeductionCallbackResponse(
    /** 应答结果 */
    val ack: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ack" to bamValueOrNull(ack)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoAgreementDeductionCallbackResponse? {
            // A null object yields null. An object without the "ack" key still yields a response
            // instance.
            if (json == null) return null
            return PipoPipoAgreementDeductionCallbackResponse(
                ack = readString(json.fields["ack"]),
            )
        }
    }
}
