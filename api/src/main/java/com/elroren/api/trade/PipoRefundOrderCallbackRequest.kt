/*
 * Carries the raw bytes of a refund-order callback and converts them to and from a JSON object
 * under the capitalised key "Body", which toJson and fromJson share.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * Because body is a ByteArray, the generated equals compares it by reference, so two requests
 * holding equal bytes in separate arrays are unequal.
 */
data class PipoRefundOrderCallbackRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("Body" to bamValueOrNull(body))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoRefundOrderCallbackRequest? {
            // A null object gives a null request, not a request whose body is null.
            if (json == null) return null
            return PipoRefundOrderCallbackRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
