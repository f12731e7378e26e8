/*
 * Holds the authorization-list payload: a single list under the key "user_authorizations", parsed
 * element by element into UserUserAuthorization and written back under that same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class UserGetUserAuthorizationListResponseData(
    /** User authorizations */
            val userAuthorizations: List<UserUserAuthorization>? = null
) : BamJsonSerializable
 {
    companion object {


        fun fromJson(json: BamValue.ObjectValue?): UserGetUserAuthorizationListResponseData? {
            if (json == null) return null
            return UserGetUserAuthorizationListResponseData(
            readList(json.fields["user_authorizations"]) {readObject(it) { value -> UserUserAuthorization.fromJson(value) }})

        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_authorizations" to bamValueOrNull(userAuthorizations))
    }
}
