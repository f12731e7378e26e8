/*
 * Carries a task id, a port and a space uid. toJson and fromJson share three keys that mix styles:
 * camelCase taskId and port next to the hyphenated x-space-uid.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceMessageProxyRequest(
    val taskId: String? = null,
    val port: String? = null,
    val xSpaceUid: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "taskId" to bamValueOrNull(taskId),
            "port" to bamValueOrNull(port),
            "x-space-uid" to bamValueOrNull(xSpaceUid),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceMessageProxyRequest? {
            return json?.let {
                SpaceMessageProxyRequest(
                    taskId = readString(it.fields["taskId"]),
                    port = readString(it.fields["port"]),
                    xSpaceUid = readString(it.fields["x-space-uid"]),
                )
            }
        }
    }
}
