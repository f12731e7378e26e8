/*
 * Maps a delivery record of four optional text fields to and from a BamValue object, keyed by
 * snake_case names such as delivery_address and postal_code. toJson and fromJson use the same four
 * keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IncentiveCommonDeliveryInfo(
    val deliveryAddress: String? = null,
    val contactName: String? = null,
    val contactPhone: String? = null,
    val postalCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "delivery_address" to deliveryAddress.bamValueOrNull(),
        "contact_name" to contactName.bamValueOrNull(),
        "contact_phone" to contactPhone.bamValueOrNull(),
        "postal_code" to postalCode.bamValueOrNull(),
    )

    companion object {
        // A null object gives null, not an empty record. Otherwise each key is looked up and read
        // with readString on its own, so one field's result never depends on another's.
        fun fromJson(json: BamValue.ObjectValue?): IncentiveCommonDeliveryInfo? = json?.let { jsonObject ->
            IncentiveCommonDeliveryInfo(
                deliveryAddress = jsonObject.fields["delivery_address"].readString(),
                contactName = jsonObject.fields["contact_name"].readString(),
                contactPhone = jsonObject.fields["contact_phone"].readString(),
                postalCode = jsonObject.fields["postal_code"].readString(),
            )
        }
    }
}
