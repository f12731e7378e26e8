/*
 * Holds one url string for payment method management and maps it to and from a BamValue object
 * under the key "url"; the matching response type uses it as its data payload.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PipoPipoGetPaymentMethodManagementURL(
    public val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url" to bamValueOrNull(url),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoGetPaymentMethodManagementURL? {
            if (json == null) return null
            return PipoPipoGetPaymentMethodManagementURL(
                url = readString(json.fields["url"]),
            )
        }
    }
}
