/*
 * Holds a key fingerprint for a delete request and converts it to and from a BamValue object under
 * the "fingerprint" key, which toJson and fromJson must spell the same way.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeletePublicKeyRequest2(
    val fingerprint: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "fingerprint" to bamValueOrNull(fingerprint),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeletePublicKeyRequest2? {
            // A missing object gives a null request, not one with a null fingerprint.
            if (json == null) return null
            return DeletePublicKeyRequest2(
                fingerprint = readString(json.fields["fingerprint"]),
            )
        }
    }
}
