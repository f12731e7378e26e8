/*
 * Holds the user records returned by a user search and maps them to and from a BamValue object
 * with a single users key.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PassportApiSearchUsersData(
    val users: List<PassportApiUserInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "users" to bamValueOrNull(users)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiSearchUsersData? {
            val json = json ?: return null
            return PassportApiSearchUsersData(
                users = readList(json.fields["users"]) { value -> readObject(value) { value -> PassportApiUserInfo.fromJson(value) } }
            )
        }
    }
}
