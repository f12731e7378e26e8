/*
 * Carries a raw binary refund callback payload and converts it to and from an object value under
 * the key "Body"; toJson and fromJson must use the same key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * As a data class, equals and hashCode compare the byte array by reference, not by content.
 */
public data class PipoRefundOrderCallbackRequest(
    public val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Body" to body.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoRefundOrderCallbackRequest? {
            val obj = json ?: return null
            return PipoRefundOrderCallbackRequest(
                body = obj.fields["Body"].readBinary(),
            )
        }
    }
}
