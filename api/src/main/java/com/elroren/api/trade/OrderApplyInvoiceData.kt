/*
 * Maps the outcome of applying an invoice to an order between Kotlin properties and a BamValue
 * object, writing and reading the same three snake_case keys so that a toJson result can be fed
 * back through fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OrderApplyInvoiceData(
    val success: Boolean? = null,
    val rejectReason: String? = null,
    val rejectCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "success" to success.bamValueOrNull(),
            "reject_reason" to rejectReason.bamValueOrNull(),
            "reject_code" to rejectCode.bamValueOrNull(),
        )

    companion object {
        // A null input object gives a null result, not an instance with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): OrderApplyInvoiceData? = json?.let {
            OrderApplyInvoiceData(
                success = it.fields["success"].readBoolean(),
                rejectReason = it.fields["reject_reason"].readString(),
                rejectCode = it.fields["reject_code"].readString(),
            )
        }
    }
}
