/*
 * Wraps a callback request body held as raw bytes and maps it to and from a BamValue object under
 * the key "Body".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

public data class PipoPipoGWAgreementDeductionCallbackRequest(
    // 请求体
    public val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Body" to bamValueOrNull(body),
        )
    }

    public companion object {
        /**
         * A null object gives back null rather than an empty request; otherwise readBinary decodes
         * the Body field.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGWAgreementDeductionCallbackRequest? {
            if (json == null) return null
            return PipoPipoGWAgreementDeductionCallbackRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
