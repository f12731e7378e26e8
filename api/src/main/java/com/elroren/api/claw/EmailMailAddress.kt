/*
 * Describes one mail address by display name, address and avatar link, all optional strings, and
 * maps them to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class EmailMailAddress(
    val name: String? = null,
    val address: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    /**
     * avatarUrl is written under the snake_case key avatar_url; fromJson reads that same key, so
     * rename both together.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "address" to bamValueOrNull(address),
            "avatar_url" to bamValueOrNull(avatarUrl),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): EmailMailAddress? {
            if (json == null) return null
            // Arguments are positional in the order name, address, avatarUrl; swapping two reads
            // would still compile but would mix up the fields.
            return EmailMailAddress(
                readString(json.fields["name"]),
                readString(json.fields["address"]),
                readString(json.fields["avatar_url"]),
            )
        }
    }
}
