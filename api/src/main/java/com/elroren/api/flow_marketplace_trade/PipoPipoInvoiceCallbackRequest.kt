/*
 * Wraps a raw invoice callback body as bytes under the key Body, which fromJson reads with
 * readBinary. A null input object makes fromJson return null instead of an empty request.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PipoPipoInvoiceCallbackRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("Body" to bamValueOrNull(body))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoInvoiceCallbackRequest? {
            if (json == null) return null
            return PipoPipoInvoiceCallbackRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
