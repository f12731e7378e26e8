/*
 * Holds an app's metadata, OAuth2 settings, public keys, client secrets and requested permissions
 * from the permission API, and converts them to and from a BamValue object. fromJson reads each
 * key from the object's fields and builds the nested types through readObject and readList, and
 * toJson writes the five properties back under the same keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiGetAppMetaResponseData(
    val appMeta: OpenapiAppMeta? = null,
    val oauth2Configuration: OpenapiOAuth2Configuration? = null,
    val publicKeys: List<OpenapiPublicKey>? = null,
    val clientSecrets: List<OpenapiClientSecret>? = null,
    val requestPermission: List<String>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetAppMetaResponseData? {
            // A null input gives null, not an instance with every field null.
            json ?: return null
            return OpenapiGetAppMetaResponseData(
                appMeta = readObject(json.fields["app_meta"]) { OpenapiAppMeta.fromJson(it) },
                oauth2Configuration = readObject(json.fields["oauth2_configuration"]) { OpenapiOAuth2Configuration.fromJson(it) },
                publicKeys = readList(json.fields["public_keys"]) { readObject(it) { item -> OpenapiPublicKey.fromJson(item) } },
                clientSecrets = readList(json.fields["client_secrets"]) { readObject(it) { item -> OpenapiClientSecret.fromJson(item) } },
                requestPermission = readList(json.fields["request_permission"]) { item -> readString(item) }
            )
        }
    }

    /**
     * Matches fromJson key for key, so renaming a key means changing both methods.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "app_meta" to appMeta.bamValueOrNull(),
            "oauth2_configuration" to oauth2Configuration.bamValueOrNull(),
            "public_keys" to publicKeys.bamValueOrNull(),
            "client_secrets" to clientSecrets.bamValueOrNull(),
            "request_permission" to requestPermission.bamValueOrNull()
        )
    }
}
