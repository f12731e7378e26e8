/*
 * Carries a lead-form submission to and from the Bam JSON tree: toJson writes each property under
 * a snake_case key and the companion fromJson reads the same keys, so both key sets must change
 * together.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PublicApiSubmitBuildLeadsFormRequest(
    val verifyTicket: String? = null,
    val phone: String? = null,
    val formData: Map<String, BamValue>? = null,
    val productId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "verify_ticket" to bamValueOrNull(verifyTicket),
            "phone" to bamValueOrNull(phone),
            "form_data" to bamValueOrNull(formData),
            "product_id" to bamInt64NumberOrNull(productId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSubmitBuildLeadsFormRequest? {
            // Only a null object yields null.
            if (json == null) return null
            return PublicApiSubmitBuildLeadsFormRequest(
                verifyTicket = readString(json.fields["verify_ticket"]),
                phone = readString(json.fields["phone"]),
                formData = readJsonObject(json.fields["form_data"]),
                productId = readInt64(json.fields["product_id"]),
            )
        }
    }
}
