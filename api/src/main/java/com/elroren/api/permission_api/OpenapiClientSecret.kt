/*
 * Holds a client secret's id, mask and plaintext and converts it to and from a BamValue object,
 * with each field under its own key and read back as a string.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiClientSecret(
    val id: String? = null,
    val mask: String? = null,
    val plaintext: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "mask" to bamValueOrNull(this.mask),
        "plaintext" to bamValueOrNull(this.plaintext),
    )

    public companion object {
        // A null object gives null; the keys read here must match the ones written by toJson.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiClientSecret? {
            if (json == null) return null
            return OpenapiClientSecret(
                id = readString(json.fields["id"]),
                mask = readString(json.fields["mask"]),
                plaintext = readString(json.fields["plaintext"]),
            )
        }
    }
}
