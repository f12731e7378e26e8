/*
 * Holds one member's profile and space membership as all-optional fields, and converts it to and
 * from a BamValue object. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same seven keys back, so the two must change together to keep a round trip
 * intact. The role goes through DeveloperApiSpaceRoleType.fromJson, and the other fields go
 * through the shared read helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

    data class DeveloperApiMemberInfo(
        val userId: String? = null,
        val name: String? = null,
        val iconUrl: String? = null,
        val spaceRoleType: DeveloperApiSpaceRoleType? = null,
        val isJoin: Boolean? = null,
        val joinDate: String? = null,
        val userName: String? = null,
    ) : BamJsonSerializable {
        /**
         * These keys are the wire names, so renaming one here without changing fromJson stops
         * written data from reading back.
         */
        override fun toJson(): BamValue.ObjectValue = bamObject(
            "user_id" to bamValueOrNull(userId),
            "name" to bamValueOrNull(name),
            "icon_url" to bamValueOrNull(iconUrl),
            "space_role_type" to bamValueOrNull(spaceRoleType),
            "is_join" to bamValueOrNull(isJoin),
            "join_date" to bamValueOrNull(joinDate),
            "user_name" to bamValueOrNull(userName),
        )

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMemberInfo? {
                // A null input yields null rather than an empty instance, so callers can tell a
                // missing object from one with no fields.
                if (json == null) return null
                return DeveloperApiMemberInfo(
                    userId = readString(json.fields["user_id"]),
                    name = readString(json.fields["name"]),
                    iconUrl = readString(json.fields["icon_url"]),
                    spaceRoleType = DeveloperApiSpaceRoleType.fromJson(json.fields["space_role_type"]),
                    isJoin = readBoolean(json.fields["is_join"]),
                    joinDate = readString(json.fields["join_date"]),
                    userName = readString(json.fields["user_name"]),
                )
            }
        }
    }
