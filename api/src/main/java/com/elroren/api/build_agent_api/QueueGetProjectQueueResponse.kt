/*
 * Holds the reply to a get-queue request: a nested queue payload, a code and a message. Each is
 * written to one JSON key and read back from the same key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class QueueGetProjectQueueResponse(
    val data: QueueProjectQueueData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "Data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: ObjectValue?): QueueGetProjectQueueResponse? = json?.let {
            QueueGetProjectQueueResponse(
                data = readObject(it.fields["Data"]) { child -> QueueProjectQueueData.fromJson(child) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
