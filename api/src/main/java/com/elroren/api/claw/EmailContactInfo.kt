/*
 * Describes one email contact, with its address, a last contact time and an email count, and maps
 * these to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class EmailContactInfo(
    val address: EmailMailAddress? = null,
    val lastContactTime: String? = null,
    val emailCount: Double? = null,
) : BamJsonSerializable {
    /**
     * Each field uses its own writer. address nests an EmailMailAddress object. last_contact_time
     * is a String sent through bamInt64NumberOrNull. email_count is a Double.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "address" to bamValueOrNull(address),
        "last_contact_time" to bamInt64NumberOrNull(lastContactTime),
        "email_count" to bamValueOrNull(emailCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailContactInfo? {
            json ?: return null
            // Each key is read with the reader that matches its writer in toJson, so a change to
            // one side needs the same change on the other.
            return EmailContactInfo(
                address = json.fields["address"].readObject { value -> EmailMailAddress.fromJson(value) },
                lastContactTime = json.fields["last_contact_time"].readInt64(),
                emailCount = json.fields["email_count"].readDouble(),
            )
        }
    }
}
