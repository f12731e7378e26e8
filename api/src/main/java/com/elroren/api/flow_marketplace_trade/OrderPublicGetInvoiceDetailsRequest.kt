/*
 * Carries the list of apply numbers for an invoice-details request, converting it to and from a
 * BamValue object under the apply_no_list key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OrderPublicGetInvoiceDetailsRequest(
    val applyNoList: List<String>? = null  // apply no List
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceDetailsRequest? {
            if (json == null) return null
            return OrderPublicGetInvoiceDetailsRequest(
                applyNoList = readList(json.fields["apply_no_list"]) { readString(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no_list" to bamValueOrNull(applyNoList)  // apply no List
    )
}
