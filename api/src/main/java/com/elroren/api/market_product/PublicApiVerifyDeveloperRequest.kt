/*
 * Models a developer verification request made of an email address, a phone number and a ticket,
 * each an optional string that toJson writes and fromJson reads under the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiVerifyDeveloperRequest(
    val emailAddress: String? = null,
    val phone: String? = null,
    val ticket: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "email_address" to bamValueOrNull(emailAddress),
        "phone" to bamValueOrNull(phone),
        "ticket" to bamValueOrNull(ticket),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiVerifyDeveloperRequest? = json?.let {
            // fromJson does not check that any field is present; it returns null only when the
            // object itself is null.
            PublicApiVerifyDeveloperRequest(
                emailAddress = readString(it.fields["email_address"]),
                phone = readString(it.fields["phone"]),
                ticket = readString(it.fields["ticket"]),
            )
        }
    }
}
