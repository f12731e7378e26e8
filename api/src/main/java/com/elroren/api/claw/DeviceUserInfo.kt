/*
 * Holds a device user's uid, name and avatar as nullable strings and converts them to and from a
 * BamValue object keyed "uid", "name" and "avatar", with fromJson reading back exactly the keys
 * toJson writes.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceUserInfo(
    val uid: String? = null,
    val name: String? = null,
    val avatar: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uid" to bamValueOrNull(uid),
        "name" to bamValueOrNull(name),
        "avatar" to bamValueOrNull(avatar),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeviceUserInfo? {
            // A null object returns null rather than an instance with every field null, so callers
            // can tell a missing user from an empty one.
            json ?: return null
            return DeviceUserInfo(
                uid = json.fields["uid"].readString(),
                name = json.fields["name"].readString(),
                avatar = json.fields["avatar"].readString(),
            )
        }
    }
}
