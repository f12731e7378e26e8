/*
 * Carries the result of sending an order's invoice email, which is a success flag plus a reject
 * reason and code, and converts it to and from a BamValue JSON object under snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class OrderSendInvoiceEmailData(
    public val success: Boolean? = null,
    public val rejectReason: String? = null,
    public val rejectCode: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "success" to bamValueOrNull(success),
            "reject_reason" to bamValueOrNull(rejectReason),
            "reject_code" to bamValueOrNull(rejectCode),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderSendInvoiceEmailData? {
            // A null input object yields a null result rather than an empty instance, and a
            // present object with missing keys passes null lookups to the readers.
            if (json == null) return null
            return OrderSendInvoiceEmailData(
                success = readBoolean(json.fields["success"]),
                rejectReason = readString(json.fields["reject_reason"]),
                rejectCode = readString(json.fields["reject_code"]),
            )
        }
    }
}
