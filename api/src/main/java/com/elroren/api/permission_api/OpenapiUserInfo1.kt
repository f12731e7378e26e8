/*
 * Converts a login-account record to and from a BamValue object for the permission API, pairing
 * each property with a snake_case key. toJson and fromJson use the same six keys, so both must
 * change together, and every property is optional with a null default.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiUserInfo1(
    val id: String? = null,
    val preferredUserName: String? = null,
    val latestLoginTimestamp: String? = null,
    val isAdministrator: Boolean? = null,
    val `password`: String? = null,
    val latestLoginAuthProvider: OpenapiAuthProvider? = null,
) : BamJsonSerializable {
    /**
     * The login timestamp is written as the string it holds and is not parsed or reformatted here.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "preferred_user_name" to bamValueOrNull(preferredUserName),
            "latest_login_timestamp" to bamValueOrNull(latestLoginTimestamp),
            "is_administrator" to bamValueOrNull(isAdministrator),
            "password" to bamValueOrNull(`password`),
            "latest_login_auth_provider" to bamValueOrNull(latestLoginAuthProvider),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUserInfo1? {
            json ?: return null
            // Unlike nested objects read through readObject, the auth provider field is passed
            // straight to OpenapiAuthProvider.fromJson, so that function decides how a missing or
            // non-object value is handled.
            return OpenapiUserInfo1(
                id = json.fields["id"].readString(),
                preferredUserName = json.fields["preferred_user_name"].readString(),
                latestLoginTimestamp = json.fields["latest_login_timestamp"].readString(),
                isAdministrator = json.fields["is_administrator"].readBoolean(),
                `password` = json.fields["password"].readString(),
                latestLoginAuthProvider = OpenapiAuthProvider.fromJson(json.fields["latest_login_auth_provider"]),
            )
        }
    }
}
