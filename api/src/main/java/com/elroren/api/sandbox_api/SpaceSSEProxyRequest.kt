/*
 * Holds an optional task id, port and space uid as strings, and converts them to and from a
 * BamValue object through toJson and fromJson.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceSSEProxyRequest(
    val taskId: String? = null,
    val port: String? = null,
    val xSpaceUid: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "taskId" to bamValueOrNull(taskId),
        "port" to bamValueOrNull(port),
        "x-space-uid" to bamValueOrNull(xSpaceUid)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceSSEProxyRequest? {
            if (json == null) return null
            // The property xSpaceUid is stored under the hyphenated key x-space-uid, which toJson
            // also writes, so changing the key on one side only would lose the value on a round
            // trip.
            return SpaceSSEProxyRequest(readString(json.fields["taskId"]), readString(json.fields["port"]), readString(json.fields["x-space-uid"]))
        }
    }
}
