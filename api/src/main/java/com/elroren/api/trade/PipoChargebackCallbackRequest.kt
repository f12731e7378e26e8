/*
 * Holds an optional byte payload from a chargeback callback and maps it to and from an object
 * value under the single key "Body", so fromJson reads back the field that toJson writes.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

data class PipoChargebackCallbackRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Body" to bamValueOrNull(body),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoChargebackCallbackRequest? {
            // A null object gives a null request, not a request with a null body.
            if (json == null) return null
            return PipoChargebackCallbackRequest(
                body = readBinary(json.fields["Body"]),
            )
        }
    }
}
