/*
 * Wraps the room-creation reply, whose single field sits under the "data" key, and maps it to and
 * from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundCreateRoomResponse(
    val data: PlaygroundCreateRoomResponseData? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject("data" to bamValueOrNull(data))

    companion object {
        // A null json yields null rather than an empty response.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { PlaygroundCreateRoomResponse(
            data = readObject(it.fields["data"]) { obj -> PlaygroundCreateRoomResponseData.fromJson(obj) },
        ) }
    }
}
