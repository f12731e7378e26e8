/*
 * Holds the optional fields of a user profile update and converts them to and from a BamValue
 * object. toJson and fromJson use the same snake_case keys, so fromJson reads back what toJson
 * writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateUserProfileRequest(
    val userUniqueName: String? = null,
    val name: String? = null,
    val avatar: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_unique_name" to bamValueOrNull(userUniqueName),
        "name" to bamValueOrNull(name),
        "avatar" to bamValueOrNull(avatar),
    )

    companion object {
        // Gives null only when the input object is null; otherwise each field is read from its own
        // key independently.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateUserProfileRequest? = json?.let {
            DeveloperApiUpdateUserProfileRequest(
                userUniqueName = readString(it.fields["user_unique_name"]),
                name = readString(it.fields["name"]),
                avatar = readString(it.fields["avatar"]),
            )
        }
    }
}
