/*
 * Holds a provider id and converts it to and from a BamValue object under the key provider_id,
 * which toJson and fromJson share.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PermissionApiGetCredentialProviderAuthUrlRequest(
    val providerId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "provider_id" to bamValueOrNull(providerId),
    )

    companion object {
        // A null json maps to a null request, so callers must handle the missing value themselves.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiGetCredentialProviderAuthUrlRequest? = json?.let {
            PermissionApiGetCredentialProviderAuthUrlRequest(
                providerId = readString(it.fields["provider_id"]),
            )
        }
    }
}
