/*
 * Holds a user's ID, name and icon and maps them to and from a BamValue object, renaming the
 * camelCase properties to snake_case keys such as "user_id".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployUser(
    val userId: String? = null,
    val userName: String? = null,
    val userIcon: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match those read in fromJson, or that field will not be read back from a
     * serialized user.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "user_icon" to bamValueOrNull(userIcon),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployUser? {
            if (json == null) return null
            return PublicDeployUser(
                userId = readString(json.fields["user_id"]),
                userName = readString(json.fields["user_name"]),
                userIcon = readString(json.fields["user_icon"]),
            )
        }
    }
}
