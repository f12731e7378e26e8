/*
 * Wraps a raw instant-pay callback body as bytes under the key Body. toJson and fromJson share
 * that key, so renaming it on one side breaks round trips.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PipoPipoInstantPayCallbackRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("Body" to bamValueOrNull(body))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoInstantPayCallbackRequest? {
            if (json == null) return null
            return PipoPipoInstantPayCallbackRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
