/*
 * Carries delivery details as optional strings (address, contact name, contact phone and postal
 * code) and maps them to and from a BamValue JSON object. OapiCreateRewardProductRequest embeds it
 * under delivery_info and parses it with this fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OapiDeliveryInfo(
        val deliveryAddress: String? = null,
        val contactName: String? = null,
        val contactPhone: String? = null,
        val postalCode: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "delivery_address" to bamValueOrNull(deliveryAddress),
                "contact_name" to bamValueOrNull(contactName),
                "contact_phone" to bamValueOrNull(contactPhone),
                "postal_code" to bamValueOrNull(postalCode)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiDeliveryInfo? {
            // Each key maps to one property through readString, so a new field needs both a toJson
            // entry and a reader here.
            return if (json == null) null else OapiDeliveryInfo(
                deliveryAddress = readString(json.fields["delivery_address"]),
                contactName = readString(json.fields["contact_name"]),
                contactPhone = readString(json.fields["contact_phone"]),
                postalCode = readString(json.fields["postal_code"])
            )
        }
    }
}
