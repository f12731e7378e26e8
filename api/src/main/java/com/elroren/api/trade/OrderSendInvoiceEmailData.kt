/*
 * Describes the outcome of sending an invoice email, a success flag plus a reject reason and
 * reject code, and converts it to and from a BamValue object. fromJson reads back the exact keys
 * toJson writes, so both sets of keys must change together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OrderSendInvoiceEmailData(
    val success: Boolean? = null,
    val rejectReason: String? = null,
    val rejectCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to success.bamValueOrNull(),
        "reject_reason" to rejectReason.bamValueOrNull(),
        "reject_code" to rejectCode.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderSendInvoiceEmailData? {
            if (json == null) {
                return null
            }
            // Fields are read independently by key, and none depends on another's value.
            return OrderSendInvoiceEmailData(
                success = json.fields["success"].readBoolean(),
                rejectReason = json.fields["reject_reason"].readString(),
                rejectCode = json.fields["reject_code"].readString(),
            )
        }
    }
}
