/*
 * Has the same shape and keys as QueueClearProjectQueueResponse: a nested QueueProjectQueueData
 * under Data, plus code and msg, converted to and from a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class QueueDeleteQueueMessageResponse(
    val data: QueueProjectQueueData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin, but it is written through bamInt64NumberOrNull and fromJson
     * reads it back with readInt64, so both directions treat it as an int64 on the wire.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): QueueDeleteQueueMessageResponse? =
            json?.let {
                QueueDeleteQueueMessageResponse(
                    data = it.fields["Data"].readObject { value -> QueueProjectQueueData.fromJson(value) },
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                )
            }
    }
}
