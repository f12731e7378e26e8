/*
 * Converts an authorized account's four optional text attributes to and from a BamValue object.
 * Each property is stored under a snake_case key, for example accountAvatarUrl under
 * "account_avatar_url". toJson and fromJson use the same four keys, so output from one lines up
 * with the properties the other fills.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiAppAuthorizationInfoAccount(
    val accountId: String? = null,
    val accountType: String? = null,
    val accountName: String? = null,
    val accountAvatarUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_id" to bamValueOrNull(accountId),
        "account_type" to bamValueOrNull(accountType),
        "account_name" to bamValueOrNull(accountName),
        "account_avatar_url" to bamValueOrNull(accountAvatarUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAppAuthorizationInfoAccount? {
            // A null input returns null itself rather than an account with every field null, so
            // callers can tell an absent object from an empty one.
            if (json == null) return null
            return OpenapiAppAuthorizationInfoAccount(
                accountId = readString(json.fields["account_id"]),
                accountType = readString(json.fields["account_type"]),
                accountName = readString(json.fields["account_name"]),
                accountAvatarUrl = readString(json.fields["account_avatar_url"]),
            )
        }
    }
}
