/*
 * Converts a user's basic profile to and from a BamValue object, with toJson and fromJson sharing
 * the same snake_case keys so one can read back what the other writes. The id is kept as a String
 * but goes through the Int64 helpers, while the type and label are decoded by their own types'
 * fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiUserBasicInfo (
    val userId: String? = null,
    val userType: DeveloperApiUserType? = null,
    val userName: String? = null,
    val userAvatar: String? = null,
    val userUniqueName: String? = null,
    val userLabel: BotCommonUserLabel? = null,

): BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson; renaming one side alone drops that field on a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(this.userId),
        "user_type" to bamValueOrNull(this.userType),
        "user_name" to bamValueOrNull(this.userName),
        "user_avatar" to bamValueOrNull(this.userAvatar),
        "user_unique_name" to bamValueOrNull(this.userUniqueName),
        "user_label" to bamValueOrNull(this.userLabel),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserBasicInfo? {
        // A null object yields null, not an instance with all fields null.
        if (json == null) {
            return null
        }
        return DeveloperApiUserBasicInfo(
            userId = readInt64(json.fields["user_id"]),
            userType = DeveloperApiUserType.fromJson(json.fields["user_type"]),
            userName = readString(json.fields["user_name"]),
            userAvatar = readString(json.fields["user_avatar"]),
            userUniqueName = readString(json.fields["user_unique_name"]),
            userLabel = readObject(json.fields["user_label"]) { it -> BotCommonUserLabel.fromJson(it) },
        )
    }
    }
}
