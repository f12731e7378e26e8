/*
 * Converts the AdminDeleteVideoTextStyle request to and from a BamValue object. toJson and
 * fromJson both use the "id" key, which must match on both sides for a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request body for AdminDeleteVideoTextStyle.
 */
public data class AdminDeleteVideoTextStyleRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminDeleteVideoTextStyleRequest? {
            // Null input gives a null request, not one with id unset.
            if (json == null) return null
            return AdminDeleteVideoTextStyleRequest(
                id = json.fields["id"].readString(),
            )
        }
    }
}
