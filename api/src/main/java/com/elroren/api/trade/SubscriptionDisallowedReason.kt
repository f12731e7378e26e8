/*
 * Converts a reason record to and from a BAM object. Its three text fields type, text and link are
 * stored under keys of the same names.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionDisallowedReason(
    val type: String? = null,
    val text: String? = null,
    val link: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "type" to bamValueOrNull(type),
            "text" to bamValueOrNull(text),
            "link" to bamValueOrNull(link)
        )

    companion object {
        // A null object gives null. Otherwise each field is read with readString from the key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionDisallowedReason? =
            if (json == null) {
                null
            } else {
                SubscriptionDisallowedReason(
                    type = readString(json.fields["type"]),
                    text = readString(json.fields["text"]),
                    link = readString(json.fields["link"])
                )
            }
    }
}
