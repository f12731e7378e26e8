/*
 * Carries a single sign-on user's profile fields and maps them to and from a BamValue object.
 * Property names are camelCase while keys are snake_case, so avatarUrl is stored under
 * "avatar_url". toJson and fromJson each spell out every key, so renaming a key means changing it
 * in both places.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

// SSO user info data
data class DeveloperApiGetSSOUserInfoData(
    val username: String? = null,
    val region: String? = null,
    val employeeId: String? = null,
    val email: String? = null,
    val avatarUrl: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    /**
     * employeeId alone is written with the int64 helper and read back with readInt64; the other
     * five fields use bamValueOrNull and readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "username" to bamValueOrNull(username),
        "region" to bamValueOrNull(region),
        "employee_id" to bamInt64NumberOrNull(employeeId),
        "email" to bamValueOrNull(email),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "user_id" to bamValueOrNull(userId),
    )

    companion object {
        // A null object gives null; otherwise each field is read from the same key toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetSSOUserInfoData? = if (json == null) null else
            DeveloperApiGetSSOUserInfoData(
                username = readString(json.fields["username"]),
                region = readString(json.fields["region"]),
                employeeId = readInt64(json.fields["employee_id"]),
                email = readString(json.fields["email"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                userId = readString(json.fields["user_id"]),
            )
    }
}
