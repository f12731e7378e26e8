/*
 * Same shape as the refund callback request but for subscription notifications: raw bytes are
 * stored under "Body" in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PipoSubscriptionNotifyRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("Body" to bamValueOrNull(body))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoSubscriptionNotifyRequest? {
            // A null object yields a null request rather than one with a null body.
            if (json == null) return null
            return PipoSubscriptionNotifyRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
