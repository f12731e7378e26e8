/*
 * Holds one nullable address id, written under and read back from the "address_id" key of a
 * BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EmailCreateMailAddressData(
    val addressId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "address_id" to bamValueOrNull(addressId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailCreateMailAddressData? {
            // A null input returns null instead of an instance whose addressId is null.
            json ?: return null
            return EmailCreateMailAddressData(
                addressId = json.fields["address_id"].readString(),
            )
        }
    }
}
