/*
 * Converts a user's id, name and icon link to and from a BamValue object, reading back under the
 * same keys it writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUserInfo (
    val userId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,

): BamJsonSerializable {
    /**
     * The id stays a String in Kotlin but is written and read through the Int64 helpers, unlike
     * name and iconUrl.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(this.userId),
        "name" to bamValueOrNull(this.name),
        "icon_url" to bamValueOrNull(this.iconUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserInfo? {
        // A null object gives null instead of an empty instance.
        if (json == null) {
            return null
        }
        return DeveloperApiUserInfo(
            userId = readInt64(json.fields["user_id"]),
            name = readString(json.fields["name"]),
            iconUrl = readString(json.fields["icon_url"]),
        )
    }
    }
}
