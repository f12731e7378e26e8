/*
 * Holds an optional binary payload for a chargeback callback and converts it to and from a
 * BamValue object under the "Body" key, which toJson and fromJson must both use.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PipoChargebackCallbackRequest(
    val body: ByteArray? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Body" to body.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoChargebackCallbackRequest? {
            // A null object yields null, not a request with a null body.
            if (json == null) {
                return null
            }
            return PipoChargebackCallbackRequest(
                body = json.fields["Body"].readBinary()
            )
        }
    }
}
