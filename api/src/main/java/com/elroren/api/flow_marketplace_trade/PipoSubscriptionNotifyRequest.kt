/*
 * Carries a raw binary subscription notification payload and converts it to and from an object
 * value under the key "Body", the same key on both sides.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * As a data class, two instances with equal bytes in different arrays are not equal, since arrays
 * compare by reference.
 */
public data class PipoSubscriptionNotifyRequest(
    public val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Body" to body.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoSubscriptionNotifyRequest? {
            val obj = json ?: return null
            return PipoSubscriptionNotifyRequest(
                body = obj.fields["Body"].readBinary(),
            )
        }
    }
}
