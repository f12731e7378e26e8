/*
 * Wraps a single mail address under the key address_info, so the address-info response can nest it
 * as its data object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class EmailGetMailAddressInfoData(
    val addressInfo: EmailMailAddress? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "address_info" to bamValueOrNull(addressInfo),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): EmailGetMailAddressInfoData? {
            // A null json returns null instead of an empty wrapper; the nested address_info object
            // is decoded by EmailMailAddress.fromJson.
            if (json == null) return null
            return EmailGetMailAddressInfoData(
                readObject(json.fields["address_info"]) { EmailMailAddress.fromJson(it) },
            )
        }
    }
}
