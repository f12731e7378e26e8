/*
 * Converts a user record with contact details and a list of login providers to and from a BamValue
 * object keyed by snake_case names. The keys that toJson writes are the ones fromJson reads, so
 * renaming a key on one side means renaming it on the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OpenapiUserInfoV2(
    val id: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val latestLoginTimestamp: String? = null,
    val loginAuthProviders: List<OpenapiAuthProviderV2>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "email" to bamValueOrNull(email),
            "phone" to bamValueOrNull(phone),
            "latest_login_timestamp" to bamValueOrNull(latestLoginTimestamp),
            "login_auth_providers" to bamValueOrNull(loginAuthProviders),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUserInfoV2? {
            json ?: return null
            // Each element of login_auth_providers is decoded by OpenapiAuthProviderV2.fromJson
            // through readList, and a null json argument returns null before any field is read.
            return OpenapiUserInfoV2(
                id = json.fields["id"].readString(),
                email = json.fields["email"].readString(),
                phone = json.fields["phone"].readString(),
                latestLoginTimestamp = json.fields["latest_login_timestamp"].readString(),
                loginAuthProviders = json.fields["login_auth_providers"].readList { OpenapiAuthProviderV2.fromJson(it) },
            )
        }
    }
}
