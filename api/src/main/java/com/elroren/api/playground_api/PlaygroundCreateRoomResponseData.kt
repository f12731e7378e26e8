/*
 * Holds the string values returned for a created room and converts them to and from a BamValue
 * object. Each camelCase property is stored under a snake_case key such as room_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCreateRoomResponseData(
    val token: String? = null,
    val uid: String? = null,
    val roomId: String? = null,
    val appId: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "token" to bamValueOrNull(token),
        "uid" to bamValueOrNull(uid),
        "room_id" to bamValueOrNull(roomId),
        "app_id" to bamValueOrNull(appId),
    )

    companion object {
        // Every field is read with readString, so this type carries only strings. A null json
        // gives null.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { PlaygroundCreateRoomResponseData(
            token = readString(it.fields["token"]),
            uid = readString(it.fields["uid"]),
            roomId = readString(it.fields["room_id"]),
            appId = readString(it.fields["app_id"]),
        ) }
    }
}
