/*
 * Bundles a list of EmailContactInfo entries with a cursor string and a has_more flag, and
 * converts them to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailGetContactsData(
    val contacts: List<EmailContactInfo>? = null,
    val cursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "contacts" to bamValueOrNull(contacts),
        "cursor" to bamValueOrNull(cursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        // On parse, each list entry is unwrapped with readObject and handed to
        // EmailContactInfo.fromJson; a null json gives null rather than an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): EmailGetContactsData? = json?.let {
            EmailGetContactsData(
                contacts = it.fields["contacts"].readList { value ->
                    value.readObject { item -> EmailContactInfo.fromJson(item) }
                },
                cursor = it.fields["cursor"].readString(),
                hasMore = it.fields["has_more"].readBoolean(),
            )
        }
    }
}
