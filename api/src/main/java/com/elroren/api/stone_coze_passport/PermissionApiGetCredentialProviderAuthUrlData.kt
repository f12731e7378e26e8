/*
 * Wraps one authorization URL string for transfer as a BamValue object under the key
 * authorization_url.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PermissionApiGetCredentialProviderAuthUrlData(
    val authorizationUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "authorization_url" to bamValueOrNull(authorizationUrl),
    )

    companion object {
        // A null json gives null. A present json always yields an instance, whose URL is whatever
        // readString returns for that key.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiGetCredentialProviderAuthUrlData? = json?.let {
            PermissionApiGetCredentialProviderAuthUrlData(
                authorizationUrl = readString(it.fields["authorization_url"]),
            )
        }
    }
}
