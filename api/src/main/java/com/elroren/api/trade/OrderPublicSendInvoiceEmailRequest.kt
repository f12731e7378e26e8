/*
 * Builds the request that asks for an invoice to be emailed, naming the application number and the
 * target address, and reads one back from a BamValue object under the keys apply_no and email.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderPublicSendInvoiceEmailRequest(
    val applyNo: String? = null,
    val email: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to bamValueOrNull(applyNo),
        "email" to bamValueOrNull(email)
    )

    companion object {
        // Null input returns null, and a missing key leaves that field null.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicSendInvoiceEmailRequest? {
            if (json == null) {
                return null
            }

            return OrderPublicSendInvoiceEmailRequest(
                applyNo = json.fields[("apply_no")]?.readString(),
                email = json.fields[("email")]?.readString()
            )
        }
    }
}
