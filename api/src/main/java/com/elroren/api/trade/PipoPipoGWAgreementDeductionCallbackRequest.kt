/*
 * Models a direct agreement deduction callback that carries only its raw body bytes, serialised
 * under the key Body.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/** PIPO 代扣协议直接代扣回调 */
public data class PipoPipoGWAgreementDeductionCallbackRequest(
    public val body: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * Because body is a ByteArray in a data class, equals and hashCode compare the array
     * reference, not its contents.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("Body" to body.bamValueOrNull())
    public companion object {
        // A null object gives null, and readBinary decides what a missing Body becomes.
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGWAgreementDeductionCallbackRequest? = json?.let { PipoPipoGWAgreementDeductionCallbackRequest(readBinary(json.fields["Body"])) }
    }
}
