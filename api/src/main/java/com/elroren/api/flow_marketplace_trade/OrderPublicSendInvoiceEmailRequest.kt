/*
 * Carries an apply number and an email address for a send-invoice-email request, and converts them
 * to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderPublicSendInvoiceEmailRequest(
    val applyNo: String? = null,
    val email: String? = null,
) : BamJsonSerializable {
    /**
     * The property applyNo is written under the snake_case key apply_no, and fromJson reads the
     * same key, so the two methods must stay in step.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to bamValueOrNull(applyNo),
        "email" to bamValueOrNull(email)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicSendInvoiceEmailRequest? {
            if (json == null) return null
            return OrderPublicSendInvoiceEmailRequest(
                applyNo = readString(json.fields["apply_no"]),
                email = readString(json.fields["email"])
            )
        }
    }
}
