/*
 * Converts a user record of five strings and a UserVolcanoUserType to and from a BamValue object
 * under snake_case keys, reading the strings with readString and the type with the enum's own
 * fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserVolcanoUserInfo(
    val openId: String? = null,
    val userId: String? = null,
    val instanceId: String? = null,
    val accountId: String? = null,
    val userType: UserVolcanoUserType? = null,
    val instanceName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "open_id" to bamValueOrNull(openId),
        "user_id" to bamValueOrNull(userId),
        "instance_id" to bamValueOrNull(instanceId),
        "account_id" to bamValueOrNull(accountId),
        "user_type" to bamValueOrNull(userType),
        "instance_name" to bamValueOrNull(instanceName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserVolcanoUserInfo? {
            // Null input or field map returns null.
            val fields = json?.fields ?: return null
            return UserVolcanoUserInfo(
                openId = readString(fields["open_id"]),
                userId = readString(fields["user_id"]),
                instanceId = readString(fields["instance_id"]),
                accountId = readString(fields["account_id"]),
                userType = UserVolcanoUserType.fromJson(fields["user_type"]),
                instanceName = readString(fields["instance_name"])
            )
        }
    }
}
